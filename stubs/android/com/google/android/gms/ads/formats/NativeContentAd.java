// Stand-in for Google Mobile Ads' formats.NativeContentAd (Play services is not served): a
// content ad as NativeAd describes; the advertiser is the app's label, the logo its icon.
package com.google.android.gms.ads.formats;

import android.content.Context;

import com.google.android.gms.ads.AdListener;

public final class NativeContentAd extends NativeAd {

    public NativeContentAd(Context context, String adUnitId, AdListener adListener) {
        super(context, adUnitId, adListener, "Open");
    }

    public Image getLogo() {
        return getImage();
    }

    public CharSequence getAdvertiser() {
        return getBody();
    }

    public interface OnContentAdLoadedListener {
        void onContentAdLoaded(NativeContentAd ad);
    }
}
