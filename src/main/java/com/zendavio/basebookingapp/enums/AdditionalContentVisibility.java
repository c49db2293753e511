package com.zendavio.basebookingapp.enums;

/**
 * Defines if an additional content item is currently visible depending on the state of the app.
 */
public enum AdditionalContentVisibility {
    always,
    onlyOnStart,
    onlyInDialog
}
