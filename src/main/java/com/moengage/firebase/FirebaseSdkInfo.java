/*
 * Exposes fixed build metadata for the Firebase module as compile-time constants: package name,
 * flavor, version, build type and debug flag.
 */
package com.moengage.firebase;

public final class FirebaseSdkInfo {
    public static final String PACKAGE_NAME = "com.moengage.firebase";

    public static final String FLAVOR = "default";
    public static final String SDK_VERSION = "7.3.0";
    public static final String BUILD_TYPE = "release";
    public static final boolean IS_DEBUG = false;
}
