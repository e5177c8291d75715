package com.zenralix.youtunes.ui.playlist;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.databinding.DataBindingUtil;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import com.zenralix.free.music.R;
import com.zenralix.youtunes.datasource.model.YTMusic;
import com.zenralix.youtunes.network2.MusicApi;
import com.zenralix.youtunes.testing.AppTest;
import com.zenralix.youtunes.ui.HomeActivity;
import com.zenralix.youtunes.ui.profile.ProfileCache;
import com.zenralix.youtunes.ui.profile.ProfileFragment;

import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class CreatePlaylistTest extends AppTest {

    @Test
    public void createAPlaylistFromMyMusic() {
        signInWithGoogle("listener@example.com");
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        Dialog dialog = openDialog(home);
        assertTrue(texts(dialog.getWindow().getDecorView()).containsAll(List.of("Create playlist", "Cancel", "OK")));
        ((EditText) dialog.findViewById(R.id.et_name)).setText("Road trip");
        dialog.findViewById(R.id.btn_ok).performClick();

        waitFor("the dialog to close", () -> !dialog.isShowing());
        assertEquals("Playlist created", ShadowToast.getTextOfLatestToast());
        assertEquals(List.of("Favorites", "Road trip"), serverPlaylists());
        YTMusic.PlaylistInfo made = ProfileCache.getInstance().getUserInfoResponse().getPlaylistInfo(1);
        assertEquals("Road trip", made.getName());
        assertTrue(ProfileCache.getInstance().isOwnPlaylist(made));
        waitFor("the new playlist in my music", () -> texts(home).contains("Road trip"));
    }

    @Test
    public void anEmptyNameIsNotSentAndABlankOneIsRefused() {
        signInWithGoogle("listener@example.com");
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        Dialog dialog = openDialog(home);
        EditText name = dialog.findViewById(R.id.et_name);
        View clear = ((ViewGroup) name.getParent()).getChildAt(0);
        List<String> before = serverPlaylists();

        // Nothing typed: the create button and the keyboard's Go only ask for a name.
        dialog.findViewById(R.id.btn_ok).performClick();
        assertEquals("Please enter a playlist name", ShadowToast.getTextOfLatestToast());
        ShadowToast.reset();
        name.onEditorAction(EditorInfo.IME_ACTION_GO);
        assertEquals("Please enter a playlist name", ShadowToast.getTextOfLatestToast());
        assertTrue(dialog.isShowing());

        // The clear button shows with text and empties the field.
        name.setText("Gym");
        DataBindingUtil.findBinding(name).executePendingBindings();
        assertTrue(clear.isShown());
        clear.performClick();
        DataBindingUtil.findBinding(name).executePendingBindings();
        assertEquals("", name.getText().toString());
        assertFalse(clear.isShown());

        // Blanks are sent, and the server refuses them; the dialog stays for another name.
        name.setText("   ");
        dialog.findViewById(R.id.btn_ok).performClick();
        waitFor("the answer", () -> "Could not create the playlist".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(dialog.isShowing());

        // Cancel closes it; nothing was created.
        dialog.findViewById(R.id.btn_cancel).performClick();
        assertFalse(dialog.isShowing());
        assertEquals(before, serverPlaylists());
    }

    /** My music's Edit menu, "Create playlist". */
    private static Dialog openDialog(HomeActivity home) {
        ((ViewPager) home.findViewById(R.id.view_pager)).setCurrentItem(2);
        waitFor("my music", () -> home.findViewById(R.id.btn_edit).isShown());
        home.findViewById(R.id.btn_edit).performClick();
        View menu = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        waitFor("the edit menu", () -> find(menu, "Create playlist") != null);
        click(find(menu, "Create playlist"));
        Fragment profile = home.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof ProfileFragment).findFirst().get();
        waitFor("the dialog", () -> profile.getChildFragmentManager().findFragmentByTag("create_playlist") != null);
        return ((CreatePlaylistDialog) profile.getChildFragmentManager().findFragmentByTag("create_playlist")).getDialog();
    }

    private static List<String> serverPlaylists() {
        return playlistNames(MusicApi.getUserInfo(ProfileCache.getInstance().getUserInfo().getLbeId()).toBlocking().single());
    }
}
