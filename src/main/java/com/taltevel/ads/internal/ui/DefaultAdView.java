package com.taltevel.ads.internal.ui;

import android.content.Context;

/**
 * The SDK's own ad view, one per ad type.
 */
public class DefaultAdView extends AdView2 {
    private final String type;

    public DefaultAdView(Context context, String type) {
        super(context);
        this.type = type;
    }
}
