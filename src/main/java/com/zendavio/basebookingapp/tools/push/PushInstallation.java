/*
 * Both values are set once through the constructor, and only the token has a getter.
 */
package com.zendavio.basebookingapp.tools.push;

/**
 *
 * Device registration at the push server (AeroGear UnifiedPush), sent and answered as JSON
 */
public class PushInstallation {

    /**
     * The Firebase token; the registry keys the device by it.
     */
    private String deviceToken;
    private String alias;

    /**
     * The alias comes first here, unlike the field order, so swapping the two arguments still
     * compiles.
     */
    public PushInstallation(String alias, String deviceToken) {
        this.alias = alias;
        this.deviceToken = deviceToken;
    }

    public String getDeviceToken() {
        return deviceToken;
    }
}
