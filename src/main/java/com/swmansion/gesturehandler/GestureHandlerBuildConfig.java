/*
 * Fixed build flags for the gesture handler library; as static final primitives and strings, they
 * are constants the compiler copies into each class that reads them.
 */
package com.swmansion.gesturehandler;

/**
 * Build configuration constants.
 */
public final class GestureHandlerBuildConfig {
  public static final boolean DEBUG = false;
  public static final String LIBRARY_PACKAGE_NAME = "com.swmansion.gesturehandler";
  public static final String BUILD_TYPE = "release";
  public static final boolean ENABLE_DEBUG_CHECKS = false;
  public static final int VERSION_CODE = 75;
}
