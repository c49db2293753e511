/*
 * Defines two trigger constants, APP_OPEN and IMMEDIATE, and exposes them as an EnumEntries list
 * built once from values().
 */
package app.inapp.model;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

import org.jetbrains.annotations.NotNull;

public enum DisplayTrigger {
    APP_OPEN,
    IMMEDIATE;

    /**
     * Built once at class load, so getEntries returns the same list on every call.
     */
    private static final EnumEntries entries = EnumEntriesKt.enumEntries(values());

    @NotNull
    public static EnumEntries<DisplayTrigger> getEntries() {
        return entries;
    }
}
