/*
 * Keeps, per field key, a set of entered values in SecurePreferences and turns it into a dropdown
 * adapter for autocompletion. Values are stored under the key with an "aca_" prefix, so key "city"
 * is saved as "aca_city".
 */
package com.zendavio.basebookingapp.tools;

import android.widget.ArrayAdapter;

import com.zendavio.androidtools.misc.SecurePreferences;
import com.zendavio.basebookingapp.activities.AbstractWebserviceActivity;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;

public class AutocompleteCacheAdapter {
    private static Set<String> getValues(SecurePreferences securePreferences, String key) {
        return securePreferences.getStringSet(
                getKeyName(key),
                new HashSet<String>()
        );
    }

    private static String getKeyName(String key) {
        return "aca_" + key;
    }

    public static void addNewValue(AbstractWebserviceActivity context, String key, String value) {
        context.log("addNewValue: " + value + " to " + key);

        SecurePreferences securePreferences = context.getSecurePreferences();

        // Reads the whole stored set, adds the value and writes it back; a value already present
        // leaves the set unchanged, and apply() persists asynchronously.
        Set<String> set = getValues(securePreferences, key);
        set.add(value);

        securePreferences.edit().putStringSet(getKeyName(key), set).apply();
    }

    public static ArrayAdapter<String> getArrayAdapterForField(AbstractWebserviceActivity context, String key) {
        context.log("getArrayAdapterForField: " + key);

        SecurePreferences securePreferences = context.getSecurePreferences();

        Set<String> set = getValues(securePreferences, key);

        // Suggestions appear in the set's iteration order.
        return new ArrayAdapter<String>(
                context,
                android.R.layout.simple_dropdown_item_1line,
                new ArrayList<String>(set)
        );
    }
}
