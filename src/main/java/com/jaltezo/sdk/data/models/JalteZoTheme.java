/*
 * Lists three theme choices, SYSTEM_DEFAULT beside the fixed LIGHT and DARK; getEntries returns
 * the entries captured from values() at class load.
 */
package com.jaltezo.sdk.data.models;

import org.jetbrains.annotations.NotNull;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

/**
 * IDWises theme types.
 */
public enum JalteZoTheme {
    LIGHT,
    DARK,
    SYSTEM_DEFAULT;

    private static final EnumEntries<JalteZoTheme> $ENTRIES = EnumEntriesKt.enumEntries(values());

    @NotNull
    public static EnumEntries<JalteZoTheme> getEntries() {
        return $ENTRIES;
    }
}
