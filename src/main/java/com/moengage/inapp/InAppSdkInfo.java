/*
 * Exposes fixed build metadata for the in-app module as compile-time constants; SDK_VERSION
 * matches InAppConstants.SDK_VERSION.
 */
package com.moengage.inapp;

public final class InAppSdkInfo {
    public static final String PACKAGE_NAME = "com.moengage.inapp";

    public static final String FLAVOR = "default";
    public static final String SDK_VERSION = "8.8.1";
    public static final String BUILD_TYPE = "release";
    public static final boolean IS_DEBUG = false;
}
