package com.taltevel.ads.internal;

import android.util.SparseIntArray;

/**
 * Counts the requests running per page, so a request that finds another one running for the same
 * page can answer from the cache.
 */
public class LockRegistry {
    private static final SparseIntArray running = new SparseIntArray();

    /**
     * Registers a request for the page. Returns true when another request for it is still running.
     */
    public static boolean acquire(int pageId) {
        synchronized (running) {
            int count = running.get(pageId) + 1;
            running.put(pageId, count);
            return count > 1;
        }
    }

    public static void release(int pageId) {
        synchronized (running) {
            int count = running.get(pageId) - 1;
            if (count > 0) {
                running.put(pageId, count);
            } else {
                running.delete(pageId);
            }
        }
    }
}
