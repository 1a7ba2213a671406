/*
 * Stores the application context in a static field at startup and passes it to MyLibrary.init, so
 * getAppContext returns null until onCreate has run.
 */
package com.garvolin.yyxc;

import android.app.Application;
import android.content.Context;

import com.garvolin.mylibraryingithub.MyLibrary;

public class YyxcApp extends Application {
    private static Context appContext;

    @Override
    public void onCreate() {
        super.onCreate();
        appContext = getApplicationContext();
        MyLibrary.init(appContext);
    }

    public static Context getAppContext() {
        return appContext;
    }
}
