// Stand-in for Google Mobile Ads' formats.NativeAppInstallAdView (Play services is not served):
// the NativeAdView of an app-install ad, told which views show its own assets.
package com.google.android.gms.ads.formats;

import android.content.Context;
import android.view.View;

public final class NativeAppInstallAdView extends NativeAdView {
    public NativeAppInstallAdView(Context context) {
        super(context);
    }

    public void setIconView(View view) {
        addAssetView(view);
    }

    public void setStarRatingView(View view) {
        addAssetView(view);
    }
}
