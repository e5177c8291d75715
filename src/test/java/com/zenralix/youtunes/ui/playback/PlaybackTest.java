package com.zenralix.youtunes.ui.playback;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.database.Cursor;
import android.os.Looper;

import com.zenralix.free.music.R;
import com.zenralix.youtunes.ui.HomeActivity;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

public class PlaybackTest extends PlaybackTestBase {

    @Test
    public void playAllOfAHomePlaylistPlaysItsTracksInTurnAndCountsThePlay() {
        Activity player = playAll("Rock Anthems", "Harbor Lights");
        mode(player, "Play in order");
        assertTrue(texts(player).toString(), texts(player).containsAll(Arrays.asList("Rock Anthems", "Harbor Lights")));
        assertEquals("cAxYmfsB4Hb", loaded());

        ready();
        state(1);
        state(0);
        waitFor("the next track", () -> texts(player).contains("Forge"));
        assertEquals("Orjj5VfqRTk", loaded());
        waitFor("both in the play history", () -> history().containsAll(Arrays.asList("t09", "t17")));

        HomeActivity home = openHome();
        waitFor("the home feed", () -> texts(home).contains("Rock Anthems"));
        Activity details = open(clickRow(home, "Rock Anthems"));
        waitFor("the played count", () -> texts(details).contains("15,401 listeners"));
    }

    @Test
    public void playModesDecideWhatFollowsATrack() {
        Activity player = playAll("Indie Discoveries", "Small Rooms");
        ready();
        mode(player, "Repeat one");
        state(0);
        assertEquals("Small Rooms", current());
        assertTrue(lastScript(), lastScript().contains("loadVideoById('NcrZ6ydIEsg'"));

        mode(player, "Repeat all");
        click(player, R.id.btn_previous);
        assertEquals("Small Rooms", current());
        for (int i = 0; i < 4; i++) {
            click(player, R.id.btn_next);
        }
        assertEquals("Undertow", current());
        state(0);
        assertEquals("Small Rooms", current());

        // Previous restarts a track that has played a while, and goes back from its start.
        page().setCurrentTime(30);
        click(player, R.id.btn_previous);
        assertTrue(lastScript(), lastScript().contains("seekTo(0,true)"));
        click(player, R.id.btn_previous);
        assertEquals("Small Rooms", current());

        mode(player, "Play in order");
        click(player, R.id.btn_previous);
        for (int i = 0; i < 4; i++) {
            state(0);
        }
        assertEquals("Undertow", current());
        state(0);
        assertEquals("Undertow", current());
        assertFalse(PlaybackController.getInstance().isPlaying());
        click(player, R.id.btn_next);
        assertEquals("Small Rooms", current());

        mode(player, "Shuffle");
        Set<String> played = new HashSet<>();
        played.add(current());
        for (int i = 0; i < 4; i++) {
            state(0);
            played.add(current());
        }
        assertEquals(5, played.size());
    }

    @Test
    public void aVideoThatFailsAtItsStartIsReportedAndSearchedForAgain() {
        Activity player = playAll("Fresh Pop Hits", "Echoes");
        mode(player, "Play in order");
        ready();
        click(player, R.id.btn_play);
        assertTrue(lastScript(), lastScript().contains("pauseVideo()"));

        page().setCurrentTime(0);
        page().onError("150");
        waitFor("a replacement video", () -> lastScript().contains("loadVideoById("));
        assertEquals("Echoes", current());
        // The server has the report, so its search page lists the video no more; the search may
        // have been answered before it came.
        waitFor("the report", () -> !searchPage("Echoes Nova Reed").contains("575yx8xm5Ms"));
        String replacement = loaded();
        assertTrue(replacement, Arrays.asList("575yx8xm5Ms", "e9syxoAwuKm").contains(replacement));

        // The replacement fails as well: the queue moves on.
        page().setVideoUrl("https://www.youtube.com/watch?v=" + replacement);
        page().onError("150");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Golden Hour", current());

        // A video failing after it has played a while is neither reported nor replaced.
        page().setCurrentTime(95);
        page().onError("150");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Paper Moons", current());
        assertTrue(searchPage("Golden Hour Mira Solace").contains("EYG1_LwiqD9"));
    }

    private static String searchPage(String words) {
        try (InputStream in = new URL(server.settings().get("video.search.url") + URLEncoder.encode(words, "UTF-8")).openStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        } catch (IOException e) {
            throw new AssertionError(e);
        }
    }

    private static List<String> history() {
        List<String> ids = new ArrayList<>();
        try (Cursor cursor = RuntimeEnvironment.getApplication().getContentResolver().query(
                PlayHistoryProvider.HistoryColumns.recordUri, new String[]{"tid"}, null, null, "_id")) {
            while (cursor.moveToNext()) {
                ids.add(cursor.getString(0));
            }
        }
        return ids;
    }
}
