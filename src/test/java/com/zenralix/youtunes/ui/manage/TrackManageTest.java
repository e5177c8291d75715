package com.zenralix.youtunes.ui.manage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.DialogFragment;
import android.view.View;

import com.zenralix.free.music.R;
import com.zenralix.youtunes.datasource.model.YTMusic;
import com.zenralix.youtunes.network2.MusicApi;
import com.zenralix.youtunes.testing.AppTest;
import com.zenralix.youtunes.ui.HomeActivity;
import com.zenralix.youtunes.ui.album.AlbumDetailsActivity;
import com.zenralix.youtunes.ui.artist.ArtistDetailsActivity;
import com.zenralix.youtunes.ui.playback.PlaybackActivity;
import com.zenralix.youtunes.ui.playback.PlaybackController;
import com.zenralix.youtunes.ui.playlist.PlaylistDetailsActivity;
import com.zenralix.youtunes.ui.playlist.RelatedPlaylistActivity;
import com.zenralix.youtunes.ui.profile.ProfileCache;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class TrackManageTest extends AppTest {

    @Test
    public void optionsOfATrackInAnOwnPlaylistAddItToAnotherPlaylistAndDeleteIt() {
        String lbeId = signInWithGoogle("listener@example.com");
        String gym = MusicApi.createPlaylist("Gym", lbeId).toBlocking().single().getId();
        MusicApi.updatePlaylist(lbeId, gym, List.of("t37"), null).toBlocking().single();

        HomeActivity home = openMyMusic("Gym");
        click(home.getWindow().getDecorView(), "Gym");
        PlaylistDetailsActivity details = Robolectric.buildActivity(PlaylistDetailsActivity.class,
                shadowOf(home).getNextStartedActivity()).setup().get();
        waitFor("the songs", () -> texts(details).contains("Night Drive"));

        TrackManageActivity menu = openMenu(details, "Night Drive");
        assertTrue(menuTexts().toString(), menuTexts().containsAll(List.of("Add to playlist", "Play next",
                "Artists: DJ Kestrel & Neon Tide", "Album: Night Drive EP", "Related playlists", "Delete from playlist")));
        choose("Add to playlist");
        DialogFragment add = (DialogFragment) menu.getSupportFragmentManager().findFragmentByTag("add_playlist");
        waitFor("the own playlists", () -> texts(add.getDialog()).contains("My favorite songs"));
        // The playlist the track is shown from is left out.
        assertEquals(List.of("Create playlist", "My favorite songs"), texts(add.getDialog()).subList(1, 3));
        click(add.getDialog().getWindow().getDecorView(), "My favorite songs");
        waitFor("the addition", menu::isFinishing);
        assertEquals("Added to My favorite songs", toast());
        assertEquals(List.of("t37"), trackIds(ProfileCache.getInstance().getDefaultPlaylistId()));
        assertTrue(ProfileCache.getInstance().containsVid("Gz3cW0uABBr"));

        menu = openMenu(details, "Night Drive");
        choose("Delete from playlist");
        DialogFragment remove = (DialogFragment) menu.getSupportFragmentManager().findFragmentByTag("delete_playlist");
        assertTrue(texts(remove.getDialog()).contains("Remove this song from the playlist?"));
        remove.getDialog().findViewById(R.id.btn_ok).performClick();
        waitFor("the removal", menu::isFinishing);
        assertEquals("Removed Night Drive from Gym", toast());
        assertEquals(List.of(), trackIds(gym));
        // The playlist screen hears of it and loads the list again.
        waitFor("the list without the song", () -> !texts(details).contains("Night Drive"));
    }

    @Test
    public void menuEntriesFollowTheTrackAndTheScreenItWasOpenedFrom() {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        YTMusic.TrackInfo echoes = MusicApi.getListDetail("p01", 1).toBlocking().single().getTrackInfo(0);
        YTMusic.TrackInfo nightDrive = MusicApi.getListDetail("al10", 2).toBlocking().single().getTrackInfo(0);

        // Related playlists: the catalogue playlists that hold the track.
        TrackManageActivity.start(home, echoes, "byPlayback");
        TrackManageActivity menu = build(home, TrackManageActivity.class);
        assertFalse(menuTexts().contains("Delete from playlist"));
        choose("Related playlists");
        RelatedPlaylistActivity related = build(menu, RelatedPlaylistActivity.class);
        waitFor("related playlists", () -> texts(related).contains("Sing-Along Pop"));
        assertTrue(texts(related).contains("Fresh Pop Hits"));

        // With no player window, "Play next" queues nothing.
        TrackManageActivity.start(home, echoes, "byPlayback");
        build(home, TrackManageActivity.class);
        choose("Play next");
        assertEquals("Could not add to the queue", ShadowToast.getTextOfLatestToast());

        // With the player window showing, it queues the track after the playing one.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.SYSTEM_ALERT_WINDOW);
        List<YTMusic.TrackInfo> list = MusicApi.getListDetail("p01", 1).toBlocking().single().getTrackInfoList();
        PlaybackActivity.start(home, list, echoes, 3, null, "byPlaylist");
        build(home, PlaybackActivity.class);
        TrackManageActivity.start(home, nightDrive, "byPlayback");
        build(home, TrackManageActivity.class);
        choose("Play next");
        assertEquals("Will play next", ShadowToast.getTextOfLatestToast());
        PlaybackController.getInstance().playNext();
        assertEquals("Night Drive", PlaybackController.getInstance().getCurrentTrack().getName());

        // Several artists: a chooser; one album: its page, unless opened from the album itself.
        TrackManageActivity.start(home, nightDrive, "byPlayback");
        menu = build(home, TrackManageActivity.class);
        choose("Artists: DJ Kestrel & Neon Tide");
        assertTrue(texts(ShadowDialog.getLatestDialog()).containsAll(List.of("Choose an artist", "DJ Kestrel", "Neon Tide")));
        choose("Neon Tide");
        Intent artist = shadowOf(menu).getNextStartedActivity();
        assertEquals(ArtistDetailsActivity.class.getName(), artist.getComponent().getClassName());
        assertEquals("ar8", artist.getStringExtra("EXTRA_ARTIST_ID"));
        assertTrue(menu.isFinishing());

        TrackManageActivity.start(home, nightDrive, "byPlayback");
        menu = build(home, TrackManageActivity.class);
        choose("Album: Night Drive EP");
        assertEquals(AlbumDetailsActivity.class.getName(), shadowOf(menu).getNextStartedActivity().getComponent().getClassName());
        TrackManageActivity.start(home, nightDrive, "byAlbumItem");
        build(home, TrackManageActivity.class);
        assertFalse(menuTexts().contains("Album: Night Drive EP"));
    }

    private static TrackManageActivity openMenu(PlaylistDetailsActivity details, String track) {
        View row = find(details.getWindow().getDecorView(), track);
        while (row.findViewById(R.id.btn_options) == null) {
            row = (View) row.getParent();
        }
        row.findViewById(R.id.btn_options).performClick();
        return build(details, TrackManageActivity.class);
    }

    private static <T extends Activity> T build(Activity from, Class<T> type) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        T activity = Robolectric.buildActivity(type, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    private static List<String> trackIds(String playlistId) {
        List<String> ids = new ArrayList<>();
        MusicApi.getListDetail(playlistId, 1).toBlocking().single().getTrackInfoList().forEach(t -> ids.add(t.getId()));
        return ids;
    }

    /** Taps the entry of the dialog on top. */
    private static void choose(String entry) {
        click(ShadowDialog.getLatestDialog().getWindow().getDecorView(), entry);
    }

    private static List<String> menuTexts() {
        return texts(ShadowDialog.getLatestDialog());
    }
}
