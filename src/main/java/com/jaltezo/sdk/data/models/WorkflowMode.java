/*
 * Two workflow modes that Gson reads and writes as the lowercase strings "sequential" and
 * "menu_based" from SerializedName, not as the constant names.
 */
package com.jaltezo.sdk.data.models;

import org.jetbrains.annotations.NotNull;

import com.google.gson.annotations.SerializedName;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

public enum WorkflowMode {

    @SerializedName("sequential")
    SEQUENTIAL,
    @SerializedName("menu_based")
    MENU_BASED;

    private static final EnumEntries<WorkflowMode> $ENTRIES = EnumEntriesKt.enumEntries(values());

    @NotNull
    public static EnumEntries<WorkflowMode> getEntries() {
        return $ENTRIES;
    }
}
