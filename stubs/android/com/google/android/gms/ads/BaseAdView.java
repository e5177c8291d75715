// Stand-in for Google Mobile Ads' BaseAdView (Play services is not served), the shared part of
// AdView and NativeExpressAdView: loadAd reports onAdLoaded (or onAdFailedToLoad when offline) on
// the main looper and then shows the ad unit's text at the requested AdSize; a tap reports
// onAdOpened.
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

abstract class BaseAdView extends FrameLayout {
    private String adUnitId;
    private AdSize adSize;
    private AdListener adListener;

    BaseAdView(Context context) {
        super(context);
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void setAdSize(AdSize adSize) {
        this.adSize = adSize;
    }

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    public void loadAd(AdRequest request) {
        final int errorCode = request.errorCode(getContext());
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (errorCode != 0) {
                    if (adListener != null) {
                        adListener.onAdFailedToLoad(errorCode);
                    }
                    return;
                }
                removeAllViews();
                TextView content = new TextView(getContext());
                content.setGravity(Gravity.CENTER);
                content.setText(adUnitId);
                content.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (adListener != null) {
                            adListener.onAdOpened();
                        }
                    }
                });
                addView(content, new LayoutParams(toPixels(adSize.width, ViewGroup.LayoutParams.MATCH_PARENT),
                        toPixels(adSize.height, ViewGroup.LayoutParams.WRAP_CONTENT)));
                if (adListener != null) {
                    adListener.onAdLoaded();
                }
            }
        });
    }

    public void destroy() {
        adListener = null;
        removeAllViews();
    }

    private int toPixels(int dp, int otherwise) {
        return dp > 0 ? (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, getResources().getDisplayMetrics()) : otherwise;
    }
}
