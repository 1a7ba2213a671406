/* Stand-in for the maker's utility library (not served by any registry): SharedPreferences access. */
package com.garvolin.mylibraryingithub;

import android.content.Context;
import android.content.SharedPreferences;

public class SpUtils {

    private static final SpUtils INSTANCE = new SpUtils();

    public static SpUtils getInstance() {
        return INSTANCE;
    }

    // Looked up on each call, so a new application context (e.g. in tests) is followed.
    private SharedPreferences prefs() {
        return MyLibrary.getContext().getSharedPreferences("mylibrary_sp", Context.MODE_PRIVATE);
    }

    public void setString(String key, String value) {
        prefs().edit().putString(key, value).apply();
    }

    public String getString(String key) {
        return prefs().getString(key, "");
    }

    public void setBoolean(String key, boolean value) {
        prefs().edit().putBoolean(key, value).apply();
    }

    public boolean getBoolean(String key, boolean def) {
        return prefs().getBoolean(key, def);
    }
}
