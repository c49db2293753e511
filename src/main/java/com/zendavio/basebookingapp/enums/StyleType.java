package com.zendavio.basebookingapp.enums;

/**
 * This enumeration specifies the style a certain app instance uses.
 */
public enum StyleType {

    /**
     * The standard style.
     */
    normal,
    /**
     * A style without an ActionBar.
     */
    noActionbar
}
