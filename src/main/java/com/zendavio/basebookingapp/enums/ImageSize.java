package com.zendavio.basebookingapp.enums;

/**
 * Encodes common sizes of an image used in the app.
 */
public enum ImageSize {

    full,
    listThumbnail,
    fabThumbnail,
    smallListThumbnail
}
