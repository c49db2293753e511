/*
 * Maps four document categories to two-letter codes held in type and returned by getType; with no
 * SerializedName annotations, Gson would read and write the constant names, not these codes.
 */
package com.jaltezo.sdk.data.models;

import org.jetbrains.annotations.NotNull;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

public enum DocumentCategoryType {
    Passport("ps"),
    IDCard("id"),
    DrivingLicense("dl"),
    ResidencePermit("rp");

    private static final EnumEntries<DocumentCategoryType> $ENTRIES = EnumEntriesKt.enumEntries(values());

    @NotNull
    private final String type;

    DocumentCategoryType(String str) {
        this.type = str;
    }

    @NotNull
    public final String getType() {
        return this.type;
    }

    @NotNull
    public static EnumEntries<DocumentCategoryType> getEntries() {
        return $ENTRIES;
    }
}
