package com.taltevel.ads.internal.util;

import android.content.Context;
import android.text.TextUtils;

import java.util.UUID;

/**
 * A random identifier made on first use and kept in the SDK preferences.
 */
public class IdentifierProvider {
    private static IdentifierProvider instance;
    private Context context;

    private IdentifierProvider(Context context) {
        this.context = context;
    }

    public static synchronized IdentifierProvider getInstance(Context context) {
        if (instance == null) {
            instance = new IdentifierProvider(context);
        }
        return instance;
    }

    public synchronized String getIdentifier() {
        String id = Prefs.getInstance(context).getString("identifier", "");
        if (TextUtils.isEmpty(id)) {
            id = UUID.randomUUID().toString();
            Prefs.getInstance(context).putString("identifier", id);
        }
        return id;
    }
}
