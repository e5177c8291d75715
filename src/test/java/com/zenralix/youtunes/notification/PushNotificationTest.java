package com.zenralix.youtunes.notification;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.os.Looper;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.google.android.gms.gcm.GcmReceiver;
import com.zenralix.free.music.R;
import com.zenralix.youtunes.datasource.model.YTMusic;
import com.zenralix.youtunes.prefs.ConfigPreferences;
import com.zenralix.youtunes.testing.AppTest;
import com.zenralix.youtunes.ui.HomeActivity;
import com.zenralix.youtunes.ui.album.AlbumDetailsActivity;
import com.zenralix.youtunes.ui.playback.PlaybackActivity;
import com.zenralix.youtunes.ui.playlist.PlaylistDetailsActivity;
import com.zenralix.youtunes.ui.topcharts.TopChartDetailsActivity;
import com.zenralix.youtunes.utility.NetworkUtils;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowLog;

public class PushNotificationTest extends AppTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private final NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
    private ServiceController<NotifyHandleService> notifyService;

    /** Plays the system: waits for the app to start a service of that type and returns the intent. */
    private Intent started(Class<? extends Service> type) {
        Intent[] intent = new Intent[1];
        waitFor(type.getSimpleName() + " to be started", () -> {
            for (Intent i; (i = shadowOf(app).getNextStartedService()) != null; ) {
                if (i.getComponent().getClassName().equals(type.getName())) {
                    intent[0] = i;
                }
            }
            return intent[0] != null;
        });
        return intent[0];
    }

    /** Hands the started NotifyHandleService its intent and waits for the notification it posts. */
    private Notification notifyServiceRuns() {
        List<Notification> shown = shadowOf(notifications).getAllNotifications();
        Intent intent = started(NotifyHandleService.class);
        notifyService = notifyService == null ? Robolectric.buildService(NotifyHandleService.class, intent).create()
                : notifyService.withIntent(intent);
        notifyService.startCommand(0, 1);
        waitFor("the notification", () -> shadowOf(notifications).getAllNotifications().size() > shown.size());
        List<Notification> all = new ArrayList<>(shadowOf(notifications).getAllNotifications());
        all.removeAll(shown);
        return all.get(0);
    }

    private static Bundle push(String type, String id, String title) {
        Bundle data = new Bundle();
        data.putString("notify_type", type);
        data.putString("notify_id", id);
        data.putString("notify_title", title);
        data.putString("notify_subtitle", "New this week");
        return data;
    }

    private String shown(Notification notification, int textId) {
        return ((TextView) notification.contentView.apply(app, new FrameLayout(app)).findViewById(textId)).getText().toString();
    }

    /** Taps the notification; returns the screen the app then starts. */
    private Intent tap(Notification notification) throws PendingIntent.CanceledException {
        while (shadowOf(app).getNextStartedActivity() != null) {
            // earlier screens
        }
        notification.contentIntent.send();
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(app).getNextStartedActivity();
    }

    @Test
    public void topicPushShowsAPlaylistWhichTheTapOpens() throws Exception {
        Robolectric.buildService(NotifyInstanceService.class, started(NotifyInstanceService.class)).create().startCommand(0, 1);
        waitFor("the push token on the server", () -> !server.gcmTokens().isEmpty());
        String token = server.gcmTokens().keySet().iterator().next();
        waitFor("the token kept", () -> token.equals(ConfigPreferences.getInstance().readString("cloud_message_token")));
        String topic = NetworkUtils.getNotifyTopic();
        assertEquals(topic, ConfigPreferences.getInstance().readString("user_topic"));
        assertTrue(ShadowLog.getLogsForTag("GcmPubSub").stream().anyMatch(l -> l.msg.equals("subscribed to /topics/" + topic)));

        GcmReceiver.deliver(app, "/topics/" + topic, push("1", "p01", "Playlist of the week"));
        Notification notification = notifyServiceRuns();
        assertEquals("Playlist of the week", shown(notification, R.id.notify_title));
        assertEquals("New this week", shown(notification, R.id.notify_subtitle));

        // No screen of the app is open: the tap opens the home screen, which opens the playlist.
        Intent home = tap(notification);
        assertEquals(HomeActivity.class.getName(), home.getComponent().getClassName());
        HomeActivity homeActivity = Robolectric.buildActivity(HomeActivity.class, home).setup().get();
        Intent playlist;
        while (!(playlist = shadowOf(homeActivity).getNextStartedActivity()).getComponent().getClassName()
                .equals(PlaylistDetailsActivity.class.getName())) {
            // the intro of the first start
        }
        PlaylistDetailsActivity details = Robolectric.buildActivity(PlaylistDetailsActivity.class, playlist).setup().get();
        waitFor("the playlist's tracks", () -> texts(details).contains("Echoes"));
        assertTrue(texts(details).contains("Fresh Pop Hits"));
    }

    @Test
    public void personalPushesOfEachTypeOpenTheirScreen() throws Exception {
        PackageInfo store = new PackageInfo();
        store.packageName = "com.android.vending";
        shadowOf(app.getPackageManager()).installPackage(store);
        server.publishRelease(10053, "1.0.53", false, 0);
        Robolectric.buildActivity(HomeActivity.class).setup();
        Object[][] pushes = {
                {"2", "al1", AlbumDetailsActivity.class, "EXTRA_ALBUM_INFO"},
                {"3", "c1", TopChartDetailsActivity.class, "EXTRA_TOP_CHART_INFO"},
                {"4", "t01", PlaybackActivity.class, "EXTRA_TRACK_INFO"}};
        for (Object[] p : pushes) {
            Bundle data = push((String) p[0], (String) p[1], "For you");
            data.putString("notify_reason", "you played Echoes");
            GcmReceiver.deliver(app, "1234567", data);
            Notification notification = notifyServiceRuns();
            assertTrue(shown(notification, R.id.notify_subtitle).endsWith(": you played Echoes"));
            // A screen of the app is open: the tap opens the pushed item's screen directly.
            Intent screen = tap(notification);
            assertEquals(((Class<?>) p[2]).getName(), screen.getComponent().getClassName());
            assertEquals("byNotify", screen.getStringExtra("EXTRA_SOURCE"));
            assertTrue(screen.getByteArrayExtra((String) p[3]).length > 0);
        }
        // An upgrade push: the store notification for the new release.
        Bundle upgrade = push("5", "", "Update");
        upgrade.putString("notify_reason", "new version");
        GcmReceiver.deliver(app, "1234567", upgrade);
        assertEquals("New version 1.0.53", notifyServiceRuns().extras.getCharSequence(Notification.EXTRA_TITLE).toString());
    }

    @Test
    public void aPushFetchedInVainIsRetriedOnceOnReconnectAndUnknownItemsAreDropped() throws Exception {
        // What NotifyHandleService keeps of a push whose item could not be fetched for want of network.
        ConfigPreferences prefs = ConfigPreferences.getInstance();
        prefs.putString2("notify_id", "al1");
        prefs.putString2("notify_type", "2");
        prefs.putString2("notify_title", "Album of the week");
        prefs.putString2("notify_subtitle", "Out now");
        prefs.putBoolean2("notify_individuation", false);

        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        Notification notification = notifyServiceRuns();
        assertEquals("Album of the week", shown(notification, R.id.notify_title));
        assertEquals("", prefs.readString("notify_id"));
        Intent tapped = shadowOf(notification.contentIntent).getSavedIntent();
        assertTrue(tapped.getBooleanExtra("notify_retry", false));
        assertEquals("City of Echoes", YTMusic.AlbumInfo.parseFrom(tapped.getByteArrayExtra("notify_info")).getName());
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(shadowOf(app).getNextStartedService());

        int shown = shadowOf(notifications).getAllNotifications().size();
        GcmReceiver.deliver(app, "/topics/" + NetworkUtils.getNotifyTopic(), push("1", "p99", "Gone"));
        notifyService.withIntent(started(NotifyHandleService.class)).startCommand(0, 3);
        GcmReceiver.deliver(app, "/topics/" + NetworkUtils.getNotifyTopic(), push("1", "p02", "Rock on"));
        assertEquals("Rock on", shown(notifyServiceRuns(), R.id.notify_title));
        assertEquals(shown + 1, shadowOf(notifications).getAllNotifications().size());
        assertEquals("", prefs.readString("notify_id"));
    }
}
