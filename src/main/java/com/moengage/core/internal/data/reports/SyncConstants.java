/*
 * Defines string names for five kinds of background sync: periodic, app background,
 * background-mode periodic, retry and app-background fallback. It also defines key names for an
 * attempt count and a batch number, and a cap of two sync attempts. All values are public
 * compile-time constants.
 */
package com.moengage.core.internal.data.reports;

import app.contract.NonNull;

public final class SyncConstants {

    @NonNull
    public static final String attemptCountKey = "ATTEMPT_COUNT";

    @NonNull
    public static final String syncTypePeriodicBackgroundSync = "SYNC_TYPE_PERIODIC_BACKGROUND_SYNC";

    @NonNull
    public static final String syncTypeAppBackgroundSync = "SYNC_TYPE_APP_BACKGROUND_SYNC";

    @NonNull
    public static final String syncTypeBackgroundModePeriodicSync = "SYNC_TYPE_BACKGROUND_MODE_PERIODIC_SYNC";

    @NonNull
    public static final String syncTypeBackgroundSyncRetry = "SYNC_TYPE_BACKGROUND_SYNC_RETRY";

    @NonNull
    public static final String batchNumberKey = "b_num";

    @NonNull
    public static final String syncTypeAppBackgroundFallbackSync = "SYNC_TYPE_APP_BACKGROUND_FALLBACK_SYNC";

    public static final int maxSyncAttempts = 2;
}
