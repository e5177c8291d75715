package com.taltevel.ads.internal.ui;

import android.content.Context;

/**
 * Creates the view that shows an ad of the given type.
 */
public interface ViewFactory {
    AdView2 create(Context context, String type);
}
