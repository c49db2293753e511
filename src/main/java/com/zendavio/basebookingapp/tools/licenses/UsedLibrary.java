/*
 * Immutable pair of a library name and its LicenseType. License.getLicenseForType turns the type
 * into the name and notice shown.
 */
package com.zendavio.basebookingapp.tools.licenses;

/**
 * A third-party library of the app and the licence it comes under.
 */
public class UsedLibrary {

    private final String name;
    private final LicenseType licenseType;

    public UsedLibrary(String name, LicenseType licenseType) {
        this.name = name;
        this.licenseType = licenseType;
    }

    public String getName() {
        return name;
    }

    public LicenseType getLicenseType() {
        return licenseType;
    }
}
