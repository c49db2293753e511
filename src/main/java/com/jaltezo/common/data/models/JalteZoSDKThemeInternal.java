/*
 * Names the light, dark and system-default themes and exposes them through getEntries, an entry
 * list built once from values() when the class loads.
 */
package com.jaltezo.common.data.models;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

import org.jetbrains.annotations.NotNull;

public enum JalteZoSDKThemeInternal {
    LIGHT,
    DARK,
    SYSTEM_DEFAULT;

    private static final EnumEntries<JalteZoSDKThemeInternal> $ENTRIES = EnumEntriesKt.enumEntries(values());

    @NotNull
    public static EnumEntries<JalteZoSDKThemeInternal> getEntries() {
        return $ENTRIES;
    }
}
