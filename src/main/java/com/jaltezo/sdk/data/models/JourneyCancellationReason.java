/*
 * With one entry and no stored value, only the constant name USER_CANCELLED identifies the reason,
 * whereas CancellationReason also exposes its string through getMeta.
 */
package com.jaltezo.sdk.data.models;

import org.jetbrains.annotations.NotNull;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

public enum JourneyCancellationReason {
    USER_CANCELLED("user_cancelled");

    private static final EnumEntries<JourneyCancellationReason> $ENTRIES = EnumEntriesKt.enumEntries(values());

    // The reason value is accepted but not stored.
    JourneyCancellationReason(String reason) {}

    @NotNull
    public static EnumEntries<JourneyCancellationReason> getEntries() {
        return $ENTRIES;
    }
}
