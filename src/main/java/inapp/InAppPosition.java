/*
 * Five placement choices, with ANY first; getEntries hands back one cached list in declaration
 * order.
 */
package inapp;

import app.contract.NonNull;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

public enum InAppPosition {
    ANY,
    TOP,
    BOTTOM,
    BOTTOM_LEFT,
    BOTTOM_RIGHT;

    @NonNull public static EnumEntries<InAppPosition> getEntries() {
        return ENTRIES;
    }

    private static final EnumEntries ENTRIES = EnumEntriesKt.enumEntries(values());
}
