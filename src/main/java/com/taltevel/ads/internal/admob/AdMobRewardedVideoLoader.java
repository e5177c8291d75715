/*
 * Loads an AdMob rewarded video for the unit id in the request Bundle and reports it through the
 * caller's listeners. The RewardedVideoAd comes from MobileAds.getRewardedVideoAdInstance for the
 * given context. The task posted to the main looper sets its listener and starts the load. The
 * built AdInfo is kept in the loadedAd field, which the opened and left-application callbacks read
 * to report impression and click. Close, start and reward events are only logged.
 */
package com.taltevel.ads.internal.admob;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.reward.RewardItem;
import com.google.android.gms.ads.reward.RewardedVideoAd;
import com.google.android.gms.ads.reward.RewardedVideoAdListener;
import com.taltevel.ads.AdError2;
import com.taltevel.ads.formats.AdInfo;
import com.taltevel.ads.internal.util.AdLog;

public class AdMobRewardedVideoLoader implements AdAdapter<AdInfo> {
    /**
     * Written only in onRewardedVideoAdLoaded and null until then, so an open or leave event
     * before a load passes null to the click listener.
     */
    private AdInfo loadedAd;
    private Handler mainHandler;

    public AdMobRewardedVideoLoader(Context context, String str) {
        AdExtraKeys.init(context, str);
        this.mainHandler = new Handler(Looper.getMainLooper());
    }

    @Override
    public void load(Context context, Bundle bundle, AdAdapter.AdLoadListener<AdInfo> adLoadListener, final AdAdapter.AdClickListener<AdInfo> adClickListener) {
        Bundle extras = bundle;
        final String placementId = extras.getString(AdExtraKeys.UNIT_ID_KEY);
        if (TextUtils.isEmpty(placementId)) {
            // A missing id ends the call synchronously with code 30000, before the ad instance is
            // fetched.
            adLoadListener.onAdError(extras, new AdError2("no admob placement id", 30000));
            return;
        }
        final RewardedVideoAd rewardedVideoAd = MobileAds.getRewardedVideoAdInstance(context);
        final AdAdapter.AdLoadListener<AdInfo> loadListener = adLoadListener;
        final Bundle params = bundle;
        Runnable loadTask = new Runnable() {

            @Override
            public void run() {
                try {
                    // Setting the listener inside the task replaces any listener set earlier on
                    // this instance, so callbacks reach this call's listeners and Bundle.
                    rewardedVideoAd.setRewardedVideoAdListener(new RewardedVideoAdListener() {
                        @Override
                        public void onRewardedVideoAdClosed() {
                            AdLog.d("ad_sdk", "RewardedVideoAd::onRewardedVideoAdClosed.");
                        }

                        @Override
                        public void onRewardedVideoAdFailedToLoad(int i) {
                            AdLog.d("ad_sdk", "RewardedVideoAd::onRewardedVideoAdLoaded. error_code=" + i);
                            loadListener.onAdError(params, new AdError2("admob ad error  errorCode : " + i, 30000));
                        }

                        @Override
                        public void onRewardedVideoAdLeftApplication() {
                            AdLog.d("ad_sdk", "RewardedVideoAd::onRewardedVideoAdLoaded.");
                            // Leaving the app is reported as the click.
                            adClickListener.onClick(loadedAd);
                        }

                        @Override
                        public void onRewardedVideoAdLoaded() {
                            AdLog.d("ad_sdk", "RewardedVideoAd::onRewardedVideoAdLoaded.");
                            // If isLoaded is false, loadedAd keeps whatever it held before, and
                            // the null check below decides between a loaded result and an error
                            // from that value.
                            if (rewardedVideoAd.isLoaded()) {
                                loadedAd = AdMobRewardedVideoLoader.this.buildAd(rewardedVideoAd);
                            }
                            if (loadedAd != null) {
                                loadListener.onAdLoaded(params, loadedAd);
                            } else {
                                loadListener.onAdError(params, new AdError2("admob ad error unknown reasion", 30000));
                            }
                        }

                        @Override
                        public void onRewardedVideoAdOpened() {
                            AdLog.d("ad_sdk", "RewardedVideoAd::onRewardedVideoAdOpened.");
                            // Opening the video is reported as the impression.
                            adClickListener.onImpression(loadedAd);
                        }

                        @Override
                        public void onRewardedVideoStarted() {
                            AdLog.d("ad_sdk", "RewardedVideoAd::onRewardedVideoStarted.");
                        }

                        @Override
                        public void onRewarded(RewardItem rewardItem) {
                            // The reward is only logged, and nothing about it reaches the
                            // listeners.
                            AdLog.d("ad_sdk", "RewardedVideoAd::onRewarded. type=" + rewardItem.getType() + " amount=" + rewardItem.getAmount());
                        }
                    });
                    // Unlike the interstitial and express loaders, the unit id goes into loadAd
                    // together with a default AdRequest instead of being set on the ad object.
                    rewardedVideoAd.loadAd(placementId, new AdRequest.Builder().build());
                } catch (Exception e) {
                }
            }
        };
        this.mainHandler.post(loadTask);
    }

    /**
     * Package-private. Wraps the video ad with source value 14 and sets no title, format or image
     * URIs.
     */
    AdInfo buildAd(RewardedVideoAd rewardedVideoAd) {
        AdInfo.Builder builder = new AdInfo.Builder();
        builder.setSource(14).setNativeAd(rewardedVideoAd);
        AdInfo build = builder.build();
        return build;
    }
}
