/*
 * Two encryption mode constants. getEntries returns a cached Kotlin EnumEntries list in
 * declaration order.
 */
package crypto.format;

import org.jetbrains.annotations.NotNull;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

public enum EncryptionMode {
    ENCRYPTED,
    NON_ENCRYPTED;

    private static final EnumEntries<EncryptionMode> entries = EnumEntriesKt.enumEntries(values());

    @NotNull
    public static EnumEntries<EncryptionMode> getEntries() {
        return entries;
    }
}
