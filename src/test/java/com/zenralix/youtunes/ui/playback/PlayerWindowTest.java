package com.zenralix.youtunes.ui.playback;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.databinding.DataBindingUtil;
import android.media.MediaCodecInfo;
import android.media.MediaFormat;
import android.net.Uri;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.widget.TextView;

import com.zenralix.free.music.R;
import com.zenralix.youtubeplayer.YoutubePlayer;
import com.zenralix.youtunes.prefs.ConfigPreferences;
import com.zenralix.youtunes.ui.HomeActivity;
import com.zenralix.youtunes.ui.login.InsetAdActivity;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.MediaCodecInfoBuilder;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaCodecList;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWindowManagerImpl;

/**
 * The floating player window. The web view runs no script here, so the tests do the page's part:
 * they ask the player's interceptor for what the page loads and call the bridge as the page does.
 */
public class PlayerWindowTest extends PlaybackTestBase {

    private static final String VID = "cAxYmfsB4Hb"; // Harbor Lights, the first of Rock Anthems

    @Before
    public void deviceDecodesAvcAndAac() {
        for (MediaFormat format : new MediaFormat[]{MediaFormat.createVideoFormat("video/avc", 1920, 1080),
                MediaFormat.createAudioFormat("audio/mp4a-latm", 44100, 2)}) {
            ShadowMediaCodecList.addCodec(MediaCodecInfoBuilder.newBuilder().setName(format.getString(MediaFormat.KEY_MIME))
                    .setCapabilities(MediaCodecInfoBuilder.CodecCapabilitiesBuilder.newBuilder().setMediaFormat(format)
                            .setColorFormats(format.containsKey(MediaFormat.KEY_WIDTH) ? new int[]{MediaCodecInfo.CodecCapabilities.COLOR_FormatYUV420Flexible} : null).build())
                    .build());
        }
    }

    @Test
    public void playsInTheFloatingWindowAndDraggedOntoCloseEndsWithTheExitAd() {
        ActivityController<PlaybackActivity> screen = playRockAnthems();
        PlaybackController controller = PlaybackController.getInstance();
        PlayerWindow window = controller.getWindow();
        assertTrue(window.isShowing());
        String page = shadowOf(webView()).getLastLoadedUrl();
        assertEquals(System.getProperty("youtube.url") + "ytplayer?video=" + VID, page);
        assertTrue(body(request(page)).contains("remote.onReady(true)"));
        String info = body(request(System.getProperty("youtube.url") + "get_video_info?video_id=" + VID));
        assertTrue(info, info.contains("status=ok") && info.contains("Harbor+Lights") && info.contains("url_encoded_fmt_stream_map="));
        page().onReady(true);
        page().onStateChanged(1);
        waitFor("the playing sign", () -> window.isShowing() && windowView(window).findViewById(R.id.playback_indicator).isShown());

        // Leaving the player screen floats the window; the first time it comes with its guide.
        screen.pause().stop();
        waitFor("the guide", () -> texts(windowViews()).contains(RuntimeEnvironment.getApplication().getString(R.string.floating_play_guide)));
        for (View view : windowViews()) {
            if (view.findViewById(R.id.floating_got_it) != null) {
                view.findViewById(R.id.floating_got_it).performClick();
            }
        }
        assertFalse(texts(windowViews()).contains(RuntimeEnvironment.getApplication().getString(R.string.floating_play_guide)));
        assertTrue(ConfigPreferences.getInstance().readBoolean("has_show_floating_play_guide"));

        drag(window, 2000, 2000); // onto the close circle at the bottom
        assertFalse(window.isShowing());
        assertNull(controller.getCurrentTrack());
        Intent exit = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertTrue(exit.getBooleanExtra("exitFlag", false));
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class, exit).setup().get();
        Intent ad = shadowOf(home).getNextStartedActivity();
        assertEquals(InsetAdActivity.class.getName(), ad.getComponent().getClassName());
        Activity adScreen = Robolectric.buildActivity(InsetAdActivity.class, ad).setup().get();
        waitFor("the exit ad", () -> !adScreen.isFinishing() && texts(adScreen).size() > 0);
    }

    @Test
    public void hiFiPlaysOneVideoAndOneAudioStreamAndTrafficSaveAnswersRepeatsFromTheCache() {
        playRockAnthems();
        assertTrue(ConfigPreferences.getInstance().readBoolean("open_hifi_mode"));
        Map<String, String> info = query(body(request(System.getProperty("youtube.url") + "get_video_info?video_id=" + VID)));
        String[] streams = info.get("adaptive_fmts").split(",");
        assertEquals(2, streams.length);
        Map<String, String> video = query(streams[0]).get("itag").equals("134") ? query(streams[0]) : query(streams[1]);
        Map<String, String> audio = query(streams[0]).get("itag").equals("140") ? query(streams[0]) : query(streams[1]);
        assertEquals("140", audio.get("itag"));
        assertTrue(video.get("url"), video.get("url").endsWith("&ytid=" + VID + "&yttype=video"));

        String piece = video.get("url") + "&range=0-65535";
        WebResourceResponse downloaded = request(piece);
        assertEquals("close", downloaded.getResponseHeaders().get("Connection"));
        String bytes = body(downloaded);
        WebResourceResponse saved = request(piece);
        assertNull(saved.getResponseHeaders().get("Connection"));
        assertEquals(bytes, body(saved));
        assertEquals(65536, bytes.length());

        // At its end the next track plays: the last one's pieces are no longer answered, the new one's are saved.
        page().onReady(true);
        page().onStateChanged(0);
        waitFor("the next track", () -> !VID.equals(PlaybackController.getInstance().getCurrentTrack().getVid()));
        assertNull(request(piece));
        String next = PlaybackController.getInstance().getCurrentTrack().getVid();
        String nextPiece = piece.replace(VID, next);
        assertEquals("close", request(nextPiece).getResponseHeaders().get("Connection"));
        assertNull(request(nextPiece).getResponseHeaders().get("Connection"));
    }

    @Test
    public void fullScreenTurnsToLandscapeWithItsControlsAndTheQualitySheetPicksTiny() {
        playRockAnthems();
        page().onReady(true);
        page().setAvailableQualityLevels("[\"medium\",\"tiny\"]");
        page().setDuration(256);
        page().onStateChanged(1);
        PlayerWindow window = PlaybackController.getInstance().getWindow();
        window.updateWindowState(PlayerWindow.FULL_SCREEN_STATE);
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, window.getLayoutParams().screenOrientation);
        rotate(window, Configuration.ORIENTATION_LANDSCAPE);
        assertEquals(1280, window.getLayoutParams().width);
        waitFor("the full-screen controls", () -> texts(Collections.singletonList(windowView(window))).contains("04:16"));

        // Hi-fi off: the player reloads the video, whose info then keeps no hi-fi stream.
        clickHifi(window);
        View toast = ShadowToast.getLatestToast().getView();
        DataBindingUtil.getBinding(toast).executePendingBindings(); // as when the system shows it
        assertTrue(texts(Collections.singletonList(toast)).contains(RuntimeEnvironment.getApplication().getString(R.string.hifi_mode_cancel)));
        assertFalse(ConfigPreferences.getInstance().readBoolean("open_hifi_mode"));
        waitFor("the reload", () -> lastScript().contains("loadVideoById('" + VID + "'"));
        assertEquals("", query(body(request(System.getProperty("youtube.url") + "get_video_info?video_id=" + VID))).get("adaptive_fmts"));
        clickHifi(window); // and on again
        assertTrue(ConfigPreferences.getInstance().readBoolean("open_hifi_mode") && PlaybackController.getInstance().isHifiMode2());

        windowView(window).findViewById(R.id.btn_exit_full_screen).performClick();
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, window.getLayoutParams().screenOrientation);
        rotate(window, Configuration.ORIENTATION_PORTRAIT);
        assertNull(windowView(window).findViewById(R.id.btn_exit_full_screen));

        Activity sheet = Robolectric.buildActivity(QualityActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), QualityActivity.class).putExtra("horizontal_extra", true)).setup().get();
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, sheet.getRequestedOrientation());
        View rows = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        assertTrue(texts(Collections.singletonList(rows)).containsAll(Arrays.asList("medium", "tiny")));
        click(find(rows, "tiny"));
        waitFor("the quality script", () -> lastScript().contains("player.setPlaybackQuality('tiny')"));
        assertEquals(YoutubePlayer.Quality.TINY, PlaybackController.getInstance().getPlayer().getPlaybackQuality());
        assertTrue(sheet.isFinishing());
    }

    private ActivityController<PlaybackActivity> playRockAnthems() {
        HomeActivity home = openHome();
        waitFor("the home feed", () -> texts(home).contains("Rock Anthems"));
        Activity details = open(clickRow(home, "Rock Anthems"));
        waitFor("the playlist's tracks", () -> texts(details).contains("Harbor Lights"));
        details.findViewById(R.id.btn_action).performClick();
        return Robolectric.buildActivity(PlaybackActivity.class, shadowOf(details).getNextStartedActivity()).setup();
    }

    private static List<View> windowViews() {
        return ((ShadowWindowManagerImpl) Shadow.extract(RuntimeEnvironment.getApplication().getSystemService(Context.WINDOW_SERVICE))).getViews();
    }

    /** The window's own view: the one that holds the player. */
    private static View windowView(PlayerWindow window) {
        View view = PlaybackController.getInstance().getPlayer();
        while (view.getParent() instanceof View) {
            view = (View) view.getParent();
        }
        return view;
    }

    /** The system turns the screen as the window asked; the window's view hears of it. */
    private static void rotate(PlayerWindow window, int orientation) {
        Configuration config = new Configuration(RuntimeEnvironment.getApplication().getResources().getConfiguration());
        config.orientation = orientation;
        windowView(window).dispatchConfigurationChanged(config);
    }

    private static void clickHifi(PlayerWindow window) {
        ViewGroup controls = (ViewGroup) windowView(window).findViewById(R.id.btn_exit_full_screen).getParent();
        controls.getChildAt(1).performClick(); // the hi-fi button, top right
    }

    /** Drags the window by a touch on the player, as a finger does. */
    private static void drag(PlayerWindow window, float dx, float dy) {
        View container = (View) PlaybackController.getInstance().getPlayer().getParent();
        long t = SystemClock.uptimeMillis();
        float x = window.getX() + 10, y = window.getY() + 10;
        container.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        container.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, x + 100, y + 100, 0));
        container.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_MOVE, x + dx, y + dy, 0));
        container.dispatchTouchEvent(MotionEvent.obtain(t, t + 30, MotionEvent.ACTION_UP, x + dx, y + dy, 0));
    }

    /** What the player answers when its page loads a URL; null lets the web view load it itself. */
    private static WebResourceResponse request(String url) {
        return shadowOf(webView()).getWebViewClient().shouldInterceptRequest(webView(), new WebResourceRequest() {
            public Uri getUrl() { return Uri.parse(url); }
            public boolean isForMainFrame() { return false; }
            public boolean isRedirect() { return false; }
            public boolean hasGesture() { return false; }
            public String getMethod() { return "GET"; }
            public Map<String, String> getRequestHeaders() { return Collections.emptyMap(); }
        });
    }

    private static String body(WebResourceResponse response) {
        try (InputStream in = response.getData()) {
            return new String(in.readAllBytes(), StandardCharsets.ISO_8859_1);
        } catch (IOException e) {
            throw new AssertionError(e);
        }
    }

    private static Map<String, String> query(String form) {
        Map<String, String> map = new HashMap<>();
        for (String pair : form.split("&")) {
            String[] kv = pair.split("=", 2);
            map.put(Uri.decode(kv[0]), kv.length > 1 ? Uri.decode(kv[1].replace('+', ' ')) : "");
        }
        return map;
    }

    /** The texts a view shows (attached or not, as a toast's), in layout order. */
    private static List<String> texts(List<View> roots) {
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
