/*
 * Stand-in for Fabric's Crashlytics (com.crashlytics.sdk.android, not served; its report server is outside): a
 * non-fatal report goes to the log (android.util.Log) instead, and nothing is sent.
 */
package com.crashlytics.android;

import android.util.Log;

public class Crashlytics {

	private static final String TAG = "Crashlytics";

	/** Logs a caught throwable, with its stack trace, as a non-fatal report. */
	public static void logException(Throwable throwable) {
		Log.e(TAG, "Non-fatal exception", throwable);
	}
}
