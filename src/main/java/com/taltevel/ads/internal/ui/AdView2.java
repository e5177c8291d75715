package com.taltevel.ads.internal.ui;

import android.content.Context;
import android.widget.FrameLayout;

/**
 * Base of the views a {@link ViewFactory} creates.
 */
public abstract class AdView2 extends FrameLayout {

    public AdView2(Context context) {
        super(context);
    }
}
