/*
 * Holds public keys for sync type and trigger point, a private delay of 1200 milliseconds and a
 * private tag for app-close sync.
 */
package com.moengage.core.internal.data.reports;

import app.contract.NonNull;

public final class SyncKeys {

    @NonNull
    public static final String syncTypeKey = "sync_type";

    @NonNull
    public static final String triggerPointKey = "trigger_point";

    private static final long syncDelayMillis = 1200L;

    @NonNull
    private static final String appCloseSyncTag = "TAG_APP_CLOSE_SYNC";
}
