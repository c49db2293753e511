/*
 * Enumerates the state changes that can be reported: logout started and completed, user deleted,
 * registered or unregistered, session changed, and identity or unique id set or updated.
 */
package com.moengage.core.internal.notifier.state;

import app.contract.NonNull;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

public enum StateEvent {
    LOGOUT_STARTED, LOGOUT_COMPLETED, USER_DELETED, USER_REGISTERED, USER_UN_REGISTERED, SESSION_CHANGED, USER_IDENTITY_SET, USER_IDENTITY_UPDATED, USER_UNIQUE_ID_SET;

    private static final EnumEntries entries = EnumEntriesKt.enumEntries(values());

    @NonNull
    public static EnumEntries<StateEvent> getEntries() {
        return entries;
    }
}
