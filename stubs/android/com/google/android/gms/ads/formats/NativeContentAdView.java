// Stand-in for Google Mobile Ads' formats.NativeContentAdView (Play services is not served): the
// NativeAdView of a content ad, told which views show its own assets.
package com.google.android.gms.ads.formats;

import android.content.Context;
import android.view.View;

public final class NativeContentAdView extends NativeAdView {
    public NativeContentAdView(Context context) {
        super(context);
    }

    public void setLogoView(View view) {
        addAssetView(view);
    }
}
