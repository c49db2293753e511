/*
 * Two algorithm choices, AES_256_GCM and RSA, exposed in declaration order as a Kotlin EnumEntries
 * list.
 */
package crypto;

import org.jetbrains.annotations.NotNull;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

public enum EncryptionAlgorithm {
    AES_256_GCM,
    RSA;

    /**
     * Created once from values() when the class loads, so each call shares one list.
     */
    private static final EnumEntries<EncryptionAlgorithm> entries = EnumEntriesKt.enumEntries(values());

    @NotNull
    public static EnumEntries<EncryptionAlgorithm> getEntries() {
        return entries;
    }
}
