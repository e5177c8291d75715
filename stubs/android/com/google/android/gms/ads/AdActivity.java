// Stand-in for Google Mobile Ads' AdActivity (Play services is not served): shows the interstitial
// passed to it by InterstitialAd.show() (its ad unit as text) and reports opened, left-application
// (on a tap) and closed to the ad's listener.
package com.google.android.gms.ads;

import android.app.Activity;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

public class AdActivity extends Activity {
    static InterstitialAd showing;
    private InterstitialAd ad;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ad = showing;
        showing = null;
        if (ad == null) {
            finish();
            return;
        }
        TextView content = new TextView(this);
        content.setGravity(Gravity.CENTER);
        content.setText(ad.adUnitId);
        content.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ad.adListener != null) {
                    ad.adListener.onAdLeftApplication();
                }
                finish();
            }
        });
        setContentView(content);
        if (ad.adListener != null) {
            ad.adListener.onAdOpened();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (ad != null && ad.adListener != null) {
            ad.adListener.onAdClosed();
        }
    }
}
