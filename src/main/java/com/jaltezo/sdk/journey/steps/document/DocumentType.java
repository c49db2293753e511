/*
 * Splits documents into two kinds, PASSPORT and NOT_PASSPORT for everything else, with the
 * constants cached in an EnumEntries list.
 */
package com.jaltezo.sdk.journey.steps.document;

import androidx.annotation.NonNull;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

public enum DocumentType {
    PASSPORT,
    NOT_PASSPORT;

    private static final EnumEntries<DocumentType> entries = EnumEntriesKt.enumEntries(values());

    @NonNull
    public static EnumEntries<DocumentType> getEntries() {
        return entries;
    }
}
