/*
 * Enumerates two cancellation reasons, each repeating one snake_case string as both its Gson wire
 * name and the meta value returned by getMeta.
 */
package com.jaltezo.sdk.data.models;

import org.jetbrains.annotations.NotNull;

import com.google.gson.annotations.SerializedName;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

public enum CancellationReason {
    @SerializedName("user_cancelled")
    USER_CANCELLED("user_cancelled"),

    @SerializedName("scanning_timeout")
    SCANNING_TIMEOUT("scanning_timeout");

    /**
     * Built once at class load from values(), so getEntries returns the same list in declaration
     * order on each call.
     */
    private static final EnumEntries<CancellationReason> $ENTRIES = EnumEntriesKt.enumEntries(values());

    @NotNull
    private final String meta;

    CancellationReason(String str) {
        this.meta = str;
    }

    @NotNull
    public final String getMeta() {
        return this.meta;
    }

    @NotNull
    public static EnumEntries<CancellationReason> getEntries() {
        return $ENTRIES;
    }
}
