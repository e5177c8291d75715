/*
 * Keeps decoded bitmaps in an in-memory LRU cache sized from the screen, backed by a Volley disk
 * cache that holds PNG-encoded copies, and serves both to Volley's ImageLoader. A lookup checks
 * memory first, then decodes from disk and promotes the result into memory. A store goes to memory
 * at once and is posted to a low-priority worker thread that writes the PNG to disk with a
 * four-hour expiry. The worker looper is static, so every instance shares the one background
 * thread created by the first constructor.
 */
package com.taltevel.ads.internal.net;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.util.DisplayMetrics;
import android.util.LruCache;

import com.taltevel.ads.internal.util.AdLog;

import java.io.ByteArrayOutputStream;
import java.util.concurrent.TimeUnit;

import com.android.volley.Cache;
import com.android.volley.toolbox.ImageLoader;

public class BitmapMemoryCache extends LruCache implements ImageLoader.ImageCache {

    private static final String TAG = BitmapMemoryCache.class.getSimpleName();

    /**
     * Created once under the class lock and never quit; each instance posts onto it through its
     * own handler.
     */
    private static Looper workerLooper;
    private Handler handler;
    private Cache diskCache;

    @Override
    protected int sizeOf(Object key, Object value) {
        return bitmapSize((String) key, (Bitmap) value);
    }

    protected int bitmapSize(String key, Bitmap value) {
        // Cache weight is the bitmap's byte count, measured against computeMaxSize; for example a
        // 100x100 ARGB_8888 bitmap has 400 row bytes times 100 rows, which is 40,000.
        return value.getRowBytes() * value.getHeight();
    }

    public BitmapMemoryCache(Context context, Cache diskCache) {
        super(computeMaxSize(context));
        this.diskCache = diskCache;

        synchronized (BitmapMemoryCache.class) {
            if (workerLooper == null) {
                HandlerThread r = new HandlerThread("bitmap_cache");
                r.setPriority(Thread.MIN_PRIORITY);
                r.start();
                workerLooper = r.getLooper();
            }
        }

        handler = new Handler(workerLooper);
    }


    /**
     * Method first tries to obtain bitmap from the memory cache, if bitmap is not in memory, then the disk cache is used.
     *
     * @return bitmap obtained from memory cache or disk cache. Can be null.
     */
    @Override
    public Bitmap getBitmap(String url) {
        // MEMORY
        Bitmap bitmap = (Bitmap) get(url);
        if (bitmap == null) {
            // DISK
            Cache.Entry entry;
            try {
                entry = diskCache.get(url);
                // A null disk entry means a full miss, so null is returned.
                if (entry == null) {
                    return bitmap;
                }
            } catch (OutOfMemoryError e) {
                // Reading a large entry can run out of memory, and that is treated as a miss.
                return null;
            }
            // When entry.isExpired() is true the disk entry is removed and null is returned.
            if (entry.isExpired()) {
                // expired
                diskCache.remove(url);
            } else {
                try {
                    // If the bytes do not decode, decodeByteArray gives null and LruCache.put
                    // rejects it with a NullPointerException, which the generic catch below turns
                    // into a null result.
                    bitmap = BitmapFactory.decodeByteArray(entry.data, 0, entry.data.length);
                    AdLog.debug(TAG, "hit in disk : " + url);
                    // cache to memory
                    put(url, bitmap);
                } catch (OutOfMemoryError oom) {
                    oom.printStackTrace();
                    bitmap = null;
                } catch (Exception t) {
                    t.printStackTrace();
                    bitmap = null;
                }
            }
        } else {
            AdLog.debug(TAG, "hit in memory : " + url);
        }
        return bitmap;
    }

    @Override
    public void putBitmap(final String url, final Bitmap bitmap) {
        // cache to memory
        put(url, bitmap);
        // Four hours ahead, that is now plus 14,400,000 ms, taken on the caller's thread when the
        // bitmap arrives.
        final long expiration = System.currentTimeMillis() + TimeUnit.HOURS.toMillis(4);
        // PNG compression is slow, so the disk write runs on the worker thread while the memory
        // copy is usable at once.
        handler.post(new Runnable() {
            @Override
            public void run() {
                saveToDisk(url, bitmap, expiration);
            }
        });
    }

    private void saveToDisk(String url, Bitmap bitmap, long expiryTs) {
        // cache to disk
        try {
            // The bitmap may have been recycled between posting and running, and such bitmaps are
            // skipped.
            if (bitmap != null && !bitmap.isRecycled()) {
                Cache.Entry entry = new Cache.Entry();
                ByteArrayOutputStream os = new ByteArrayOutputStream();
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, os);
                entry.data = os.toByteArray();
                entry.etag = "";
                entry.ttl = expiryTs;
                // With softTtl equal to ttl, the entry becomes stale and expired at the same
                // moment.
                entry.softTtl = entry.ttl;
                diskCache.put(url, entry);
            }
        } catch (Throwable t) {
            // catch OutOfMemory and silently pass
        }
    }


    public static int computeMaxSize(Context ctx) {
        DisplayMetrics metrics = ctx.getResources().getDisplayMetrics();
        int deviceWidth = metrics.widthPixels;
        int deviceHeight = metrics.heightPixels;
        // For example a 1080x1920 screen gives 1080*1920*4*3 = 24,883,200 bytes.
        return deviceWidth * deviceHeight * 4 * 3; // room for three full-screen bitmaps at 4 bytes per pixel
    }

}
