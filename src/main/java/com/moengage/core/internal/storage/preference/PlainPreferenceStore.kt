/*
 * Passes each call straight to a SharedPreferences that may be null, using the platform's own
 * typed storage with no encoding. When the preferences are null, writes, remove and clear do
 * nothing and getters return defaultValue, except getString, which returns null.
 */
package com.moengage.core.internal.storage.preference

import android.content.SharedPreferences

internal class PlainPreferenceStore(
    private val preferences: SharedPreferences?
) : PreferenceStorage {
    override fun clear() {
        // commit is synchronous, while every other write here uses apply.
        preferences?.edit()?.clear()?.commit()
    }

    override fun remove(key: String) {
        preferences?.edit()?.remove(key)?.apply()
    }

    override fun getSharedPreferences(): SharedPreferences? {
        return preferences
    }

    override fun getBoolean(key: String, defaultValue: Boolean): Boolean {
        return preferences?.getBoolean(key, defaultValue) ?: defaultValue
    }

    override fun getFloat(key: String, defaultValue: Float): Float {
        return preferences?.getFloat(key, defaultValue) ?: defaultValue
    }

    override fun getInt(key: String, defaultValue: Int): Int {
        return preferences?.getInt(key, defaultValue) ?: defaultValue
    }

    override fun getLong(key: String, defaultValue: Long): Long {
        return preferences?.getLong(key, defaultValue) ?: defaultValue
    }

    override fun getString(key: String, defaultValue: String?): String? {
        // This getter has no elvis fallback like the others, so null preferences yield null rather
        // than defaultValue.
        return preferences?.getString(key, defaultValue)
    }

    override fun getStringSet(key: String, defaultValue: Set<String>): Set<String>? {
        // The platform may return its own internal set instance, so callers must not modify the
        // result.
        return preferences?.getStringSet(key, defaultValue) ?: defaultValue
    }

    override fun putBoolean(key: String, value: Boolean) {
        preferences?.edit()?.putBoolean(key, value)?.apply()
    }

    override fun putFloat(key: String, value: Float) {
        preferences?.edit()?.putFloat(key, value)?.apply()
    }

    override fun putInt(key: String, value: Int) {
        preferences?.edit()?.putInt(key, value)?.apply()
    }

    override fun putLong(key: String, value: Long) {
        preferences?.edit()?.putLong(key, value)?.apply()
    }

    override fun putString(key: String, value: String) {
        preferences?.edit()?.putString(key, value)?.apply()
    }

    override fun putStringSet(key: String, stringSet: Set<String>) {
        preferences?.edit()?.putStringSet(key, stringSet)?.apply()
    }
}
