package com.zenralix.youtunes.ui.playback;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.databinding.DataBindingUtil;
import android.view.View;
import android.view.ViewGroup;

import com.zenralix.free.music.R;
import com.zenralix.youtubeplayer.YoutubePlayer;
import com.zenralix.youtunes.prefs.ConfigPreferences;

import java.util.Arrays;
import java.util.Collections;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The player screen turned to landscape: the horizontal player, its quality sheet and full screen. */
public class LandscapePlayerTest extends PlaybackTestBase {

    @Test
    public void turnedToLandscapeThePlayerPicksAQualityGoesFullScreenAndBackLeavesIt() {
        ActivityController<PlaybackActivity> screen = playRockAnthems();
        page().onReady(true);
        page().setAvailableQualityLevels("[\"medium\",\"tiny\"]");
        page().setDuration(256);
        page().onStateChanged(1);
        PlayerWindow window = PlaybackController.getInstance().getWindow();

        // The user turns the phone: the window hears of it and the player screen comes back with the horizontal player.
        RuntimeEnvironment.setQualifiers("+land");
        rotate(window, Configuration.ORIENTATION_LANDSCAPE);
        screen.configurationChange(RuntimeEnvironment.getApplication().getResources().getConfiguration()).visible();
        PlaybackActivity player = screen.get();
        page().setCurrentTime(30);
        waitFor("the horizontal player", () -> texts(player).containsAll(Arrays.asList("Harbor Lights", "00:30", "04:16")));
        player.findViewById(R.id.player_pause).performClick();
        waitFor("the pause", () -> lastScript().contains("player.pauseVideo()"));

        // Its hi-fi sign opens the quality sheet, kept in landscape, whose rows are the page's qualities.
        click(((ViewGroup) player.findViewById(R.id.player_action)).getChildAt(1)); // the hi-fi sign, top right
        Activity sheet = Robolectric.buildActivity(QualityActivity.class, started(player, QualityActivity.class)).setup().get();
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, sheet.getRequestedOrientation());
        View rows = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        assertTrue(texts(Collections.singletonList(rows)).containsAll(Arrays.asList("medium", "tiny")));
        click(find(rows, "medium"));
        waitFor("the quality script", () -> lastScript().contains("player.setPlaybackQuality('medium')"));
        assertEquals(YoutubePlayer.Quality.MEDIUM, PlaybackController.getInstance().getPlayer().getPlaybackQuality());
        assertTrue(sheet.isFinishing());

        player.findViewById(R.id.player_full_screen).performClick();
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, window.getLayoutParams().screenOrientation);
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

        // Back leaves full screen first, asking for portrait; the player screen stays.
        player.onBackPressed();
        assertFalse(player.isFinishing());
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, window.getLayoutParams().screenOrientation);
        rotate(window, Configuration.ORIENTATION_PORTRAIT);
        assertNull(windowView(window).findViewById(R.id.btn_exit_full_screen));
        player.onBackPressed();
        assertTrue(player.isFinishing());
    }
}
