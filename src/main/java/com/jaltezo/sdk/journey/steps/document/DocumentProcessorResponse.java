/*
 * Enumerates the seven outcomes a document processing step can report. They run from object not
 * found, far and out of border, through quality and text checks, to automatic or manual capture.
 */
package com.jaltezo.sdk.journey.steps.document;

import androidx.annotation.NonNull;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

public enum DocumentProcessorResponse {
    OBJECT_NOT_FOUND,
    FAR,
    OUT_OF_BORDER,
    QUALITY_ASSESSMENT,
    TEXT_VERIFICATION,
    AUTO_CAPTURE,
    MANUAL_CAPTURE;

    private static final EnumEntries<DocumentProcessorResponse> entries = EnumEntriesKt.enumEntries(values());

    @NonNull
    public static EnumEntries<DocumentProcessorResponse> getEntries() {
        return entries;
    }
}
