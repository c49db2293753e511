/*
 * Release build flags for a library; they are static final values the compiler copies into each
 * class that reads them.
 */
package resources2;

/**
 * Build configuration constants.
 */
public final class SspBuildConfig {
  public static final boolean DEBUG = false;
  public static final String LIBRARY_PACKAGE_NAME = "com.intuit.ssp";
  public static final String BUILD_TYPE = "release";
}
