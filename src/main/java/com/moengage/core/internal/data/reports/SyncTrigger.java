/*
 * Lists the reasons a sync can be started, and pairs each reason with a short code string that
 * getValue exposes. Renaming a constant keeps its code. Changing a code string changes the value
 * callers receive.
 */
package com.moengage.core.internal.data.reports;

import app.contract.NonNull;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

public enum SyncTrigger {

    APP_BACKGROUND("a_bg"),

    BACKGROUND_SYNC_RETRY("bg_s_ret"),
    PUSH_NOTIFICATION_DEEPLINK("pn_deeplink"),
    PUSH_NOTIFICATION_SYNC_DATA("pn_sync"),
    APP_FOREGROUND_PERIODIC_FLUSH("a_fg_pf"),
    EVENT_TRIGGERED_DATA_FLUSH("e_t_e_f"),
    APP_BACKGROUND_PERIODIC_FLUSH("a_bg_pf"),
    EVENT_BATCH_COUNT_LIMIT_REACHED("b_c_l"),
    SET_USER_ATTRIBUTE_UNIQUE_ID("u_a_uid"),
    FORCE_LOGOUT("force_logout"),
    SYNC_INTERACTION_DATA_METHOD_TRIGGERED("s_i_d_m_t"),
    USER_SESSION_EXPIRED("ses_exp"),
    USER_LOGOUT("user_logout"),
    DELETE_USER("del_user"),
    UN_REGISTER_USER("unreg_user"),

    APP_OPEN("a_open"),
    APP_BACKGROUND_FALLBACK("a_bg_fbk"),
    USER_IDENTIFIER_SET_OR_UPDATE("u_id_set_update");

    /**
     * Built once from values() at class load. getEntries hands back this same list, in declaration
     * order.
     */
    private static final EnumEntries entries = EnumEntriesKt.enumEntries(values());

    @NonNull
    private final String value;

    /**
     * Each constant passes its code here once, and the field never changes afterwards.
     */
    SyncTrigger(String value) {
        this.value = value;
    }

    @NonNull
    public static EnumEntries<SyncTrigger> getEntries() {
        return entries;
    }

    /**
     * Returns the code, not name(). For example, APP_BACKGROUND yields "a_bg" and USER_LOGOUT
     * yields "user_logout".
     */
    @NonNull
    public final String getValue() {
        return value;
    }
}
