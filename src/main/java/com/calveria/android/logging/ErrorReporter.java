package com.calveria.android.logging;

import android.util.Log;

/**
 * The SDK's log of errors met while collecting signals, kept in Android's log.
 */
public final class ErrorReporter {
    private static final String TAG = ErrorReporter.class.getSimpleName();
    private static final ErrorReporter INSTANCE = new ErrorReporter();

    public static ErrorReporter getInstance() {
        return INSTANCE;
    }

    public void log(String message, Object... args) {
        Log.d(TAG, message);
    }

    public void logError(Throwable error, String message) {
        Log.w(TAG, message, error);
    }

    public void logException(Throwable error) {
        Log.w(TAG, error);
    }
}
