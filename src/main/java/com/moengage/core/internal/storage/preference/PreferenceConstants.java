/*
 * Holds the shared-preferences name and a key prefix that appends an underscore to it. Also holds
 * private retry counts (default 4, maximum 8) and priorities (minimum 1, default 4).
 */
package com.moengage.core.internal.storage.preference;

import app.contract.NonNull;

public final class PreferenceConstants {

    @NonNull
    public static final String sharedPrefName = "MoEngageSharedPrefKey";

    @NonNull
    public static final String sharedPrefKeyPrefix = "MoEngageSharedPrefKey_";

    private static final int defaultRetryCount = 4;

    private static final int maxRetryCount = 8;

    private static final int minPriority = 1;

    private static final int defaultPriority = 4;
}
