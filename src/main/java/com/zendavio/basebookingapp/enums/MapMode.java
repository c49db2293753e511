package com.zendavio.basebookingapp.enums;

/**
 * The mode the map can be shown - matches the one of Google maps
 */
public enum MapMode {

    /**
     * The order of these constants determines their ordinal values.
     */
    Normal, Satellite, Hybrid
}
