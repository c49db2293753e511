/*
 * Three encryption format constants. getEntries returns a Kotlin EnumEntries list that is built
 * once from values() in declaration order.
 */
package crypto.format;

import org.jetbrains.annotations.NotNull;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

public enum EncryptionFormat {
    NON_ENCRYPTED,
    ENCRYPTED_V1,
    ENCRYPTED_V2;

    private static final EnumEntries<EncryptionFormat> entries = EnumEntriesKt.enumEntries(values());

    @NotNull
    public static EnumEntries<EncryptionFormat> getEntries() {
        return entries;
    }
}
