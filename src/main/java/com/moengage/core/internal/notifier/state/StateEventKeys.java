/*
 * Names the string keys for a session id and start time, a source, a forced flag, current and
 * previous identities, and a unique id. All of them are public constants.
 */
package com.moengage.core.internal.notifier.state;

import app.contract.NonNull;

public final class StateEventKeys {

    @NonNull
    public static final String sessionIdKey = "sessionId";

    @NonNull
    public static final String startTimeKey = "startTime";

    @NonNull
    public static final String sourceKey = "source";

    @NonNull
    public static final String isForcedKey = "isForced";

    @NonNull
    public static final String identitiesKey = "identities";

    @NonNull
    public static final String previousIdentitiesKey = "previousIdentities";

    @NonNull
    public static final String uidKey = "uid";
}
