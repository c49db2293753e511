/*
 * Stand-in for Fabric's Crashlytics (com.crashlytics.sdk.android, not served; its report server is outside): a
 * non-fatal report and each key/value of the report's context go to the log (android.util.Log) instead, and nothing
 * is sent.
 */
package com.crashlytics.android;

import android.util.Log;

public class Crashlytics {

	private static final String TAG = "Crashlytics";

	/** Logs a caught throwable, with its stack trace, as a non-fatal report. */
	public static void logException(Throwable throwable) {
		Log.e(TAG, "Non-fatal exception", throwable);
	}

	/** Logs a key/value that a report would carry. */
	public static void setString(String key, String value) {
		Log.i(TAG, key + " = " + value);
	}
}
