/*
 * Handles broadcasts tied to shown notifications: a click logs the event and opens a screen, a
 * delete logs the dismissal, and a timezone change restarts NotifyInstanceService. Clicks open the
 * content screen directly only while the app already has live activities; otherwise HomeActivity
 * starts with the whole notification bundle. buildTargetIntent maps the notification type to the
 * screen to open.
 */
package com.zenralix.youtunes.notification;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.zenralix.youtunes.MusicApp;
import com.zenralix.youtunes.track.EventLogger;
import com.zenralix.youtunes.ui.HomeActivity;
import com.zenralix.youtunes.ui.album.AlbumDetailsActivity;
import com.zenralix.youtunes.ui.playback.PlaybackActivity;
import com.zenralix.youtunes.ui.playlist.PlaylistDetailsActivity;
import com.zenralix.youtunes.ui.topcharts.TopChartDetailsActivity;

import java.util.Calendar;

public class NotifyActionReceiver extends BroadcastReceiver {


    /**
     * Types "1" to "4" pick the playlist, album, top chart and playback screens, each given the
     * info bytes under its own extra key; any other type, null included, opens HomeActivity with
     * no info. For example, "2" yields AlbumDetailsActivity with EXTRA_ALBUM_INFO.
     */
    public static Intent buildTargetIntent(String notifyType, byte[] notifyInfoByte) {
        Intent intent = null;
        if (TextUtils.equals(notifyType, "1")) {
            intent = new Intent(MusicApp.getInstance(), PlaylistDetailsActivity.class);
            intent.putExtra("EXTRA_PLAYLIST_INFO", notifyInfoByte);
        } else if (TextUtils.equals(notifyType, "2")) {
            intent = new Intent(MusicApp.getInstance(), AlbumDetailsActivity.class);
            intent.putExtra("EXTRA_ALBUM_INFO", notifyInfoByte);
        } else if (TextUtils.equals(notifyType, "3")) {
            intent = new Intent(MusicApp.getInstance(), TopChartDetailsActivity.class);
            intent.putExtra("EXTRA_TOP_CHART_INFO", notifyInfoByte);
        } else if (TextUtils.equals(notifyType, "4")) {
            intent = new Intent(MusicApp.getInstance(), PlaybackActivity.class);
            intent.putExtra("EXTRA_TRACK_INFO", notifyInfoByte);
        } else {
            intent = new Intent(MusicApp.getInstance(), HomeActivity.class);
        }
        // CLEAR_TOP brings an existing instance of the target forward by finishing activities
        // above it, and EXTRA_SOURCE marks the launch as coming from a notification.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra("EXTRA_SOURCE", "byNotify");
        return intent;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        Bundle extras = intent.getExtras();
        if (TextUtils.equals(action, "com.zenralix.free.music.notify_action")) {
            String notifyType = extras.getString("notify_type");
            String notifyTitle = extras.getString("notify_title");
            // The click is logged with the local hour of day, 0 to 23, as text.
            int hourOfDay = Calendar.getInstance().get(Calendar.HOUR_OF_DAY);
            EventLogger.logNotifyTimed("event_notify_click",
                    notifyTitle, extras.getBoolean("notify_individuation"),
                    extras.getBoolean("notify_retry"), String.valueOf(hourOfDay));
            Intent startIntent;
            if (MusicApp.getInstance().hasActiveActivities()) {
                byte[] notifyInfoByte = extras.getByteArray("notify_info");
                startIntent = buildTargetIntent(notifyType, notifyInfoByte);
            } else {
                // With no activity alive, Home receives all extras, notify_type and notify_info
                // included, instead of a detail screen being opened.
                startIntent = new Intent(MusicApp.getInstance(), HomeActivity.class);
                startIntent.putExtras(extras);
            }
            // NEW_TASK is required because the activity is started from the application context,
            // not from an activity.
            startIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            MusicApp.getInstance().startActivity(startIntent);
        } else if (android.text.TextUtils.equals(action, Intent.ACTION_TIMEZONE_CHANGED)) {
            Intent refreshService = new Intent(MusicApp.getInstance(), NotifyInstanceService.class);
            MusicApp.getInstance().startService(refreshService);
        } else if (TextUtils.equals(action, "com.zenralix.free.music.notify_delete")) {
            EventLogger.logNotifyResult("event_notify_delete",
                    extras.getString("notify_title"),
                    extras.getBoolean("notify_individuation"),
                    extras.getBoolean("notify_retry"));
        }
    }
}
