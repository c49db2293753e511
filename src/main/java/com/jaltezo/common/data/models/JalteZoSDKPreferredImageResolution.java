/*
 * Names the two preferred image resolutions; getEntries returns one entry list, built from
 * values() when the class loads and shared by every call.
 */
package com.jaltezo.common.data.models;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

import org.jetbrains.annotations.NotNull;

public enum JalteZoSDKPreferredImageResolution {
    FULL_HD,
    FOUR_K;

    private static final EnumEntries<JalteZoSDKPreferredImageResolution> $ENTRIES = EnumEntriesKt.enumEntries(values());

    @NotNull
    public static EnumEntries<JalteZoSDKPreferredImageResolution> getEntries() {
        return $ENTRIES;
    }
}
