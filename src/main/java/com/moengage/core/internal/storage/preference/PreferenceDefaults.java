/*
 * Holds typed default values for preference reads: every long and int is 0, every boolean is
 * false, and the one string is empty. Several constants share a value, yet each is a separate
 * constant, so changing one leaves the others as they are.
 */
package com.moengage.core.internal.storage.preference;

import app.contract.NonNull;

public final class PreferenceDefaults {

    public static final long defaultSyncTime = 0L;

    public static final boolean defaultIsEnabled = false;

    public static final boolean defaultIsRegistered = false;

    public static final int defaultRetryLimit = 0;

    public static final boolean defaultFlagOne = false;

    public static final boolean defaultFlagTwo = false;

    public static final boolean defaultFlagThree = false;

    public static final long defaultTimestamp = 0L;

    @NonNull
    public static final String defaultString = "";

    public static final long defaultLongValue = 0L;

    public static final int defaultCount = 0;

    public static final boolean defaultEnabled = false;
}
