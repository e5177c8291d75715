/*
 * Replays one push saved after a network failure. On a connectivity change or the retry broadcast,
 * it checks for an available network and a saved notify_id. It then rebuilds the push from
 * ConfigPreferences, clears the saved id and starts NotifyHandleService with it.
 */
package com.zenralix.youtunes.notification;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.text.TextUtils;

import com.zenralix.youtunes.MusicApp;
import com.zenralix.youtunes.prefs.ConfigPreferences;
import com.zenralix.youtunes.track.EventLogger;
import com.zenralix.youtunes.utility.NetworkUtils;

public class RetryReceiver extends BroadcastReceiver {
    public RetryReceiver() {

    }

    @Override
    public void onReceive(Context context, Intent intent) {

        String action = intent.getAction();

        if (TextUtils.equals(action, ConnectivityManager.CONNECTIVITY_ACTION)
                || TextUtils.equals(action, "com.zenralix.free.music.retry_notify_action")) {
            if (NetworkUtils.isNetworkAvailable(MusicApp.getInstance())
                    && !TextUtils.isEmpty(ConfigPreferences.getInstance().readString("notify_id"))) {
                Bundle bundle = buildRetryBundle();
                // Checked again on the built bundle because the id is read a second time from
                // preferences.
                if (!TextUtils.isEmpty(bundle.getString("notify_id", ""))) {
                    Intent notifyIntent = new Intent(context, NotifyHandleService.class);
                    notifyIntent.putExtras(bundle);
                    MusicApp.getInstance().startService(notifyIntent);

                    EventLogger.logNotifyResult("event_notify_retry", bundle.getString("notify_title"), bundle.getBoolean("notify_individuation"), true);
                }
            }
        }
    }

    /**
     * Marks the bundle as a retry and blanks the saved id in the same call, so each saved push is
     * replayed once; if that attempt fails on the network again, NotifyHandleService saves it
     * back. notify_icon_url is not stored, so the retry's cover comes only from the fetched item.
     */
    private synchronized Bundle buildRetryBundle() {
        Bundle bundle = new Bundle();
        bundle.putString("notify_id", ConfigPreferences.getInstance().readString("notify_id"));
        bundle.putString("notify_title", ConfigPreferences.getInstance().readString("notify_title"));
        bundle.putString("notify_subtitle", ConfigPreferences.getInstance().readString("notify_subtitle"));
        bundle.putString("notify_type", ConfigPreferences.getInstance().readString("notify_type"));
        bundle.putString("notify_reason", ConfigPreferences.getInstance().readString("notify_reason"));
        bundle.putBoolean("notify_individuation", ConfigPreferences.getInstance().readBoolean("notify_individuation"));
        bundle.putBoolean("notify_retry", true);
        ConfigPreferences.getInstance().putString2("notify_id", "");

        return bundle;
    }
}
