/*
 * Puts three groups of metadata values, capture type, media source and capture method, in one
 * enum, each constant carrying the string getMeta returns; the type does not separate the groups.
 */
package com.jaltezo.sdk.data.models;

import org.jetbrains.annotations.NotNull;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

public enum MetaData{
    // CaptureType
    CAPTURE_TYPE_AUTO("auto"),
    CAPTURE_TYPE_MANUAL("manual"),

    // MediaSource
    MEDIA_SOURCE_CAMERA("camera"),
    /**
     * Gallery maps to "file-upload" while MEDIA_SOURCE_CLIENT uses "client-file-upload", so the
     * two sources stay distinct strings.
     */
    MEDIA_SOURCE_GALLERY("file-upload"),
    MEDIA_SOURCE_NFC("nfc"),
    MEDIA_SOURCE_CLIENT("client-file-upload"),

    // CaptureMethod
    CAPTURE_METHOD_QUALITY("quality"),
    CAPTURE_METHOD_OCR("ocr");

    private static final EnumEntries<MetaData> $ENTRIES = EnumEntriesKt.enumEntries(values());

    @NotNull
    private final String meta;

    MetaData(String meta){
        this.meta = meta;
    }

    @NotNull
    public final String getMeta() {
        return meta;
    }

    @NotNull
    public static EnumEntries<MetaData> getEntries() {
        return $ENTRIES;
    }
}
