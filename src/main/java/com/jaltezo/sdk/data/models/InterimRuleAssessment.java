/*
 * Two-valued outcome whose SerializedName values match the constant names exactly; getEntries
 * returns the entry list built once at class load from values().
 */
package com.jaltezo.sdk.data.models;

import org.jetbrains.annotations.NotNull;

import com.google.gson.annotations.SerializedName;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

public enum InterimRuleAssessment {
    @SerializedName("Failed")
    Failed,

    @SerializedName("Passed")
    Passed;

    private static final EnumEntries<InterimRuleAssessment> $ENTRIES = EnumEntriesKt.enumEntries(values());

    @NotNull
    public static EnumEntries<InterimRuleAssessment> getEntries() {
        return $ENTRIES;
    }
}
