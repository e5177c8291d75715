package com.zenralix.youtunes.ui.playback;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.widget.TextView;

import com.zenralix.free.music.R;
import com.zenralix.youtubeplayer.PlayerJsBridge;
import com.zenralix.youtunes.testing.AppTest;
import com.zenralix.youtunes.ui.HomeActivity;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** What the playback tests share: reaching a playlist from home, the player's page and its scripts. */
abstract class PlaybackTestBase extends AppTest {

    static final String VID = "cAxYmfsB4Hb"; // Harbor Lights, the first of Rock Anthems

    /** Home → the playlist's row → play all; returns the player screen. */
    static Activity playAll(String playlist, String firstTrack) {
        return open(playAllIntent(playlist, firstTrack));
    }

    /** What play all on the playlist, reached from home, starts: the player screen. */
    static Intent playAllIntent(String playlist, String firstTrack) {
        HomeActivity home = openHome();
        waitFor("the home feed", () -> texts(home).contains(playlist));
        Activity details = open(clickRow(home, playlist));
        waitFor("the playlist's tracks", () -> texts(details).contains(firstTrack));
        details.findViewById(R.id.btn_action).performClick();
        return started(details, PlaybackActivity.class);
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

    static ActivityController<PlaybackActivity> playRockAnthems() {
        return Robolectric.buildActivity(PlaybackActivity.class, playAllIntent("Rock Anthems", "Harbor Lights")).setup();
    }

    /** The window's own view: the one that holds the player. */
    static View windowView(PlayerWindow window) {
        View view = PlaybackController.getInstance().getPlayer();
        while (view.getParent() instanceof View) {
            view = (View) view.getParent();
        }
        return view;
    }

    /** The system turns the screen as the window asked; the window's view hears of it. */
    static void rotate(PlayerWindow window, int orientation) {
        Configuration config = new Configuration(RuntimeEnvironment.getApplication().getResources().getConfiguration());
        config.orientation = orientation;
        windowView(window).dispatchConfigurationChanged(config);
    }

    static void clickHifi(PlayerWindow window) {
        ViewGroup controls = (ViewGroup) windowView(window).findViewById(R.id.btn_exit_full_screen).getParent();
        controls.getChildAt(1).performClick(); // the hi-fi button, top right
    }

    /** What the player answers when its page loads a URL; null lets the web view load it itself. */
    static WebResourceResponse request(String url) {
        return shadowOf(webView()).getWebViewClient().shouldInterceptRequest(webView(), new WebResourceRequest() {
            public Uri getUrl() { return Uri.parse(url); }
            public boolean isForMainFrame() { return false; }
            public boolean isRedirect() { return false; }
            public boolean hasGesture() { return false; }
            public String getMethod() { return "GET"; }
            public Map<String, String> getRequestHeaders() { return Collections.emptyMap(); }
        });
    }

    static String body(WebResourceResponse response) {
        try (InputStream in = response.getData()) {
            return new String(in.readAllBytes(), StandardCharsets.ISO_8859_1);
        } catch (IOException e) {
            throw new AssertionError(e);
        }
    }

    static Map<String, String> query(String form) {
        Map<String, String> map = new HashMap<>();
        for (String pair : form.split("&")) {
            String[] kv = pair.split("=", 2);
            map.put(Uri.decode(kv[0]), kv.length > 1 ? Uri.decode(kv[1].replace('+', ' ')) : "");
        }
        return map;
    }

    /** The texts a view shows (attached or not, as a toast's), in layout order. */
    static List<String> texts(List<View> roots) {
        List<String> texts = new ArrayList<>();
        for (View view : roots) {
            if (view instanceof TextView && view.getVisibility() == View.VISIBLE) {
                texts.add(((TextView) view).getText().toString());
            }
            for (int i = 0; view instanceof ViewGroup && view.getVisibility() == View.VISIBLE && i < ((ViewGroup) view).getChildCount(); i++) {
                texts.addAll(texts(Collections.singletonList(((ViewGroup) view).getChildAt(i))));
            }
        }
        return texts;
    }
}
