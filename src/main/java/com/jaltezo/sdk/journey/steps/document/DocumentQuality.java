/*
 * Grades document quality as LOW, ACCEPTABLE or GOOD, plus NONE, with the constants cached in an
 * EnumEntries list.
 */
package com.jaltezo.sdk.journey.steps.document;

import androidx.annotation.NonNull;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

public enum DocumentQuality {
    LOW,
    ACCEPTABLE,
    GOOD,
    NONE;

    private static final EnumEntries<DocumentQuality> entries = EnumEntriesKt.enumEntries(values());

    @NonNull
    public static EnumEntries<DocumentQuality> getEntries() {
        return entries;
    }
}
