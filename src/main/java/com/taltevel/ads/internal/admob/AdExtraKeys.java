package com.taltevel.ads.internal.admob;

import android.content.Context;
import android.text.TextUtils;

import com.google.android.gms.ads.MobileAds;

/**
 * Bundle keys of the AdMob loaders, and the AdMob start-up with the application id the policy
 * names (its policy id).
 */
public class AdExtraKeys {
    public static final String UNIT_ID_KEY = "key_admob_unit_id";
    public static final String EXPECTED_WIDTH_KEY = "key_admob_expected_width";
    public static final String EXPECTED_HEIGHT_KEY = "key_admob_expected_height";

    private static String initializedAppId;

    /**
     * Starts AdMob with appId unless it already runs with it. An empty id is ignored.
     */
    public static synchronized void init(Context context, String appId) {
        if (!TextUtils.isEmpty(appId) && !TextUtils.equals(appId, initializedAppId)) {
            MobileAds.initialize(context.getApplicationContext(), appId);
            initializedAppId = appId;
        }
    }

    /**
     * Called when a new policy applies.
     */
    public static void update(Context context, String appId) {
        init(context, appId);
    }
}
