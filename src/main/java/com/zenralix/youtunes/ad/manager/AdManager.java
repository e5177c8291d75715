/*
 * Lazily created singleton that maps each slot type to an AdSlotConfig, keeps listeners per slot
 * type and loaded ads per slot id, and decides whether a slot may show using cache validity and
 * FrequencyLimiter. AdLoader2 reports back through notifyAdsLoaded or notifyError, which fill
 * cachedAds and fan out to listeners. AdEntry callbacks return through onAdLoaded and onAdClosed.
 * Lifecycle callbacks, registered once in the constructor, finish ad activities when they stop.
 * Through a debounced main-thread handler they also hide and pause the floating player while an ad
 * activity is in front, and restore it afterwards.
 */
package com.zenralix.youtunes.ad.manager;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;
import android.widget.Toast;

import com.facebook.ads.AudienceNetworkActivity;
import com.google.android.gms.ads.AdActivity;
import com.zenralix.free.music.R;
import com.zenralix.youtubeplayer.YoutubePlayer;
import com.zenralix.youtunes.MusicApp;
import com.zenralix.youtunes.prefs.ConfigPreferences;
import com.zenralix.youtunes.ui.policy.PolicyManager;
import com.zenralix.youtunes.ui.login.InsetAdActivity;
import com.zenralix.youtunes.ui.playback.NowPlayingActivity;
import com.zenralix.youtunes.ui.playback.PlaybackActivity;
import com.zenralix.youtunes.ui.playback.PlaybackController;
import com.zenralix.youtunes.ui.playback.PlayerWindow;
import com.zenralix.youtunes.utility.NetworkUtils;
import com.zenralix.youtunes.widgets.LBEToast;
import com.taltevel.ads.AdError2;
import com.taltevel.ads.AdRequest2;
import com.taltevel.ads.formats.AdInfo;
import com.taltevel.ads.internal.FrequencyLimiter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;

public class AdManager implements AdService {
    private static volatile AdService instance;
    /**
     * Set when the handler hides the player window for an ad. A restore message acts only while it
     * is true, so a restore with no earlier hide does nothing.
     */
    private boolean resumeFlag = false;
    /**
     * Whether playback was already paused when the ad activity resumed, so a restore does not
     * restart playback that was paused before the ad.
     */
    private boolean oldPause = false;
    private boolean unusedFlag = false;
    /**
     * Runs on the main looper. Message 0 with arg1 1 hides the window, pauses playback and shows a
     * toast. With arg1 0 it shows the window again and resumes playback unless oldPause is set.
     * Every sender removes pending 0 messages first, so within 200 ms only the last request takes
     * effect.
     */
    private Handler handler = new Handler(Looper.getMainLooper()) {

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0: {
                    PlayerWindow window = PlaybackController.getInstance().getWindow();
                    Log.v("jdoe", "msg arg1 == " + msg.arg1 + " mResumeFlag = " + resumeFlag + " mOldPause = " + oldPause + "mPlayerWindow = " + window);
                    if (msg.arg1 == 0) {
                        if (window != null && resumeFlag) {
                            window.show();
                            if (!oldPause)
                                PlaybackController.getInstance().playCurrent();
                            resumeFlag = false;
                        }
                    } else {
                        if (window != null) {
                            resumeFlag = true;
                            window.hide();
                            PlaybackController.getInstance().pause();
                            LBEToast.show2(MusicApp.getInstance().getApplicationContext(),
                                    R.string.player_pause_when_adshow, Toast.LENGTH_SHORT).show();
                        }
                    }
                    break;
                }
                default:
                    break;
            }
        }

    };
    /**
     * Slot type from the latest prepareListener call. Only one is remembered, and 0 means none.
     */
    private int pendingSlotId = 0;
    /**
     * Shared no-op listener handed out by prepareListener. It is removed again for pendingSlotId
     * when an AdActivity stops.
     */
    private AdListener2 emptyListener = new AdListener2() {

        @Override
        public void onError(AdError2 error) {
        }

        @Override
        public void onAdsLoaded(List<AdInfo> ads) {
        }

        @Override
        public void onAdLoaded(AdInfo ad) {
        }
    };

    /**
     * Maps slot id to a LinkedList of AdEntry. Because the key is the slot id, slot types that
     * share an id (4 and 5; 6, 7 and 8; 11 and 19) share one cache.
     */
    private HashMap<Integer, LinkedList> cachedAds = new HashMap<Integer, LinkedList>();

    /**
     * Maps slot type to a LinkedList of AdListener2. A listener added twice is notified twice.
     */
    private HashMap<Integer, LinkedList> listeners = new HashMap<Integer, LinkedList>();

    private HashMap<Integer, AdSlotConfig> slotConfigs = new HashMap<Integer, AdSlotConfig>();

    private Application.ActivityLifecycleCallbacks lifecycleCallbacks = new Application.ActivityLifecycleCallbacks() {

        @Override
        public void onActivityStopped(Activity activity) {
            // Any ad activity that stops is finished unless it is already finishing.
            if (activity instanceof AudienceNetworkActivity || activity instanceof AdActivity) {
                if (!activity.isFinishing()) {
                    activity.finish();
                }
                if (activity instanceof AdActivity) {
                    // Drops the placeholder listener from prepareListener. That call also releases
                    // every cached ad under the pending slot's id.
                    if (pendingSlotId > 0) {
                        removeListener(pendingSlotId, emptyListener);
                    }
                }
            }
            // Schedules a player restore after 200 ms, replacing any pending hide or restore.
            if (activity instanceof InsetAdActivity || activity instanceof AdActivity) {
                Log.v("jdoe", "onActivityStop " + activity.getClass().getName());
                Message message = new Message();
                message.what = 0;
                message.arg1 = 0;
                handler.removeMessages(0);
                handler.sendMessageDelayed(message, 200);
            }
        }

        @Override
        public void onActivityStarted(Activity activity) {
            // Every activity start rechecks slot 17 without counting, which may preload one ad
            // when its cooldown is over or nearly over.
            checkSlot(17, false, true);
            // Starting PlaybackActivity finishes the first NowPlayingActivity found in the
            // NetworkUtils activity list, if there is one.
            if (activity instanceof PlaybackActivity) {
                List<Activity> activities = NetworkUtils.getActivities();
                for (int i = 0; activities != null && i < activities.size(); i++) {
                    if (activities.get(i) instanceof NowPlayingActivity) {
                        if (!activities.get(i).isFinishing()) {
                            activities.get(i).finish();
                        }
                        break;
                    }
                }
            }
        }

        @Override
        public void onActivitySaveInstanceState(Activity activity,
                                                Bundle outState) {

        }

        @Override
        public void onActivityResumed(Activity activity) {
            Log.v("jdoe", "onActivityResume " + activity.getClass().getName());
            PlayerWindow window = PlaybackController.getInstance().getWindow();
            if (activity instanceof InsetAdActivity || activity instanceof AdActivity) {
                // The player is hidden only if its window is showing. oldPause is captured now so
                // the later restore knows whether to resume playback.
                if (window != null && window.isShowing()) {
                    if (PlaybackController.getInstance().getPlayerState2() == YoutubePlayer.PlaybackState.PAUSED)
                        oldPause = true;
                    else
                        oldPause = false;
                    Message message = new Message();
                    message.what = 0;
                    message.arg1 = 1;
                    handler.removeMessages(0);
                    handler.sendMessageDelayed(message, 200);
                } else {
                    Log.v("jdoe", "can not send message");
                }
            } else {
                // Any non-ad activity resuming schedules a restore, which does nothing unless
                // resumeFlag was set by an earlier hide.
                Message message = new Message();
                message.what = 0;
                message.arg1 = 0;
                handler.removeMessages(0);
                handler.sendMessageDelayed(message, 200);
            }
        }

        @Override
        public void onActivityPaused(Activity activity) {

        }

        @Override
        public void onActivityDestroyed(Activity activity) {

        }

        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        }
    };

    private AdManager() {
        MusicApp.getInstance().registerActivityLifecycleCallbacks(lifecycleCallbacks);
        initSlotConfigs();
    }

    /**
     * Keys are slot types and the first argument is the slot id, so types 5, 7, 8 and 11 reuse the
     * ids of other types. Slot 18's empty key is not read, because the limit type 2 path in
     * recordImpression does not use prefKey.
     */
    private void initSlotConfigs() {
        slotConfigs.put(4, new AdSlotConfig(4, "songlist_ad_last_show_time", 1));
        slotConfigs.put(5, new AdSlotConfig(4, "songlist_ad_last_show_time", 1));
        slotConfigs.put(6, new AdSlotConfig(6, "play_list_details_show_count", 2));
        slotConfigs.put(7, new AdSlotConfig(6, "album_details_show_count", 2));
        slotConfigs.put(8, new AdSlotConfig(6, "top_chart_details_show_count", 2));
        slotConfigs.put(9, new AdSlotConfig(9, "lockscreen_show_count", 2));
        slotConfigs.put(19, new AdSlotConfig(19, "play_back_ad_counter", 2));
        slotConfigs.put(11, new AdSlotConfig(19, "play_back_ad_counter", 2));
        slotConfigs.put(20, new AdSlotConfig(20, "float_play_list_ad_counter", 2));
        slotConfigs.put(15, new AdSlotConfig(15, "interstitial_ad_last_show_time", 1));
        slotConfigs.put(14, new AdSlotConfig(14, "float_window_close_count", 2));
        slotConfigs.put(16, new AdSlotConfig(16, "search_result_count", 2));
        slotConfigs.put(17, new AdSlotConfig(17, "interstitial_ad_last_show_time", 1));
        slotConfigs.put(18, new AdSlotConfig(18, "", 2));
    }

    @Override
    public boolean isEnabled() {
        return true;
    }

    /**
     * Type 1 slots store the current time under the config's preference key, and type 2 slots
     * invalidate the request cache for the slot id. slotType must be in slotConfigs; otherwise
     * config is null and a NullPointerException is thrown.
     */
    private void recordImpression(int slotType) {
        AdSlotConfig config = slotConfigs.get(slotType);
        if (config.limitType == 1) {
            ConfigPreferences.getInstance().putLong2(config.prefKey, System.currentTimeMillis());
        } else if (config.limitType == 2) {
            int slotId = slotConfigs.get(slotType).slotId;
            AdRequest2 request = new AdRequest2.Builder(MusicApp.getInstance().getApplicationContext(), slotId).build();
            request.invalidateCache();
        }
    }

    public void notifyAdLoaded(int slot, int slotId, AdInfo ad) {
        LinkedList listeners2 = listeners.get(slot);
        for (int i = 0; listeners2 != null && i < listeners2.size(); i++) {
            ((AdListener2) listeners2.get(i)).onAdLoaded(ad);
        }
    }

    /**
     * Records the impression, then rechecks the slot with counting off only to trigger a possible
     * preload; the result is discarded.
     */
    public void markAdShown(int slot, int slotId, AdInfo ad) {
        recordImpression(slot);
        canShow(slot, false);
    }

    @Override
    public void onAdLoaded(AdEntry entry) {
        notifyAdLoaded(entry.getSlotType(), entry.getSlotId(), entry.getAd());
    }

    @Override
    public void onAdClosed(AdEntry entry) {
        markAdShown(entry.getSlotType(), entry.getSlotId(), entry.getAd());
    }

    /**
     * Double-checked locking on the volatile field creates a single AdManager, so the lifecycle
     * callbacks are registered once.
     */
    public static AdService getInstance() {
        if (instance == null) {
            synchronized (AdManager.class) {
                if (instance == null) {
                    instance = new AdManager();
                }
            }
        }
        return instance;
    }

    @Override
    public void addListener(int slot, AdListener2 listener) {
        // Removing and then putting the list back keeps one list per slot; a missing list starts
        // empty.
        LinkedList listeners2 = listeners.remove(slot);
        if (listeners2 == null) {
            listeners2 = new LinkedList();
        }
        listeners2.add(listener);
        listeners.put(slot, listeners2);
    }

    @Override
    public AdListener2 prepareListener(int slot) {
        // Only one pending slot is kept, so a second call before an AdActivity stops replaces the
        // first.
        pendingSlotId = slot;
        return emptyListener;
    }

    /**
     * Removes the listener, skipping null. It then releases and empties every cached AdEntry under
     * the slot's id, which also clears ads cached for sibling slot types that share that id.
     */
    @Override
    public void removeListener(int slot, AdListener2 listener) {
        LinkedList listeners2 = listeners.get(slot);
        if (listeners2 != null && listener != null) {
            listeners2.remove(listener);
        }
        listeners2 = cachedAds.get(slotConfigs.get(slot).slotId);
        if (listeners2 != null) {
            while (listeners2.size() > 0) {
                AdEntry entry = (AdEntry) listeners2.remove(0);
                entry.release();
            }
        } else {
            cachedAds.remove(slotConfigs.get(slot).slotId);
        }
    }

    /**
     * Fetches with notifyOnLoad false, so listeners are not called, but the loaded ads still land
     * in cachedAds through notifyAdsLoaded. Nothing is fetched when the request reports no valid
     * cache.
     */
    private void preloadAds(int slot, int count) {
        int slotId = slotConfigs.get(slot).slotId;
        AdRequest2 request = new AdRequest2.Builder(MusicApp.getInstance().getApplicationContext(), slotId).build();
        if (request.hasValidCache()) {
            AdLoader2 loader = new AdLoader2(slot, slotId, false);
            loader.fetch(count);
        }
    }

    @Override
    public void requestAd(int slot) {
        requestAds(1, slot);
    }

    public void requestAds(int count, int slot) {
        int slotId = slotConfigs.get(slot).slotId;
        AdRequest2 request = new AdRequest2.Builder(MusicApp.getInstance().getApplicationContext(), slotId).build();
        if (!request.hasValidCache()) {
            return;
        }
        // dropped stays 0, so the loader fetches all count ads; a count of 0 or less fetches
        // nothing.
        int dropped = 0;
        if (dropped < count) {
            AdLoader2 loader = new AdLoader2(slot, slotId);
            loader.fetch(count - dropped);
        }
    }

    // returns 0 when the slot may show, 2 without a valid cache, 3 when frequency limited
    private int checkSlot(int slot, boolean increaseCounter, boolean autoLoad) {
        int result = 0;
        AdSlotConfig config = slotConfigs.get(slot);
        int slotId = config.slotId;
        AdRequest2 request = new AdRequest2.Builder(MusicApp.getInstance().getApplicationContext(),
                slotId).build();
        // With no valid cache the method returns 2 at once, counting an impression first if
        // increaseCounter is set. No frequency check or preload happens on this path.
        if (!request.hasValidCache()) {
            if (increaseCounter) {
                recordImpression(slot);
            }
            return 2;
        }
        boolean flag = false;
        // A time-limited slot may show once the remaining cooldown is 0 or less. Preloading starts
        // when the slot can show or when the remaining time is within a quarter of the interval.
        // For example, an interval of 60000 ms with 12000 ms remaining preloads, since 12000 ≤
        // 15000.
        if (config.limitType == 1) {
            long cooldown = FrequencyLimiter.getInstance(MusicApp.getInstance().getApplicationContext()).getIntervalMillis(slotId);
            long remaining = FrequencyLimiter.getInstance(MusicApp.getInstance().getApplicationContext()).getRemainingCooldown(slotId);
            flag = remaining <= 0;
            if (config.autoLoad && autoLoad && (flag || remaining <= cooldown / 4)) {
                preloadAds(slot, 1);
            }
        } else if (config.limitType == 2) {
            // A count-limited slot may show when the cap is 0 or nothing has been counted in the
            // current cycle. Preloading starts one step before the cap, for example cap 3 with
            // count 2. A limit type other than 1 or 2 leaves flag false and yields 3.
            int cap = FrequencyLimiter.getInstance(MusicApp.getInstance().getApplicationContext()).getFrequencyCap(slotId);
            long cycle = FrequencyLimiter.getInstance(MusicApp.getInstance().getApplicationContext()).getCountInCycle(slotId);
            flag = cap == 0 || cycle == 0;
            if (config.autoLoad && autoLoad && cycle + 1 == cap) {
                preloadAds(slot, 1);
            }
        }
        if (!flag) {
            result = 3;
        }
        // Any refusal with increaseCounter set records an impression; for type 2 slots that
        // invalidates the cache.
        if (increaseCounter && result != 0) {
            recordImpression(slot);
        }
        return result;
    }

    // if slot unavailable, records an impression
    @Override
    public int canShow(int slot, boolean unuse) {
        // The flag is passed on as increaseCounter, and preloading is allowed.
        return checkSlot(slot, unuse, true);
    }

    @Override
    public void notifyError(int slot, int slotId, AdError2 error, boolean notifyOnLoad) {
        // Errors reach listeners only from loaders created with notifyOnLoad true, so preload
        // failures are not reported.
        if (notifyOnLoad) {
            LinkedList listeners2 = listeners.get(slot);
            for (int i = 0; listeners2 != null && i < listeners2.size(); i++) {
                ((AdListener2) listeners2.get(i)).onError(error);
            }
        }
    }

    /**
     * Ads are matched by hashCode, so distinct objects with equal hash codes count as present. A
     * null ad or null list gives false.
     */
    private boolean containsAd(AdInfo ad, List<AdEntry> entrys) {
        for (int i = 0; ad != null && entrys != null && i < entrys.size(); i++) {
            if (entrys.get(i).getAd().hashCode() == ad.hashCode()) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void notifyAdsLoaded(int slot, int slotId, List<AdInfo> ads, boolean notifyOnLoad) {
        ArrayList<AdInfo> toUseAds = null;
        if (ads != null && ads.size() > 0) {
            // Entries already cached for the id are kept and only new ad instances are wrapped.
            // Each new AdEntry registers itself as that ad's listener.
            LinkedList list = cachedAds.remove(slotId);
            if (list == null) {
                list = new LinkedList();
            }
            // we ensure the same ad instance not exist in our cache
            for (int i = 0; i < ads.size(); i++) {
                if (!containsAd(ads.get(i), list)) {
                    list.add(new AdEntry(slot, slotId, ads.get(i)));
                }
            }
            cachedAds.put(slotId, list);
            // Listeners get a copy of the ads, or null when the load returned none.
            toUseAds = new ArrayList<AdInfo>(ads.size());
            toUseAds.addAll(ads);
        }
        // Listeners are looked up by slot type rather than slot id, so only the requesting type
        // hears about the load.
        if (notifyOnLoad) {
            LinkedList listeners2 = listeners.get(slot);
            for (int i = 0; listeners2 != null && i < listeners2.size(); i++) {
                ((AdListener2) listeners2.get(i)).onAdsLoaded(toUseAds);
            }
        }
    }

    @Override
    public List<AdInfo> getAds(int slot, int count) {
        // Only non-expired cached ads count. When fewer than count are available, the shortfall is
        // requested if the slot auto-loads and is currently showable (checked without counting or
        // preloading), and null is returned. For example, count 3 with 1 ad available requests 2.
        AdSlotConfig config = slotConfigs.get(slot);
        int slotId = config.slotId;
        AdLoader2 loader = new AdLoader2(slot, slotId);
        ArrayList<AdInfo> ads = loader.getAvailableAds();
        if (ads == null || ads.size() < count) {
            if (config.autoLoad && checkSlot(slot, false, false) == 0) {
                requestAds(ads == null ? count : count - ads.size(), slot);
            }
            return null;
        }
        // Takes the first count ads and tracks each new one in cachedAds so its show and click
        // callbacks route back here. The result holds exactly count items.
        ArrayList<AdInfo> ads2 = new ArrayList<AdInfo>(count);
        LinkedList<AdEntry> list = cachedAds.remove(slotId);
        if (list == null) {
            list = new LinkedList<AdEntry>();
        }
        for (int i = 0; i < ads.size(); i++) {
            if (ads2.size() < count) {
                if (!containsAd(ads.get(i), list)) {
                    list.add(new AdEntry(slot, slotId, ads.get(i)));
                }
                ads2.add(ads.get(i));
            }
        }
        cachedAds.put(slotId, list);
        return ads2;
    }

    // won't increase counter
    @Override
    public AdInfo getAd(int slot) {
        List<AdInfo> ads = getAds(slot, 1);
        return ads != null && ads.size() > 0 ? ads.get(0) : null;
    }

    @Override
    public int getStatus(int slot) {
        // The slot must be configured or this throws. The returned value comes from PolicyManager
        // and is the same for every slot.
        int slotId = slotConfigs.get(slot).slotId;
        return PolicyManager.getInstance().getShowPosition();
    }
}
