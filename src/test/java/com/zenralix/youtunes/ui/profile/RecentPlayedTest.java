package com.zenralix.youtunes.ui.profile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.database.Cursor;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zenralix.free.music.R;
import com.zenralix.youtunes.datasource.model.YTMusic;
import com.zenralix.youtunes.network2.MusicApi;
import com.zenralix.youtunes.testing.AppTest;
import com.zenralix.youtunes.ui.HomeActivity;
import com.zenralix.youtunes.ui.playback.PlayHistory;
import com.zenralix.youtunes.ui.playback.PlayHistoryProvider;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

public class RecentPlayedTest extends AppTest {

    @Test
    public void recentlyPlayedListsTheNewestFirstAndDeletesTheChosenOnes() {
        List<YTMusic.TrackInfo> tracks = MusicApi.getListDetail("p01", 1).toBlocking().single().getTrackInfoList();
        play(tracks.get(0), tracks.get(1), tracks.get(2), tracks.get(0));

        HomeActivity home = openMyMusic("3 songs");
        home.findViewById(R.id.recent_play_layout).performClick();
        RecentPlayedActivity recent = open(shadowOf(home).getNextStartedActivity());
        waitFor("the history", () -> rows(recent).size() == 3);
        // A replayed track moves to the top instead of showing twice.
        assertEquals(List.of("Echoes", "Paper Moons", tracks.get(1).getName()), rows(recent));

        button(recent, "Edit").performClick();
        assertTrue(texts(recent).containsAll(List.of("0 selected", "Cancel", "Select all", "Delete")));
        tap(recent, 0);
        tap(recent, 2);
        assertTrue(texts(recent).contains("2 selected"));
        button(recent, "Delete").performClick();
        assertEquals("Delete the selected songs from recently played?",
                ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tv_message)).getText().toString());
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_ok).performClick();
        waitFor("the deletion", () -> rows(recent).size() == 1);
        assertEquals(List.of("Paper Moons"), rows(recent));
        assertEquals("Deleted", toast());
        assertEquals(List.of(tracks.get(2).getId()), stored());
        waitFor("my music's count", () -> texts(home).contains("1 song"));
    }

    @Test
    public void selectAllClearsTheHistoryAndAnEmptyHistorySaysSo() {
        RecentPlayedActivity empty = open(new Intent(RuntimeEnvironment.getApplication(), RecentPlayedActivity.class));
        waitFor("the empty history", () -> texts(empty).contains("Songs you play will show up here."));

        List<YTMusic.TrackInfo> tracks = MusicApi.getListDetail("p02", 1).toBlocking().single().getTrackInfoList();
        play(tracks.get(0), tracks.get(1));
        RecentPlayedActivity recent = open(new Intent(RuntimeEnvironment.getApplication(), RecentPlayedActivity.class));
        waitFor("the history", () -> rows(recent).size() == 2);
        // The buttons show in edit mode; Select all toggles, Delete needs a selection.
        assertFalse(texts(recent).contains("Select all"));
        button(recent, "Edit").performClick();
        button(recent, "Select all").performClick();
        assertTrue(texts(recent).containsAll(List.of("2 selected", "Unselect all")));
        button(recent, "Unselect all").performClick();
        assertTrue(texts(recent).contains("0 selected"));
        assertFalse(button(recent, "Delete").isEnabled());

        button(recent, "Select all").performClick();
        button(recent, "Delete").performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_ok).performClick();
        waitFor("the cleared history", () -> rows(recent).isEmpty());
        assertTrue(stored().isEmpty());
        // Leaving edit mode puts the title back.
        button(recent, "Cancel").performClick();
        assertTrue(texts(recent).containsAll(List.of("Recently played", "Edit")));
    }

    /** What playback records as the tracks play, one after another. */
    private static void play(YTMusic.TrackInfo... tracks) {
        PlayHistory history = PlayHistory.getInstance(RuntimeEnvironment.getApplication());
        history.refresh(); // it outlives the database of an earlier test
        for (YTMusic.TrackInfo track : tracks) {
            long before = System.currentTimeMillis();
            history.recordPlay(track);
            waitFor("the record", () -> stored().contains(track.getId()) && System.currentTimeMillis() > before + 5);
        }
        waitFor("the count", () -> history.getCount() == stored().size());
    }

    /** The track ids in history.db, newest first. */
    private static List<String> stored() {
        List<String> ids = new ArrayList<>();
        try (Cursor c = RuntimeEnvironment.getApplication().getContentResolver().query(
                PlayHistoryProvider.HistoryColumns.recordUri, new String[] {"tid"}, null, null, "play_time desc")) {
            while (c.moveToNext()) {
                ids.add(c.getString(0));
            }
        }
        return ids;
    }

    private static RecyclerView list(RecentPlayedActivity recent) {
        return (RecyclerView) ((ViewGroup) recent.findViewById(R.id.loading_layout)).getChildAt(0);
    }

    /** The track names of the shown rows. */
    private static List<String> rows(RecentPlayedActivity recent) {
        List<String> names = new ArrayList<>();
        for (int i = 0; list(recent).isShown() && i < list(recent).getChildCount(); i++) {
            names.add(((TextView) ((ViewGroup) list(recent).getChildAt(i)).getChildAt(1)).getText().toString());
        }
        return names;
    }

    private static void tap(RecentPlayedActivity recent, int row) {
        waitFor("the list drawn", () -> true);
        list(recent).getChildAt(row).performClick();
        waitFor("the selection", () -> true);
    }

    private static View button(RecentPlayedActivity recent, String text) {
        waitFor("the buttons", () -> true);
        return find(recent.getWindow().getDecorView(), text);
    }
}
