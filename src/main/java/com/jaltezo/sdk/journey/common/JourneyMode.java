/*
 * Lists the two journey execution modes, AUTO and DYNAMIC, and exposes them through an EnumEntries
 * list built once from values().
 */
package com.jaltezo.sdk.journey.common;

import androidx.annotation.NonNull;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

/**
 * Enum representing the journey execution mode
 */
public enum JourneyMode {
    AUTO,

    DYNAMIC;

    private static final EnumEntries<JourneyMode> entries = EnumEntriesKt.enumEntries(values());

    @NonNull
    public static EnumEntries<JourneyMode> getEntries() {
        return entries;
    }
}
