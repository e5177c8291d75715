/*
 * Lazily builds one process-wide Volley request queue, bitmap cache and ImageLoader from a context
 * set beforehand, and hands out the loader. setContext must be called before the first
 * getImageLoader. The bitmap cache shares the request queue's disk cache.
 */
package com.taltevel.ads.internal.net;

import android.content.Context;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.Volley;

public class ImageLoaderHolder {

    private static Context context;
    private static RequestQueue requestQueue;
    private static ImageLoader imageLoader;
    private static BitmapMemoryCache imageCache;
    private static Exception initFailure;

    public static void setContext(Context context) {
        ImageLoaderHolder.context = context;
    }

    /**
     * Each part is created only once. A failure is kept for getImageLoader and leaves the later parts null.
     */
    private static void initImageLoader() {
        // Runs on every getImageLoader call, and parts already built are kept, so after a failure
        // a later call retries only what is still null.
        try {
            if (requestQueue == null) {
                requestQueue = Volley.newRequestQueue(context);
            }
            if (imageCache == null) {
                imageCache = new BitmapMemoryCache(context, requestQueue.getCache());
            }
            if (imageLoader == null) {
                imageLoader = new ImageLoader(requestQueue, imageCache);
            }
        } catch (Exception e) {
            initFailure = e;
        }
    }


    public static ImageLoader getImageLoader() {
        initImageLoader();
        if (imageLoader == null) {
            // The stored failure becomes the cause, showing why building the loader failed.
            throw new IllegalStateException("ImageLoader not initialized", initFailure);
        }
        return imageLoader;
    }

    public static void clearImageCache() {
        if (imageCache != null) {
            // Only the in-memory bitmaps are dropped; the PNG copies in the disk cache remain.
            imageCache.evictAll();
        }
    }
}
