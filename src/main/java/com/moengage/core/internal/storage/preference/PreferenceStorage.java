/*
 * Abstracts key-value preference storage. It offers typed get and put pairs for string, string
 * set, boolean, int, long and float values, plus remove for one key and clear for all keys. Each
 * getter takes a default value argument. getString and getStringSet may return null, and getString
 * also accepts a null default. getSharedPreferences exposes the backing SharedPreferences, which
 * may be null.
 */
package com.moengage.core.internal.storage.preference;

import app.contract.NonNull;
import app.contract.Nullable;

import android.content.SharedPreferences;

import java.util.Set;

public interface PreferenceStorage {

    @Nullable
    SharedPreferences getSharedPreferences();

    void putStringSet(@NonNull String key, @NonNull Set<String> value);

    @Nullable
    Set<String> getStringSet(@NonNull String key, @NonNull Set<String> defaultValue);

    void putString(@NonNull String key, @NonNull String value);

    void clear();

    void remove(@NonNull String key);

    void putBoolean(@NonNull String key, boolean value);

    boolean getBoolean(@NonNull String key, boolean defaultValue);

    int getInt(@NonNull String key, int defaultValue);

    void putInt(@NonNull String key, int value);

    @Nullable
    String getString(@NonNull String key, @Nullable String defaultValue);

    float getFloat(@NonNull String key, float defaultValue);

    long getLong(@NonNull String key, long defaultValue);

    void putFloat(@NonNull String key, float value);

    void putLong(@NonNull String key, long value);
}
