/*
 * Lists two descriptor kinds; ENTRIES caches them once as a Kotlin entries list in declaration
 * order.
 */
package descriptors;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

/**
 * 描述符类别：包或类型。
 */
public enum DescriptorKind {
    PACKAGE,
    CLASSIFIER;

    private static final EnumEntries ENTRIES = EnumEntriesKt.enumEntries(values());
}
