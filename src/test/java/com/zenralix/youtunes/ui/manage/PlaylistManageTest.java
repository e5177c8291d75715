package com.zenralix.youtunes.ui.manage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zenralix.free.music.R;
import com.zenralix.youtunes.datasource.model.YTMusic;
import com.zenralix.youtunes.network2.MusicApi;
import com.zenralix.youtunes.testing.AppTest;
import com.zenralix.youtunes.ui.HomeActivity;
import com.zenralix.youtunes.ui.profile.ProfileCache;

import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

public class PlaylistManageTest extends AppTest {

    @Test
    public void editDeletesTheChosenPlaylistAlbumAndChartOnTheServerAndInTheCache() {
        String lbeId = signInWithGoogle("listener@example.com");
        MusicApi.createPlaylist("Gym", lbeId).toBlocking().single();
        MusicApi.addFavorite(lbeId, "p01", 1).toBlocking().single();
        MusicApi.addFavorite(lbeId, "al1", 2).toBlocking().single();
        MusicApi.addFavorite(lbeId, "c1", 3).toBlocking().single();

        HomeActivity home = openMyMusic("Gym");
        home.findViewById(R.id.btn_edit).performClick();
        click(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "Manage playlists");
        Intent intent = shadowOf(home).getNextStartedActivity();
        PlaylistManageActivity manage = Robolectric.buildActivity(PlaylistManageActivity.class, intent).setup().get();
        waitFor("the list", () -> texts(manage).contains("Global Top 10"));

        // The favourites playlist is not offered; nothing is chosen yet, so only "Select all" works.
        List<String> shown = texts(manage);
        assertTrue(shown.toString(), shown.containsAll(List.of("Gym", "Fresh Pop Hits", "City of Echoes", "0 selected")));
        assertFalse(shown.contains("My favorite songs"));
        ViewGroup buttons = manage.findViewById(R.id.select_layout);
        TextView selectAll = (TextView) buttons.getChildAt(0);
        View delete = buttons.getChildAt(1);
        assertEquals("Select all", selectAll.getText().toString());
        assertTrue(selectAll.isEnabled());
        assertFalse(delete.isEnabled());

        click(manage.getWindow().getDecorView(), "Gym");
        click(manage.getWindow().getDecorView(), "City of Echoes");
        click(manage.getWindow().getDecorView(), "Global Top 10");
        assertTrue(texts(manage).contains("3 selected"));
        delete.performClick();
        assertEquals("Delete the selected playlists?", text(ShadowDialog.getLatestDialog(), R.id.tv_message));
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_ok).performClick();
        waitFor("the deletion", () -> ProfileCache.getInstance().getUserInfoResponse().getTopChartCount() == 0);

        YTMusic.UserInfoResponse held = MusicApi.getUserInfo(lbeId).toBlocking().single();
        assertEquals(List.of("Favorites", "Fresh Pop Hits"), playlistNames(held));
        assertEquals(0, held.getAlbumInfoCount() + held.getTopChartCount());
        assertEquals(2, ProfileCache.getInstance().getUserInfoResponse().getPlaylistInfoCount());
        assertEquals(0, ProfileCache.getInstance().getUserInfoResponse().getAlbumInfoCount());
        assertFalse(texts(manage).contains("Gym"));
        assertFalse(manage.isFinishing());

        // Select all, then delete: the last item goes and the screen closes.
        selectAll.performClick();
        assertEquals("Unselect all", selectAll.getText().toString());
        delete.performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_ok).performClick();
        waitFor("the screen to close", manage::isFinishing);
        assertEquals(List.of("Favorites"), playlistNames(MusicApi.getUserInfo(lbeId).toBlocking().single()));
    }

    private static String text(Dialog dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }
}
