// Stand-in for Google Mobile Ads' AdView, the banner (Play services is not served): an ad view as
// BaseAdView describes.
package com.google.android.gms.ads;

import android.content.Context;

public final class AdView extends BaseAdView {
    public AdView(Context context) {
        super(context);
    }
}
