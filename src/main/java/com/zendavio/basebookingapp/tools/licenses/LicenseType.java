/*
 * Lists three license kinds as plain enum constants: apache2, bsd3 and mit.
 */
package com.zendavio.basebookingapp.tools.licenses;

public enum LicenseType {
    apache2,
    bsd3,
    mit,
}
