/*
 * Three kinds of in-app message, also offered as a cached Kotlin entries list.
 */
package inapp;

import app.contract.NonNull;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

/**
 * 消息种类：应用内消息的类型。
 */
public enum InAppMessageKind {
    SCREEN,
    DEEP_LINKING,
    RICH_LANDING;

    /** 返回枚举条目列表 */
    @NonNull public static EnumEntries<InAppMessageKind> getEntries() {
        return ENTRIES;
    }

    /**
     * Built once from values() when the enum class initializes.
     */
    private static final EnumEntries ENTRIES = EnumEntriesKt.enumEntries(values());
}
