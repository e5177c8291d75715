/*
 * Fetches a client policy from MusicApi, caches it in ConfigPreferences and schedules the next
 * refresh. A successful fetch records the update time, stores the policy encoded with PayloadCodec
 * plus Base64, and posts refreshTask for when the TTL runs out. Failures post a retry after one
 * hour. Readers such as getAdCount, getShowPosition, getFbAppid and getPolicyTtlMillis decode the
 * cached bytes again on every call and fall back to fixed defaults when nothing usable is stored.
 * All delayed work runs on a main-looper Handler held by the single shared instance.
 */
package com.zenralix.youtunes.ui.policy;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;

import com.google.protobuf.InvalidProtocolBufferException;
import com.zenralix.youtunes.network2.MusicApi;
import com.zenralix.youtunes.datasource.model.YTMusic;
import com.zenralix.youtunes.datasource.security.PayloadCodec;
import com.zenralix.youtunes.network.NetworkErrorReporter;
import com.zenralix.youtunes.network.RequestScheduler;
import com.zenralix.youtunes.prefs.ConfigPreferences;
import com.zenralix.youtunes.track.EventLogger;

import rx.functions.Action1;
import rx.Subscription;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

public class PolicyManager {

    /**
     * The field is volatile so the double-checked locking in getInstance publishes a fully built
     * instance to other threads.
     */
    private static volatile PolicyManager instance;
    private Handler handler;

    /**
     * Re-parses the stored policy whenever the "client_policy" preference key changes.
     */
    private ConfigPreferences.KeyChangeListener cacheListener = new ConfigPreferences.KeyChangeListener() {
        @Override
        public void onKeyChanged(ConfigPreferences.PreferenceKey<?> preferenceKey) {
            if (TextUtils.equals(preferenceKey.getName(), "client_policy")) {
                getCachedPolicy();
            }
        }
    };
    /**
     * Posted with a delay by scheduleUpdatePolicy and scheduleRetry; it fetches the policy without
     * a caller callback.
     */
    private Runnable refreshTask = new Runnable() {
        @Override
        public void run() {
            updatePolicy(null);
        }
    };

    public static PolicyManager getInstance() {
        if (instance == null) {
            synchronized (PolicyManager.class) {
                if (instance == null) {
                    instance = new PolicyManager();
                }
            }
        }
        return instance;
    }

    private PolicyManager() {
        // The Handler is bound to the main looper, so refreshTask always runs on the main thread,
        // whichever thread scheduled it.
        handler = new Handler(Looper.getMainLooper());
        ConfigPreferences.getInstance().registerListener(cacheListener);
    }

    /**
     * Expired when no policy is cached or no update time is stored (0). Like getPolicyTtlMillis,
     * this clamps the TTL to at least one hour.
     */
    public boolean isPolicyExpired() {
        YTMusic.PolicyResponse policyResponse = getCachedPolicy();
        boolean expired = true;
        if (policyResponse != null) {
            long cachedUpdateTime = ConfigPreferences.getInstance().readLong(
                "latest_update_client_policy_time");
            if (cachedUpdateTime != 0) {
                long currentTime = System.currentTimeMillis();
                // Example: a TTL of 0 becomes 1 hour (3,600,000 ms). A policy saved 90 minutes ago
                // then gives 5,400,000 > 3,600,000, so it counts as expired.
                int hours = Math.max(policyResponse.getTtl(), 1);
                long interval = TimeUnit.HOURS.toMillis(hours);
                expired = currentTime - cachedUpdateTime > interval;
                Log.i("jdoe", "isPolicyExpired() expired:" + expired + " latest:" + cachedUpdateTime + " current:" + currentTime + " hours:" + hours + " interval:" + interval);
            }
        }
        return expired;
    }

    public void scheduleUpdatePolicy() {
        if (isPolicyExpired()) {
            updatePolicy(null);
            Log.i("jdoe", "scheduleUpdatePolicy() expired and updatePolicy-->");
        } else {
            long cachedUpdateTime = ConfigPreferences.getInstance().readLong(
                "latest_update_client_policy_time");
            long ttlMills = getPolicyTtlMillis();
            long duration = System.currentTimeMillis() - cachedUpdateTime;
            // Waits out the rest of the TTL. For example, with a 6-hour TTL and 2 hours elapsed,
            // the refresh is posted 4 hours from now.
            long delay = ttlMills - duration;
            handler.postDelayed(refreshTask, delay);
            Log.i("jdoe", "scheduleUpdatePolicy() postDelay:" + delay);
        }
    }

    private void scheduleRetry() {
        long duration = TimeUnit.HOURS.toMillis(1);
        handler.postDelayed(refreshTask, duration);
        Log.i("jdoe", "retry  post delay:-->" + duration);
    }

    public interface PolicyCallback {

        void onPolicyLoaded(YTMusic.PolicyResponse result);

        void onPolicyFailed(Throwable throwable);
    }

    /**
     * Fetch work runs on an IO thread and results arrive on the main thread. Status code 0 counts
     * as success, and any other code goes down the failure path. The returned Subscription lets
     * the caller unsubscribe.
     */
    public Subscription updatePolicy(final PolicyCallback policyCallback) {
        Log.i("jdoe", "start updatePolicy-->");
        return RequestScheduler.subscribeIoThenMainWithError(
            MusicApi.getPolicy(), new Action1<YTMusic.PolicyResponse>() {
                @Override
                public void call(YTMusic.PolicyResponse policyResponse) {
                    Log.i("jdoe", "updatePolicy-->result:" + policyResponse.getStatusCode());
                    if (policyResponse.getStatusCode() == 0) {
                        EventLogger.logClientPolicy(true, policyResponse.getFbAppid(), policyResponse.getTtl());
                        if (policyCallback != null) {
                            policyCallback.onPolicyLoaded(policyResponse);
                        }
                        // The time and the policy are both saved before scheduleUpdatePolicy runs.
                        // That way, isPolicyExpired reads fresh values, finds the policy not
                        // expired and posts a delay of about one TTL.
                        ConfigPreferences.getInstance().putLong2("latest_update_client_policy_time", System.currentTimeMillis());
                        savePolicy(policyResponse);
                        scheduleUpdatePolicy();
                    } else {
                        EventLogger.logHttpError("getPolicy", "httpcodefail", String.valueOf(policyResponse.getStatusCode()));
                        EventLogger.logClientPolicy(false, "", -1);
                        scheduleRetry();

                        if (policyCallback != null) {
                            // A non-zero status code is reported with a null Throwable, because
                            // there is no exception in this case.
                            policyCallback.onPolicyFailed(null);
                        }
                    }
                }
            },
            new NetworkErrorReporter("getPolicy") {
                @Override
                public void call(Throwable throwable) {
                    EventLogger.logClientPolicy(false, "", -1);
                    Log.e("jdoe", "updatePolicy-->error:" + throwable.getMessage());
                    scheduleRetry();
                    if (policyCallback != null) {
                        policyCallback.onPolicyFailed(throwable);
                    }
                    // Local logging, the retry and the callback happen first. Then the
                    // NetworkErrorReporter base handling runs.
                    super.call(throwable);
                }
            }
        );
    }

    public int getAdCount() {
        YTMusic.PolicyResponse policyResponse = getCachedPolicy();
        if (policyResponse != null) {
            return policyResponse.getAdCnt();
        } else {
            // The defaults here and below (1 ad, position 2, null app id, 12-hour TTL) apply
            // whenever no cached policy can be decoded.
            return 1;
        }
    }

    public int getShowPosition() {
        YTMusic.PolicyResponse policyResponse = getCachedPolicy();
        if (policyResponse != null) {
            return policyResponse.getShowPosition();
        } else {
            return 2;
        }
    }

    public String getFbAppid() {
        YTMusic.PolicyResponse policyResponse = getCachedPolicy();
        if (policyResponse != null) {
            return policyResponse.getFbAppid();
        }
        return null;
    }

    public long getPolicyTtlMillis() {
        YTMusic.PolicyResponse policyResponse = getCachedPolicy();
        if (policyResponse != null) {
            // The TTL is in hours, with a floor of 1. Example: a TTL of 3 returns 10,800,000 ms.
            int ttlHour = Math.max(policyResponse.getTtl(), 1);
            return TimeUnit.HOURS.toMillis(ttlHour);
        }
        return TimeUnit.HOURS.toMillis(12);
    }

    /**
     * Returns null when nothing is stored, the stored string is empty, decoding throws
     * IOException, or protobuf parsing fails.
     */
    public YTMusic.PolicyResponse getCachedPolicy() {

        byte[] bytes = readCache("client_policy");
        YTMusic.PolicyResponse policyResponse = null;
        if (bytes != null && bytes.length != 0) {
            try {
                policyResponse = YTMusic.PolicyResponse.parseFrom(bytes);
            } catch (InvalidProtocolBufferException e) {
                e.printStackTrace();
            }
        }

        return policyResponse;
    }

    /**
     * Writes are serialized on this instance so concurrent saves do not interleave.
     */
    public synchronized boolean savePolicy(YTMusic.PolicyResponse policyResponse) {
        return putCache("client_policy", policyResponse.toByteArray());
    }

    // Stores the payload encoded by PayloadCodec and then Base64
    private boolean putCache(String key, byte[] value) {
        try {
            // A null value stores a null string, which readCache later treats as empty.
            if (value == null) {
                return ConfigPreferences.getInstance().putString2(key, null);
            } else {
                String codeStr = Base64.encodeToString(
                    PayloadCodec.encryptPayload(value, 4.37213640136E07), Base64.DEFAULT);
                return ConfigPreferences.getInstance().putString2(key, codeStr);
            }
        } catch (Exception e) {
            // Any encoding or storage exception is reported as a false result instead of being
            // thrown.
            return false;
        }
    }

    /**
     * Reverses putCache: Base64-decodes the stored string, then passes it through PayloadCodec
     * with the same numeric argument used for encoding.
     */
    private byte[] readCache(String key) {
        String encoded = ConfigPreferences.getInstance().readString(key);
        if (!TextUtils.isEmpty(encoded)) {
            try {
                byte[] unzip = PayloadCodec.decryptPayload(
                    Base64.decode(encoded, Base64.DEFAULT), 4.37213640136E07);
                return unzip;
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return null;
    }
}
