package com.zenralix.youtunes.ui.ytimport;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.accounts.AccountManager;
import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.DialogFragment;
import android.support.v4.content.LocalBroadcastManager;
import android.widget.CompoundButton;

import com.zenralix.free.music.R;
import com.zenralix.youtunes.datasource.model.YTMusic;
import com.zenralix.youtunes.network2.MusicApi;
import com.zenralix.youtunes.testing.AppTest;
import com.zenralix.youtunes.ui.HomeActivity;
import com.zenralix.youtunes.ui.profile.ProfileCache;

import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

public class ImportYoutubePlaylistTest extends AppTest {

    @Test
    public void importRowListsTheAccountsPlaylistsAndImportsTheChosenOnes() {
        String lbeId = signInWithGoogle("listener@example.com");
        HomeActivity home = openMyMusic("Import playlists");
        click(home.getWindow().getDecorView(), "Import playlists");

        DialogFragment dialog = openImport(shadowOf(home).getNextStartedActivity());
        List<String> shown = texts(dialog.getDialog());
        assertTrue(shown.toString(), shown.containsAll(List.of("Road Trip", "Chill at Home", "Watch Later", "3/3")));
        // All start chosen; un-choosing two leaves one, and the select-all box follows.
        click(dialog.getView(), "Chill at Home");
        click(dialog.getView(), "Watch Later");
        assertTrue(texts(dialog.getDialog()).contains("1/3"));
        assertFalse(((CompoundButton) dialog.getView().findViewById(R.id.toggle)).isChecked());
        dialog.getView().findViewById(R.id.btn_ok).performClick();
        waitFor("the import", () -> dialog.getActivity() == null || dialog.getActivity().isFinishing());
        waitFor("the imported playlist", () -> playlistNames(ProfileCache.getInstance().getUserInfoResponse()).contains("Road Trip"));

        assertEquals("Playlists imported", toast());
        YTMusic.UserInfoResponse held = MusicApi.getUserInfo(lbeId).toBlocking().single();
        assertEquals(List.of("Favorites", "Road Trip"), playlistNames(held));
        assertEquals(7, MusicApi.getListDetail(held.getPlaylistInfo(1).getId(), 1).toBlocking().single().getTrackInfoCount());
    }

    @Test
    public void aPlaylistWithoutVideosIsNotImportedAndACancelledChooserCloses() {
        String lbeId = signInWithGoogle("listener@example.com");
        int before = MusicApi.getUserInfo(lbeId).toBlocking().single().getPlaylistInfoCount();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ImportYoutubePlaylistActivity.class);
        DialogFragment dialog = openImport(intent);
        ((CompoundButton) dialog.getView().findViewById(R.id.toggle)).setChecked(false);
        assertTrue(texts(dialog.getDialog()).contains("0/3"));
        dialog.getView().findViewById(R.id.btn_ok).performClick();
        assertEquals("Choose the playlists to import", toast());
        click(dialog.getView(), "Watch Later");
        dialog.getView().findViewById(R.id.btn_ok).performClick();
        waitFor("the answer", () -> dialog.getActivity() == null || dialog.getActivity().isFinishing());
        assertEquals("These playlists have no videos", toast());
        assertEquals(before, MusicApi.getUserInfo(lbeId).toBlocking().single().getPlaylistInfoCount());

        ImportYoutubePlaylistActivity picking = Robolectric.buildActivity(ImportYoutubePlaylistActivity.class, intent).setup().get();
        shadowOf(picking).receiveResult(shadowOf(picking).getNextStartedActivityForResult().intent, Activity.RESULT_CANCELED, null);
        assertTrue(picking.isFinishing());
    }

    @Test
    public void grantedConsentLoadsThePlaylistsAgainInsteadOfClosing() {
        signInWithGoogle("listener@example.com");
        DialogFragment first = openImport(new Intent(RuntimeEnvironment.getApplication(), ImportYoutubePlaylistActivity.class));
        ImportYoutubePlaylistActivity activity = (ImportYoutubePlaylistActivity) first.getActivity();
        // A load that needs consent (UserRecoverableAuthIOException) sends the consent intent on this local broadcast.
        LocalBroadcastManager.getInstance(activity).sendBroadcast(new Intent("com.google.example.yt.RequestAuth")
                .putExtra("com.google.example.yt.RequestAuth.param", new Intent("com.google.android.gms.auth.CONSENT")));
        shadowOf(Looper.getMainLooper()).idle();
        shadowOf(activity).receiveResult(shadowOf(activity).getNextStartedActivityForResult().intent, Activity.RESULT_OK, null);
        DialogFragment[] again = new DialogFragment[1];
        waitFor("the playlists again", () -> activity.isFinishing() || (again[0] = (DialogFragment) activity
                .getSupportFragmentManager().findFragmentByTag("import_playlist")) != null && again[0] != first);
        assertFalse(activity.isFinishing());
        assertTrue(texts(again[0].getDialog()).containsAll(List.of("Road Trip", "Chill at Home", "Watch Later")));
    }

    /** Starts the import screen, picks the signed-in account in the chooser and waits for the playlists. */
    private static DialogFragment openImport(Intent intent) {
        ImportYoutubePlaylistActivity activity = Robolectric.buildActivity(ImportYoutubePlaylistActivity.class, intent).setup().get();
        shadowOf(activity).receiveResult(shadowOf(activity).getNextStartedActivityForResult().intent, Activity.RESULT_OK,
                new Intent().putExtra(AccountManager.KEY_ACCOUNT_NAME, "listener@example.com"));
        waitFor("the playlists", () -> activity.getSupportFragmentManager().findFragmentByTag("import_playlist") != null);
        shadowOf(Looper.getMainLooper()).idle();
        return (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("import_playlist");
    }
}
