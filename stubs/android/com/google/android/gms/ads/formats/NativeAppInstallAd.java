// Stand-in for Google Mobile Ads' formats.NativeAppInstallAd (Play services is not served): an
// app-install ad as NativeAd describes, for the app it runs in; its icon is the app's icon, its
// store Google Play, and it carries no star rating.
package com.google.android.gms.ads.formats;

import android.content.Context;

import com.google.android.gms.ads.AdListener;

public final class NativeAppInstallAd extends NativeAd {

    public NativeAppInstallAd(Context context, String adUnitId, AdListener adListener) {
        super(context, adUnitId, adListener, "Install");
    }

    public Image getIcon() {
        return getImage();
    }

    public CharSequence getStore() {
        return "Google Play";
    }

    public Double getStarRating() {
        return null;
    }

    public interface OnAppInstallAdLoadedListener {
        void onAppInstallAdLoaded(NativeAppInstallAd ad);
    }
}
