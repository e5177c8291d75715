package com.taltevel.ads.internal.admob;

import android.content.Context;
import android.os.Bundle;

import com.taltevel.ads.AdError2;

/**
 * A loader of one ad network. load reports the ad or the failure to the load listener, and the
 * ad's impressions and clicks to the click listener; both get the extras the load was called with.
 */
public interface AdAdapter<T> {

    void load(Context context, Bundle extras, AdLoadListener<T> loadListener, AdClickListener<T> clickListener);

    interface AdLoadListener<T> {
        void onAdLoaded(Bundle extras, T ad);

        void onAdError(Bundle extras, AdError2 error);
    }

    interface AdClickListener<T> {
        void onImpression(T ad);

        void onClick(T ad);
    }
}
