package com.garvolin.yyxc.utils;

import android.content.Context;

import com.bumptech.glide.Glide;

/**
 * Clears Glide's image caches.
 */
public class GlideCacheUtil {

    private static final GlideCacheUtil INSTANCE = new GlideCacheUtil();

    public static GlideCacheUtil getInstance() {
        return INSTANCE;
    }

    /**
     * Memory cache now (main thread), disk cache on a worker thread.
     */
    public void clearImageAllCache(Context context) {
        Glide.get(context).clearMemory();
        final Context appContext = context.getApplicationContext();
        new Thread(() -> Glide.get(appContext).clearDiskCache()).start();
    }
}
