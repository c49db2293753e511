/*
 * Writes Logger output to Android logcat under one fixed tag: plain messages at debug level,
 * throwables at error level.
 */
package com.jaltezo.common.log

class LogcatLogger : Logger {
    companion object {
        private const val TAG = "JalteZo"
    }

    override fun log(message: String) {
        android.util.Log.d(TAG, message)
    }

    override fun log(throwable: Throwable, message: String) {
        android.util.Log.e(TAG, message, throwable)
    }
}
