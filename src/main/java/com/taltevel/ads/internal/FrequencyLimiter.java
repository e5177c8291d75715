package com.taltevel.ads.internal;

import android.content.Context;

import com.taltevel.ads.internal.model.PlacementPolicy;
import com.taltevel.ads.internal.policy.PolicyManager;
import com.taltevel.ads.internal.util.Prefs;

/**
 * Per-page show limits from the page's policy: a minimum interval between shows (its cacheTime,
 * in ms) and a frequency cap (its refreshCount: one show every cap counted visits). Counts and the
 * last show time are kept in the SDK preferences.
 */
public class FrequencyLimiter {
    private static FrequencyLimiter instance;
    private Context context;

    private FrequencyLimiter(Context context) {
        this.context = context.getApplicationContext();
    }

    public static synchronized FrequencyLimiter getInstance(Context context) {
        if (instance == null) {
            instance = new FrequencyLimiter(context);
        }
        return instance;
    }

    private PlacementPolicy placement(int pageId) {
        return PolicyManager.getInstance(context).getItem(pageId);
    }

    public long getIntervalMillis(int pageId) {
        return placement(pageId).getCacheTime();
    }

    /**
     * Time left until the page may show again, 0 or less when it may show now.
     */
    public long getRemainingCooldown(int pageId) {
        long lastShow = Prefs.getInstance(context).getLong("last_show_time_" + pageId, 0L);
        return lastShow + getIntervalMillis(pageId) - System.currentTimeMillis();
    }

    /**
     * Called when an ad of the page is shown.
     */
    public void recordShow(int pageId) {
        Prefs.getInstance(context).putLong("last_show_time_" + pageId, System.currentTimeMillis());
    }

    public int getFrequencyCap(int pageId) {
        return placement(pageId).getRefreshCount();
    }

    public synchronized void incrementCount(int pageId) {
        Prefs prefs = Prefs.getInstance(context);
        prefs.putLong("show_count_" + pageId, prefs.getLong("show_count_" + pageId, 0L) + 1);
    }

    /**
     * The count within the current cap cycle, for example 2 after 5 counts with a cap of 3. 0
     * without a cap.
     */
    public long getCountInCycle(int pageId) {
        int cap = getFrequencyCap(pageId);
        return cap > 0 ? Prefs.getInstance(context).getLong("show_count_" + pageId, 0L) % cap : 0;
    }
}
