package com.zenralix.youtunes.ui.playback;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.media.MediaCodecInfo;
import android.media.MediaFormat;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebResourceResponse;

import com.zenralix.free.music.R;
import com.zenralix.youtunes.prefs.ConfigPreferences;
import com.zenralix.youtunes.ui.HomeActivity;
import com.zenralix.youtunes.ui.login.InsetAdActivity;

import java.util.List;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.MediaCodecInfoBuilder;
import org.robolectric.shadows.ShadowMediaCodecList;
import org.robolectric.shadows.ShadowWindowManagerImpl;
import org.mozilla.javascript.BaseFunction;
import org.mozilla.javascript.Scriptable;
import org.mozilla.javascript.ScriptableObject;

/**
 * The floating player window. The web view runs no script here, so the tests do the page's part:
 * they ask the player's interceptor for what the page loads and call the bridge as the page does.
 */
public class PlayerWindowTest extends PlaybackTestBase {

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
        // The page plays the two together.
        Scriptable page = runPage(VID);
        assertEquals(video.get("url"), js(page, "video.src"));
        assertEquals(audio.get("url"), js(page, "audio.src"));
        js(page, "video.dispatch('playing')");
        assertEquals(false, js(page, "audio.paused"));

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

    private static List<View> windowViews() {
        return ((ShadowWindowManagerImpl) Shadow.extract(RuntimeEnvironment.getApplication().getSystemService(Context.WINDOW_SERVICE))).getViews();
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

    /**
     * Runs the player's page on Rhino, with its video and audio elements and its requests made by the test: the
     * page calls the app's bridge, and its get_video_info goes through the player.
     */
    private static Scriptable runPage(String vid) {
        String html = body(request(System.getProperty("youtube.url") + "ytplayer?video=" + vid));
        org.mozilla.javascript.Context cx = org.mozilla.javascript.Context.enter();
        try {
            Scriptable scope = cx.initStandardObjects();
            ScriptableObject.putProperty(scope, "remote", org.mozilla.javascript.Context.javaToJS(page(), scope));
            ScriptableObject.putProperty(scope, "videoInfo", new BaseFunction() {
                @Override
                public Object call(org.mozilla.javascript.Context cx, Scriptable scope, Scriptable thisObj, Object[] args) {
                    return body(request(System.getProperty("youtube.url") + args[0]));
                }
            });
            cx.evaluateString(scope, "function Media() { this.on = {}; this.paused = true; this.src = ''; this.currentTime = 0; this.volume = 1;\n"
                    + "  this.muted = false; this.playbackRate = 1; this.buffered = { length: 0 }; }\n"
                    + "Media.prototype.addEventListener = function (type, f) { (this.on[type] = this.on[type] || []).push(f); };\n"
                    + "Media.prototype.removeEventListener = function () {};\n"
                    + "Media.prototype.dispatch = function (type) { (this.on[type] || []).forEach(function (f) { f(); }); };\n"
                    + "Media.prototype.play = function () { this.paused = false; };\n"
                    + "Media.prototype.pause = function () { this.paused = true; };\n"
                    + "Media.prototype.removeAttribute = function (name) { this[name] = ''; };\n"
                    + "var Audio = Media, document = { getElementById: function () { return new Media(); } };\n"
                    + "var location = { search: '?video=" + vid + "' };\n"
                    + "function XMLHttpRequest() {}\n"
                    + "XMLHttpRequest.prototype.open = function (method, url) { this.url = url; };\n"
                    + "XMLHttpRequest.prototype.send = function () { this.responseText = String(videoInfo(this.url)); this.onload(); };",
                    "fakes", 1, null);
            cx.evaluateString(scope, html.substring(html.indexOf("<script>") + 8, html.indexOf("</script>")), "ytplayer.html", 1, null);
            return scope;
        } finally {
            org.mozilla.javascript.Context.exit();
        }
    }

    private static Object js(Scriptable scope, String expression) {
        org.mozilla.javascript.Context cx = org.mozilla.javascript.Context.enter();
        try {
            return org.mozilla.javascript.Context.jsToJava(cx.evaluateString(scope, expression, "test", 1, null), Object.class);
        } finally {
            org.mozilla.javascript.Context.exit();
        }
    }

}
