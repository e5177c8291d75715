/*
 * Loads a Facebook Audience Network NativeAd for the placement id in the request Bundle and maps
 * it to an AdInfo. The listener is attached on the calling thread, and the loadAd call is posted
 * to the main looper. That call uses the full media cache when the constructor flag is set. The
 * load, click and impression callbacks each build a fresh AdInfo through buildAd. buildAd marks
 * the ad as app install or content by whether FacebookAdHelper finds a store id.
 */
package com.taltevel.ads.internal.admob;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdListener;
import com.facebook.ads.NativeAd;
import com.taltevel.ads.AdError2;
import com.taltevel.ads.formats.AdInfo;
import com.taltevel.ads.formats.AdType;
import com.taltevel.ads.internal.clicks.FacebookAdHelper;

public class FacebookNativeLoader implements AdAdapter<AdInfo> {
    /**
     * Public, non-final static. It names the Bundle key that load reads the placement id from.
     */
    public static String PLACEMENT_ID_KEY = "key_facebook_placement_id";
    private Handler mainHandler;
    private boolean useMediaCache;

    public FacebookNativeLoader(boolean z) {
        // These defaults are overwritten a few lines later, so the constructor argument and a
        // main-looper Handler are the final values.
        this.useMediaCache = false;
        this.mainHandler = null;
        this.useMediaCache = z;
        this.mainHandler = new Handler(Looper.getMainLooper());
    }

    @Override
    public void load(Context context, Bundle bundle, AdAdapter.AdLoadListener<AdInfo> adLoadListener, final AdAdapter.AdClickListener<AdInfo> adClickListener) {
        final String placementId = bundle.getString(PLACEMENT_ID_KEY);
        if (TextUtils.isEmpty(placementId)) {
            adLoadListener.onAdError(bundle, new AdError2("no fb placement id", 30000));
            return;
        }
        final NativeAd nativeAd = new NativeAd(context.getApplicationContext(), placementId);
        final AdAdapter.AdLoadListener<AdInfo> loadListener = adLoadListener;
        final Bundle params = bundle;
        nativeAd.setAdListener(new AdListener() {
            @Override
            public void onError(Ad ad, AdError adError) {
                // A non-null error becomes its code, a space and its message, while a null one
                // gets a fixed message; both carry code 30000.
                if (adError != null) {
                    loadListener.onAdError(params, new AdError2(adError.getErrorCode() + " " + adError.getErrorMessage(), 30000));
                    return;
                }
                loadListener.onAdError(params, new AdError2("fb ad error unknown reasion", 30000));
            }

            @Override
            public void onAdLoaded(Ad ad) {
                // Only the same NativeAd instance this call created counts as loaded; a null or
                // different ad is reported as an error.
                if (ad == null || nativeAd != ad) {
                    if (loadListener != null) {
                        loadListener.onAdError(params, new AdError2("fb ad error unknown reasion", 30000));
                    }
                } else if (loadListener != null) {
                    loadListener.onAdLoaded(params, FacebookNativeLoader.this.buildAd((NativeAd) ad));
                }
            }

            @Override
            public void onAdClicked(Ad ad) {
                // The click listener may be null, so it is checked before each use. Every click or
                // impression event builds a new AdInfo from the ad it receives.
                if (adClickListener != null) {
                    adClickListener.onClick(FacebookNativeLoader.this.buildAd((NativeAd) ad));
                }
            }

            @Override
            public void onLoggingImpression(Ad ad) {
                if (adClickListener != null) {
                    adClickListener.onImpression(FacebookNativeLoader.this.buildAd((NativeAd) ad));
                }
            }
        });
        this.mainHandler.post(new Runnable() {

            @Override
            public void run() {
                if (FacebookNativeLoader.this.useMediaCache) {
                    nativeAd.loadAd(NativeAd.MediaCacheFlag.ALL);
                } else {
                    nativeAd.loadAd();
                }
            }
        });
    }

    private AdType resolveAdType(NativeAd nativeAd) {
        return TextUtils.isEmpty(FacebookAdHelper.extractStoreId(nativeAd)) ? AdType.Content : AdType.AppInstall;
    }

    private AdInfo buildAd(NativeAd nativeAd) {
        AdInfo.Builder builder = new AdInfo.Builder();
        String storeId = FacebookAdHelper.extractStoreId(nativeAd);
        // Uses source value 3. The subtitle goes to body, the ad body goes to sponsor, and the
        // store id serves both as token and for choosing the format.
        builder.setSource(3).setFormat(resolveAdType(nativeAd)).setNativeAd(nativeAd).setTitle(nativeAd.getAdTitle()).setBody(nativeAd.getAdSubtitle()).setCallToAction(nativeAd.getAdCallToAction()).setToken(storeId).setSponsor(nativeAd.getAdBody());
        // A missing icon or cover image throws inside its try and is only logged, so the AdInfo is
        // still built without that URI.
        try {
            builder.setIconUri(Uri.parse(nativeAd.getAdIcon().getUrl()));
        } catch (Exception e) {
            Log.e("virgo", Log.getStackTraceString(e));
        }
        try {
            builder.setImageUri(Uri.parse(nativeAd.getAdCoverImage().getUrl()));
        } catch (Exception e) {
            Log.e("virgo", Log.getStackTraceString(e));
        }
        return builder.build();
    }
}
