package com.zenralix.youtunes.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.media.session.MediaSession;
import android.os.ResultReceiver;
import android.support.v4.media.session.MediaSessionCompat;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;

import com.zenralix.free.music.R;
import com.zenralix.youtubeplayer.PlayerJsBridge;
import com.zenralix.youtunes.testing.AppTest;
import com.zenralix.youtunes.ui.HomeActivity;
import com.zenralix.youtunes.ui.playback.PlaybackActivity;
import com.zenralix.youtunes.ui.playback.PlaybackController;

import java.lang.reflect.Field;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowWindowManagerImpl;

/**
 * Playback goes on with the app in the background: the service MusicApp starts keeps the media
 * session, the headset receiver and the ongoing notification, whose buttons steer the player.
 */
public class BackgroundPlaybackTest extends AppTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private final PlaybackController controller = PlaybackController.getInstance();

    @Test
    public void playsOnInTheBackgroundSteeredByItsNotificationMediaButtonsAndHeadset() throws Exception {
        shadowOf(app).grantPermissions(Manifest.permission.SYSTEM_ALERT_WINDOW);
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        // The system creates the service the app started.
        waitFor("the playback service", () -> startedService() != null);
        PlaybackService service = Robolectric.buildService(PlaybackService.class, startedService()).create().startCommand(0, 1).get();

        waitFor("the home feed", () -> texts(home).contains("Late Night Vibes"));
        Activity details = open(clickRow(home, "Late Night Vibes"));
        waitFor("the playlist's tracks", () -> texts(details).contains("Night Bloom"));
        details.findViewById(R.id.btn_action).performClick();
        ActivityController<PlaybackActivity> screen = Robolectric.buildActivity(PlaybackActivity.class,
                shadowOf(details).getNextStartedActivity()).setup();
        page().onReady(true);
        page().onStateChanged(1);
        waitFor("the ongoing notification", () -> notification() != null && (notification().flags & Notification.FLAG_ONGOING_EVENT) != 0);
        assertEquals("Night Bloom", notification().extras.getString(Notification.EXTRA_TITLE));
        assertEquals(1000, shadowOf(service).getLastForegroundNotificationId());
        screen.pause().stop(); // the app goes to the background; the player window floats

        action("Pause").send();
        waitFor("paused", () -> !controller.isPlaying() && lastScript().contains("pauseVideo"));
        page().onStateChanged(2);
        waitFor("the paused notification", () -> (notification().flags & Notification.FLAG_ONGOING_EVENT) == 0);
        assertTrue(shadowOf(service).isForegroundStopped());

        mediaButton(service, KeyEvent.KEYCODE_MEDIA_PLAY);
        waitFor("playing by the headset's play key", () -> controller.isPlaying() && lastScript().contains("playVideo"));
        page().onStateChanged(1);
        mediaButton(service, KeyEvent.KEYCODE_MEDIA_PAUSE);
        waitFor("paused by its pause key", () -> !controller.isPlaying());
        page().onStateChanged(2);
        action("Play").send();
        waitFor("playing", () -> controller.isPlaying());
        page().onStateChanged(1);

        app.sendBroadcast(new Intent(AudioManager.ACTION_AUDIO_BECOMING_NOISY));
        waitFor("paused by the unplugged headset", () -> !controller.isPlaying());
        page().onStateChanged(2);

        PendingIntent next = action("Next");
        next.send();
        waitFor("the next track", () -> "Late Night Letters".equals(notification().extras.getString(Notification.EXTRA_TITLE)));
        page().onStateChanged(1);
        waitFor("the ongoing notification", () -> (notification().flags & Notification.FLAG_ONGOING_EVENT) != 0);
        notification().deleteIntent.send(); // playing, the notification stays and so does playback
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertTrue(controller.isPlaying() && controller.isWindowShowing());

        // Paused and swiped away, the notification ends playback and the window; its buttons then do nothing.
        action("Pause").send();
        page().onStateChanged(2);
        waitFor("the paused notification", () -> (notification().flags & Notification.FLAG_ONGOING_EVENT) == 0);
        notification().deleteIntent.send();
        waitFor("the end of playback", () -> notification() == null);
        assertFalse(controller.isWindowShowing());
        assertNull(controller.getCurrentTrack());
        next.send();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertNull(controller.getCurrentTrack());
    }

    /**
     * The system hands a media key to the app's active media session, through the session's
     * callback binder.
     */
    private static void mediaButton(PlaybackService service, int keyCode) throws Exception {
        Field session = PlaybackService.class.getDeclaredField("mediaSession");
        session.setAccessible(true);
        MediaSession framework = (MediaSession) ((MediaSessionCompat) session.get(service)).getMediaSession();
        Field stub = MediaSession.class.getDeclaredField("mCbStub");
        stub.setAccessible(true);
        Intent key = new Intent(Intent.ACTION_MEDIA_BUTTON).putExtra(Intent.EXTRA_KEY_EVENT, new KeyEvent(KeyEvent.ACTION_DOWN, keyCode));
        stub.get(framework).getClass().getMethod("onMediaButton", String.class, int.class, int.class, Intent.class, int.class,
                ResultReceiver.class).invoke(stub.get(framework), "com.android.systemui", 0, 1000, key, 0, null);
    }

    private Intent startedService() {
        for (Intent intent : shadowOf(app).getAllStartedServices()) {
            if (intent.getComponent().getClassName().equals(PlaybackService.class.getName())) {
                return intent;
            }
        }
        return null;
    }

    private Notification notification() {
        return shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(1000);
    }

    /** The notification's button, once it shows. */
    private PendingIntent action(String title) {
        PendingIntent[] found = new PendingIntent[1];
        waitFor("the " + title + " button", () -> {
            for (Notification.Action action : notification().actions) {
                found[0] = title.contentEquals(action.title) ? action.actionIntent : found[0];
            }
            return found[0] != null;
        });
        return found[0];
    }

    /** The player's web view, in the floating window. */
    private WebView webView() {
        for (View root : ((ShadowWindowManagerImpl) Shadow.extract(app.getSystemService(Context.WINDOW_SERVICE))).getViews()) {
            for (View view : views(root)) {
                if (view instanceof WebView) {
                    return (WebView) view;
                }
            }
        }
        throw new AssertionError("no player window");
    }

    private PlayerJsBridge page() {
        return (PlayerJsBridge) shadowOf(webView()).getJavascriptInterface("remote");
    }

    private String lastScript() {
        return String.valueOf(shadowOf(webView()).getLastEvaluatedJavascript());
    }
}
