package crypto;

import W5.l_2;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

public enum CipherMode {
    ENCRYPT,
    DECRYPT;

    /**
     * Built once from values(); reading it never allocates a fresh array.
     */
    private static final EnumEntries<CipherMode> entries = EnumEntriesKt.enumEntries(values());

    @l_2
    public static EnumEntries<CipherMode> getEntries() {
        return entries;
    }
}
