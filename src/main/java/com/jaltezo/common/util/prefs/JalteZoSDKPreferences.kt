package com.jaltezo.common.util.prefs

import android.content.Context
import android.content.SharedPreferences

/**
 * The SDK's own SharedPreferences file; subclasses keep one value each under their key
 * (fragment.util.BlockedTransactionPrefs). A null value removes the key.
 */
open class JalteZoSDKPreferences(context: Context) {
    private val preferences: SharedPreferences =
        context.getSharedPreferences("jaltezo_sdk_preferences", Context.MODE_PRIVATE)

    fun getString(key: String): String? = preferences.getString(key, null)

    fun saveString(key: String, value: String?) {
        preferences.edit().apply { if (value == null) remove(key) else putString(key, value) }.apply()
    }
}
