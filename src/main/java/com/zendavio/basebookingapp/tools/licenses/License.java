/*
 * Turns a LicenseType into a display name and a short notice. Each call builds a new immutable
 * License.
 */
package com.zendavio.basebookingapp.tools.licenses;

/**
 * A licence as shown in the libraries screen: its name and a short text that names it and points
 * at its full text.
 */
public class License {

    private final String name;
    private final String licenseText;

    /**
     * Private, so getLicenseForType is the only way to get a License.
     */
    private License(String name, String licenseText) {
        this.name = name;
        this.licenseText = licenseText;
    }

    /**
     * Null for a type that has no text here.
     */
    public static License getLicenseForType(LicenseType type) {
        // A null type throws NullPointerException here, since a switch on an enum reads its
        // ordinal.
        switch (type) {
            case apache2:
                return new License("Apache License 2.0",
                        "This library is licensed under the Apache License, Version 2.0. "
                                + "The full text of the licence: https://www.apache.org/licenses/LICENSE-2.0");
            case bsd3:
                return new License("BSD 3-Clause License",
                        "This library is licensed under the BSD 3-Clause License. "
                                + "The full text of the licence: https://opensource.org/licenses/BSD-3-Clause");
            case mit:
                return new License("MIT License",
                        "This library is licensed under the MIT License. "
                                + "The full text of the licence: https://opensource.org/licenses/MIT");
        }
        // Reached for any enum constant without a case above, so a new LicenseType needs a case
        // here or its callers get null.
        return null;
    }

    public String getName() {
        return name;
    }

    public String getLicenseText() {
        return licenseText;
    }
}
