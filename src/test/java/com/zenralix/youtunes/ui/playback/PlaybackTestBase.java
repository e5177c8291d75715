package com.zenralix.youtunes.ui.playback;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.webkit.WebView;

import com.zenralix.free.music.R;
import com.zenralix.youtubeplayer.PlayerJsBridge;
import com.zenralix.youtunes.testing.AppTest;
import com.zenralix.youtunes.ui.HomeActivity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** What the playback tests share: reaching a playlist from home, the player's page and its scripts. */
abstract class PlaybackTestBase extends AppTest {

    /** Home → the playlist's row → play all; returns the player screen. */
    static Activity playAll(String playlist, String firstTrack) {
        HomeActivity home = openHome();
        waitFor("the home feed", () -> texts(home).contains(playlist));
        Activity details = open(clickRow(home, playlist));
        waitFor("the playlist's tracks", () -> texts(details).contains(firstTrack));
        details.findViewById(R.id.btn_action).performClick();
        return open(started(details, PlaybackActivity.class));
    }

    static HomeActivity openHome() {
        // The floating player needs the overlay permission a user grants in the settings.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.SYSTEM_ALERT_WINDOW);
        return Robolectric.buildActivity(HomeActivity.class).setup().get();
    }

    /** The activity of that class the screen starts, passing over the ad screens it may start too. */
    static Intent started(Activity activity, Class<?> type) {
        Intent[] found = new Intent[1];
        waitFor(type.getSimpleName(), () -> {
            for (Intent intent; found[0] == null && (intent = shadowOf(activity).getNextStartedActivity()) != null; ) {
                found[0] = intent.getComponent().getClassName().equals(type.getName()) ? intent : null;
            }
            return found[0] != null;
        });
        return found[0];
    }

    /** The JS bridge the player's page calls, as the page calls it. */
    static PlayerJsBridge page() {
        return (PlayerJsBridge) shadowOf(webView()).getJavascriptInterface("remote");
    }

    /** The page has loaded the player. */
    static void ready() {
        page().onReady(true);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The page reports a player state (-1 unstarted, 0 ended, 1 playing, 2 paused, 3 buffering); the app takes it in. */
    static void state(int state) {
        page().onStateChanged(state);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Clicks a button of the screen; the app then does what follows on the main thread. */
    static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Clicks the screen's play mode button until its toast names the mode. */
    static void mode(Activity activity, String name) {
        for (int i = 0; i < 4; i++) {
            click(activity, R.id.btn_playmode);
            if (name.equals(toast())) {
                return;
            }
        }
        fail("no play mode " + name);
    }

    static WebView webView() {
        return (WebView) PlaybackController.getInstance().getPlayer().getChildAt(0);
    }

    /** The video the player last asked its page for: by the page's address until the page is ready, then by script. */
    static String loaded() {
        return lastScript().contains("loadVideoById(") ? lastScript().replaceAll(".*loadVideoById\\('([^']*)'.*", "$1")
                : shadowOf(webView()).getLastLoadedUrl().replaceAll(".*video=", "");
    }

    /** The last script the player ran on its page. */
    static String lastScript() {
        return String.valueOf(shadowOf(webView()).getLastEvaluatedJavascript());
    }

    static String current() {
        return PlaybackController.getInstance().getCurrentTrack().getName();
    }
}
