/*
 * Three-valued rule result: CouldNotApply is added to the Failed and Passed pair, and each
 * SerializedName repeats its constant name, so Gson reads and writes those exact strings.
 */
package com.jaltezo.sdk.data.models;

import org.jetbrains.annotations.NotNull;

import com.google.gson.annotations.SerializedName;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

public enum InterimRuleResult {
    @SerializedName(value="Failed")
    Failed,
    @SerializedName(value="Passed")
    Passed,
    @SerializedName(value="CouldNotApply")
    CouldNotApply;

    private static final EnumEntries<InterimRuleResult> $ENTRIES = EnumEntriesKt.enumEntries(values());

    @NotNull
    public static EnumEntries<InterimRuleResult> getEntries() {
        return $ENTRIES;
    }
}
