/*
 * Lazily builds one process-wide Volley request queue whose connections use the socket factory
 * from TrustedSslFactory, along with a bitmap cache and ImageLoader over it. setContext must come
 * first. getRequestQueue builds whatever is missing on each call and throws if the queue could not
 * be made.
 */
package com.taltevel.ads.internal.net;

import android.content.Context;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.HurlStack;
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.Volley;

/**
 * Requires context, trusted SSL
 */
public class VolleyHolder {

    private static Context context;
    private static RequestQueue requestQueue;
    private static ImageLoader imageLoader;
    private static BitmapMemoryCache imageCache;
    private static Exception initFailure;

    public static void setContext(Context context) {
        // The application context is kept so the static field does not hold on to an activity.
        VolleyHolder.context = context.getApplicationContext();
    }

    public static void initRequestQueue() {
        try {
            if (requestQueue == null) {
                // If the certificate could not be loaded, createSocketFactory throws, nothing is
                // built, and the exception is kept for getRequestQueue.
                requestQueue = Volley.newRequestQueue(context, new HurlStack(null, TrustedSslFactory.getInstance(context).createSocketFactory()));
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

    public static RequestQueue getRequestQueue() {
        initRequestQueue();
        if (requestQueue == null) {
            throw new IllegalStateException("RequestQueue not initialized", initFailure);
        }
        return requestQueue;
    }

    public static void clearImageCache() {
        if (imageCache != null) {
            // Clears memory only; entries in the queue's disk cache stay.
            imageCache.evictAll();
        }
    }

}
