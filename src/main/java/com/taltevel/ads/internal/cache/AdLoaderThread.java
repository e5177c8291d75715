/*
 * Lazily creates and starts one shared background looper thread named ad_loader and attaches a
 * Handler to it; getInstance is synchronized, so concurrent first calls still create only one
 * thread.
 */
package com.taltevel.ads.internal.cache;

import android.os.Handler;
import android.os.HandlerThread;

public class AdLoaderThread extends HandlerThread {
    private static AdLoaderThread instance;
    public Handler handler;

    private AdLoaderThread(String name) {
        super(name);
    }

    public synchronized static AdLoaderThread getInstance() {
        if (instance == null) {
            instance = new AdLoaderThread("ad_loader");
            instance.start();
            instance.handler = new Handler(instance.getLooper());
        }
        return instance;
    }

}
