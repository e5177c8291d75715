/*
 * Base for receivers that register themselves on a given Context using a filter supplied by the
 * subclass; a fresh filter is built on each register, and unregister must follow a register on the
 * same context.
 */
package com.zenralix.youtunes.ui.lockscreen;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;

public abstract class BaseBroadcastReceiver extends BroadcastReceiver {
    protected abstract IntentFilter createIntentFilter();

    public void register(Context context) {
        context.registerReceiver(this, createIntentFilter());
    }

    public void unregister(Context context) {
        context.unregisterReceiver(this);
    }
}
