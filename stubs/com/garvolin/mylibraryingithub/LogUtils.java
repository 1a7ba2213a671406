/* Stand-in for the maker's utility library (not served by any registry): logging. */
package com.garvolin.mylibraryingithub;

import android.util.Log;

public class LogUtils {

    private static final String TAG = "yyxc";

    public static void e(String msg) {
        Log.e(TAG, String.valueOf(msg));
    }
}
