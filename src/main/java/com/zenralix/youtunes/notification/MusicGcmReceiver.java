/*
 * Receives GCM pushes and turns notification payloads into a wakeful start of NotifyHandleService.
 * Topic broadcasts and messages carrying notify_reason are tagged as non-individual or individual
 * deliveries and clear the stored notify_id. Any other message, or an intent without extras, only
 * sends a retry broadcast, and only while a notify_id is still stored and the network is up.
 */
package com.zenralix.youtunes.notification;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.google.android.gms.gcm.GcmReceiver;
import com.zenralix.youtunes.MusicApp;
import com.zenralix.youtunes.prefs.ConfigPreferences;
import com.zenralix.youtunes.track.EventLogger;
import com.zenralix.youtunes.utility.NetworkUtils;

public class MusicGcmReceiver extends GcmReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        super.onReceive(context, intent);
        Log.d("","收到gcm消息");
        if (intent.getExtras() != null) {
            handleMessage(context, intent.getStringExtra("from"), intent.getExtras());
        } else {
            retryPendingNotify();
        }
    }


    /**
     * data is non-null when called from onReceive; the topic branch relies on that, since it
     * checks only the sender.
     */
    public void handleMessage(Context context, String from, Bundle data) {
        if (!TextUtils.isEmpty(from) && from.startsWith("/topics/")) {
            EventLogger.logNotifyResult("event_notify_receive", data.getString("notify_title"), false, false);
            data.putBoolean("notify_individuation", false);
            data.putBoolean("notify_retry", false);
            startNotifyService(context, data);
            // Clearing notify_id leaves nothing pending for a later retry to ask for.
            ConfigPreferences.getInstance().putString2("notify_id", "");
        } else if (data != null && data.containsKey("notify_reason")) {
            EventLogger.logNotifyResult("event_notify_receive", data.getString("notify_title"), true, false);
            data.putBoolean("notify_individuation", true);
            data.putBoolean("notify_retry", false);
            startNotifyService(context, data);
            ConfigPreferences.getInstance().putString2("notify_id", "");
        } else {
            retryPendingNotify();
        }
    }


    private void startNotifyService(Context context, Bundle extras) {
        Intent service = new Intent(context, NotifyHandleService.class);
        service.putExtras(extras);
        // startWakefulService holds a wake lock until the started service calls
        // completeWakefulIntent with this intent.
        startWakefulService(context, service);
    }

    /**
     * Sends nothing when offline or when no notify_id is stored.
     */
    private void retryPendingNotify() {
        if (NetworkUtils.isNetworkAvailable(MusicApp.getInstance())
                && !TextUtils.isEmpty(ConfigPreferences.getInstance().readString("notify_id"))) {
            Intent retryIntent = new Intent();
            retryIntent.setAction("com.zenralix.free.music.retry_notify_action");
            MusicApp.getInstance().sendBroadcast(retryIntent);
        }
    }

}
