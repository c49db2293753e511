/*
 * Enumerates four next actions, RESTART_JOURNEY through NONE, with no stored values or Gson names;
 * getEntries exposes them in declaration order.
 */
package com.jaltezo.sdk.data.models;

import org.jetbrains.annotations.NotNull;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

public enum NextCorrectiveAction {
    RESTART_JOURNEY,
    EXIT,
    RETRY_CURRENT_STEP,
    NONE;

    private static final EnumEntries<NextCorrectiveAction> $ENTRIES = EnumEntriesKt.enumEntries(values());

    @NotNull
    public static EnumEntries<NextCorrectiveAction> getEntries() {
        return $ENTRIES;
    }
}
