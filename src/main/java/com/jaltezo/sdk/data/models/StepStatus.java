/*
 * Four step states whose Gson wire names differ from the constant names, using spaced title-case
 * strings such as "Not Submitted" and "In Progress" that incoming JSON must match exactly.
 */
package com.jaltezo.sdk.data.models;

import org.jetbrains.annotations.NotNull;

import com.google.gson.annotations.SerializedName;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

public enum StepStatus {
    @SerializedName("Not Submitted")
    NOT_SUBMITTED,

    @SerializedName("Submitted")
    SUBMITTED,

    @SerializedName("Incomplete")
    INCOMPLETE,

    @SerializedName("In Progress")
    IN_PROGRESS;

    private static final EnumEntries<StepStatus> $ENTRIES = EnumEntriesKt.enumEntries(values());

    @NotNull
    public static EnumEntries<StepStatus> getEntries() {
        return $ENTRIES;
    }
}
