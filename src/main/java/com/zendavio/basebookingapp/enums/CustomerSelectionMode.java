package com.zendavio.basebookingapp.enums;

/**
 * Defines how customers are selected by the user
 * Depending on the login these options are not all available for the user.
 */
public enum CustomerSelectionMode {

    /**
     * The user is not able to select a customer - a customer for the login is automatically selected
     */
    gone,
    /**
     * The user can select the customer via a spinner
     */
    spinner,
    /**
     * The user can select the customer by selecting the customer from a list
     */
    activity,
    /**
     * The user can select the customer by setting a private / business switch
     */
    privateBusinessSwitch
}
