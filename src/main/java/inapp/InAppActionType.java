/*
 * Names the fourteen actions an in-app message can perform, and exposes them as a Kotlin entries
 * list in declaration order.
 */
package inapp;

import app.contract.NonNull;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

/**
 * 行为类型：应用内消息可执行的动作类型。
 */
public enum InAppActionType {
    DISMISS,
    TRACK_DATA,
    NAVIGATE,
    SHARE,
    COPY_TEXT,
    CALL,
    SMS,
    CUSTOM_ACTION,
    CONDITION_ACTION,
    USER_INPUT,
    REQUEST_NOTIFICATION_PERMISSION,
    NAVIGATE_SETTINGS_NOTIFICATIONS,
    RATING_CHANGE,
    SET_TEXT;

    /** 返回枚举条目列表 */
    @NonNull public static EnumEntries<InAppActionType> getEntries() {
        // Returns the one list built when the class loads, unlike values(), which copies the array
        // on each call.
        return ENTRIES;
    }

    private static final EnumEntries ENTRIES = EnumEntriesKt.enumEntries(values());
}
