/*
 * Lists the client SDK kinds and exposes them as Kotlin enum entries, with Gson annotations fixing
 * each constant's JSON string to its own name.
 */
package com.jaltezo.common.data.models;

import com.google.gson.annotations.SerializedName;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

import org.jetbrains.annotations.NotNull;

public enum JalteZoSDKClientSDKType {
    @SerializedName("All")
    All,
    @SerializedName("MobileSDK")
    MobileSDK,
    @SerializedName("WebSDK")
    WebSDK;

    private static final EnumEntries<JalteZoSDKClientSDKType> $ENTRIES = EnumEntriesKt.enumEntries(values());

    @NotNull
    public static EnumEntries<JalteZoSDKClientSDKType> getEntries() {
        return $ENTRIES;
    }
}
