/* Stand-in for the maker's utility library (not served by any registry): keeps the application context. */
package com.garvolin.mylibraryingithub;

import android.content.Context;

public class MyLibrary {

    private static Context context;

    public static void init(Context appContext) {
        context = appContext.getApplicationContext();
    }

    public static Context getContext() {
        return context;
    }
}
