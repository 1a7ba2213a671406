/*
 * Opens a named preferences file in private mode once, at construction, and reads string values
 * from it, falling back to the caller's default.
 */
package com.garvolin.yyxc.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Reads one named SharedPreferences file.
 */
public class BaseSharedPreference {

    private SharedPreferences preferences;

    public BaseSharedPreference(Context context, String name) {
        preferences = context.getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    /**
     * Returns def when the key is absent; a non-string value stored under the key throws
     * ClassCastException.
     */
    public String getString(String key, String def) {
        return preferences.getString(key, def);
    }
}
