/*
 * Loads a NativeAppInstallAd2 and converts the first result into an AdInfo for the load listener.
 * load creates the ad on the application context and attaches an AppInstallAdListener that maps an
 * empty list or an error string to AdError2. It then posts a task that calls load(1) on the main
 * thread. buildAd copies the title, call to action, sponsor, token, body, icon and image URLs into
 * the builder.
 */
package com.taltevel.ads.internal.admob;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.taltevel.ads.AdError2;
import com.taltevel.ads.formats.AdInfo;
import com.taltevel.ads.formats.AdType;
import com.taltevel.ads.internal.appinstall.AppInstallAdListener;
import com.taltevel.ads.internal.appinstall.NativeAppInstallAd2;

import java.util.List;

public class AppInstallLoader implements AdAdapter {
    private Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Holds only the task from the latest load call, since each call overwrites it.
     */
    private Runnable refreshTask;

    @Override
    public void load(Context context, final Bundle bundle, final AdAdapter.AdLoadListener adLoadListener, AdAdapter.AdClickListener adClickListener) {
        final NativeAppInstallAd2 nativeAppInstallAd = new NativeAppInstallAd2(context.getApplicationContext());
        nativeAppInstallAd.setAdListener(new AppInstallAdListener() {
            @Override
            public void onLoaded(List<NativeAppInstallAd2> list) {
                // A null or empty list is reported as no fill; when several ads arrive, only the
                // first is used.
                if (list == null || list.size() <= 0) {
                    adLoadListener.onAdError(bundle, new AdError2("no fill"));
                } else {
                    adLoadListener.onAdLoaded(bundle, AppInstallLoader.this.buildAd(list.get(0)));
                }
            }

            @Override
            public void onError(String str) {
                adLoadListener.onAdError(bundle, new AdError2(str));
            }
        });
        this.refreshTask = new Runnable() {
            @Override
            public void run() {
                nativeAppInstallAd.load(1);
            }
        };
        this.mainHandler.post(this.refreshTask);
    }

    private AdInfo buildAd(NativeAppInstallAd2 nativeAppInstallAd2) {
        // Uses source value 7, and the format is set to AppInstall without inspecting the ad.
        AdInfo.Builder nativeAd = new AdInfo.Builder().setSource(7).setNativeAd(nativeAppInstallAd2);
        AdInfo.Builder title = nativeAd.setTitle(nativeAppInstallAd2.getTitle());
        title.setFormat(AdType.AppInstall);
        AdInfo.Builder callToAction = title.setCallToAction(nativeAppInstallAd2.getCallToAction());
        callToAction.setSponsor(nativeAppInstallAd2.getSponsor());
        AdInfo.Builder token = callToAction.setToken(nativeAppInstallAd2.getToken());
        token.setBody(nativeAppInstallAd2.getBody());
        // Each URL parse is wrapped separately, so a failing icon URL is logged and the image URL
        // is still tried; the AdInfo is built either way.
        try {
            token.setIconUri(Uri.parse(nativeAppInstallAd2.getIconUrl()));
        } catch (Exception e) {
            Log.e("virgo", Log.getStackTraceString(e));
        }
        try {
            token.setImageUri(Uri.parse(nativeAppInstallAd2.getImageUrl()));
        } catch (Exception e) {
            Log.e("virgo", Log.getStackTraceString(e));
        }
        return token.build();
    }
}
