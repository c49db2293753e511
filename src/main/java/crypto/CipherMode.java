/*
 * Two cipher directions, ENCRYPT and DECRYPT, exposed as a Kotlin EnumEntries list.
 */
package crypto;

import org.jetbrains.annotations.NotNull;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

public enum CipherMode {
    ENCRYPT,
    DECRYPT;

    /**
     * Built once at class initialisation from values(), so every getEntries call returns the same
     * list.
     */
    private static final EnumEntries<CipherMode> entries = EnumEntriesKt.enumEntries(values());

    @NotNull
    public static EnumEntries<CipherMode> getEntries() {
        return entries;
    }
}
