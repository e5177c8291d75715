package com.taltevel.ads.internal.ui;

import android.content.Context;

/**
 * Holds the factory of the views the SDK shows its ads in.
 */
public class ReferrerResolver {
    private static ReferrerResolver instance;
    private ViewFactory viewFactory;

    public static synchronized ReferrerResolver getInstance(Context context) {
        if (instance == null) {
            instance = new ReferrerResolver();
        }
        return instance;
    }

    public void setViewFactory(ViewFactory viewFactory) {
        this.viewFactory = viewFactory;
    }
}
