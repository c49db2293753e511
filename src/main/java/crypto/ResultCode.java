/*
 * Three outcome codes for an operation: SUCCESS, FAILURE and MODULE_NOT_FOUND.
 */
package crypto;

import org.jetbrains.annotations.NotNull;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

public enum ResultCode {
    SUCCESS,
    FAILURE,
    MODULE_NOT_FOUND;

    /**
     * Built once from values(), keeping declaration order, and shared by all callers of
     * getEntries.
     */
    private static final EnumEntries<ResultCode> entries = EnumEntriesKt.enumEntries(values());

    @NotNull
    public static EnumEntries<ResultCode> getEntries() {
        return entries;
    }
}
