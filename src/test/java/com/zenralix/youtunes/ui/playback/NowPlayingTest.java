package com.zenralix.youtunes.ui.playback;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.databinding.DataBindingUtil;
import android.os.Looper;
import android.os.SystemClock;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;

import com.zenralix.free.music.R;
import com.zenralix.youtunes.databinding.PlaylistLayoutBinding;
import com.zenralix.youtunes.databinding.SearchBinding;
import com.zenralix.youtunes.ui.HomeActivity;
import com.zenralix.youtunes.ui.profile.ProfileCache;
import com.zenralix.youtunes.ui.search.SearchFragment;

import java.util.Arrays;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

public class NowPlayingTest extends PlaybackTestBase {

    @Test
    public void theQueuePlaysSkipsFavouritesAndRemovesTracks() {
        signIn();
        playAll("Late Night Vibes", "Night Bloom");
        ready();
        NowPlayingActivity queue = openFromWindow();
        assertTrue(texts(queue).toString(), texts(queue).containsAll(Arrays.asList("Playing queue (7)", "Night Bloom", "Nightingale")));
        mode(queue, "Play in order");

        tapRow(queue, "Nightingale");
        assertEquals("Nightingale", current());
        assertEquals("8ewCISuYCl0", loaded());
        click(queue, R.id.btn_next);
        assertEquals("Lantern in the Night", current());

        PlaylistLayoutBinding binding = DataBindingUtil.getBinding(((ViewGroup) queue.findViewById(android.R.id.content)).getChildAt(0));
        binding.btnFavorite.performClick();
        waitFor("the favourite", () -> ProfileCache.getInstance().containsVid("ewQr8t4-lC4"));
        assertEquals(R.drawable.ic_favorite, shadowOf(binding.btnFavorite.getDrawable()).getCreatedFromResId());

        binding.btnPlayPause.performClick();
        state(2);
        assertTrue(lastScript(), lastScript().contains("pauseVideo()"));
        assertEquals(R.drawable.ic_play_red_144, shadowOf(binding.btnPlayPause.getDrawable()).getCreatedFromResId());
        binding.btnPlayPause.performClick();
        state(1);
        assertTrue(lastScript(), lastScript().contains("playVideo()"));
        assertEquals(R.drawable.ic_pause_red_144, shadowOf(binding.btnPlayPause.getDrawable()).getCreatedFromResId());

        // Removing a track lists one less; removing the one playing plays the next.
        delete(queue, "Night Bloom");
        assertTrue(texts(queue).contains("Playing queue (6)"));
        delete(queue, "Lantern in the Night");
        assertEquals("Night Drive", current());
        for (String name : Arrays.asList("Late Night Letters", "All Night Long Gone", "Nightingale", "City Lights at Night")) {
            delete(queue, name);
        }
        assertTrue(texts(queue).contains("Playing queue (1)"));
        // The last one closes the queue and stops the player.
        delete(queue, "Night Drive");
        assertTrue(queue.isFinishing());
        assertFalse(PlaybackController.getInstance().isWindowShowing());
    }

    @Test
    public void aVideoFoundBySearchBecomesAFavouriteTrackOnTheServer() {
        signIn();
        HomeActivity home = openHome();
        ((TabLayout) home.findViewById(R.id.tab_layout)).getTabAt(1).select();
        shadowOf(Looper.getMainLooper()).idle();
        SearchBinding search = null;
        for (Fragment f : home.getSupportFragmentManager().getFragments()) {
            search = f instanceof SearchFragment ? DataBindingUtil.getBinding(f.getView()) : search;
        }
        search.etSearch.setText("harbor hall");
        search.etSearch.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        String video = "Nova Reed - Echoes (Live at Harbor Hall)";
        waitFor("the video found", () -> texts(home).contains(video));
        tapRow(home, video);
        open(started(home, PlaybackActivity.class));
        ready();

        NowPlayingActivity queue = openFromWindow();
        PlaylistLayoutBinding binding = DataBindingUtil.getBinding(((ViewGroup) queue.findViewById(android.R.id.content)).getChildAt(0));
        binding.btnFavorite.performClick();
        // The server keeps the video as a track of its own, which the favourites and the queue now hold.
        waitFor("the favourite", () -> ProfileCache.getInstance().getTrackIdByVid("e9syxoAwuKm") != null);
        assertEquals("v1", ProfileCache.getInstance().getTrackIdByVid("e9syxoAwuKm"));
        assertEquals("v1", PlaybackController.getInstance().getCurrentTrack().getId());
    }

    private static void signIn() {
        if (ProfileCache.getInstance().getUserInfo() == null) {
            signInWithGoogle("listener@example.com");
        }
        waitFor("the favourites", () -> ProfileCache.getInstance().getFavoriteTracksResponse() != null);
    }

    /** A tap on the floating player opens the queue. */
    private static NowPlayingActivity openFromWindow() {
        View window = (View) PlaybackController.getInstance().getPlayer().getParent();
        long t = SystemClock.uptimeMillis();
        window.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 10, 0));
        window.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 10, 10, 0));
        return open(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    private static void delete(Activity queue, String name) {
        View row = find(queue.getWindow().getDecorView(), name);
        while (row.findViewById(R.id.btn_delete) == null) {
            row = (View) row.getParent();
        }
        row.findViewById(R.id.btn_delete).performClick();
        waitFor(name + " gone", () -> queue.isFinishing() || !texts(queue).contains(name));
    }
}
