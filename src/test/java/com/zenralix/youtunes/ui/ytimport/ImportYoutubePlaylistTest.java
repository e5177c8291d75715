package com.zenralix.youtunes.ui.ytimport;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.accounts.AccountManager;
import android.app.Activity;
import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.os.Looper;
import android.support.v4.app.DialogFragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.zenralix.free.music.R;
import com.zenralix.youtunes.datasource.model.YTMusic;
import com.zenralix.youtunes.network2.MusicApi;
import com.zenralix.youtunes.testing.AppTest;
import com.zenralix.youtunes.ui.HomeActivity;
import com.zenralix.youtunes.ui.profile.ProfileCache;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

public class ImportYoutubePlaylistTest extends AppTest {

    @Test
    public void importRowListsTheAccountsPlaylistsAndImportsTheChosenOnes() {
        signInWithGoogle("listener@example.com");
        String lbeId = ProfileCache.getInstance().getUserInfo().getLbeId();
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        ((ViewPager) home.findViewById(R.id.view_pager)).setCurrentItem(2);
        waitFor("my music", () -> texts(home).contains("Import playlists"));
        shadowOf(home).clearNextStartedActivities();
        click(home.getWindow().getDecorView(), "Import playlists");

        DialogFragment dialog = openImport(shadowOf(home).getNextStartedActivity());
        List<String> shown = texts(dialog);
        assertTrue(shown.toString(), shown.containsAll(List.of("Road Trip", "Chill at Home", "Watch Later", "3/3")));
        // All start chosen; un-choosing two leaves one, and the select-all box follows.
        click(dialog.getView(), "Chill at Home");
        click(dialog.getView(), "Watch Later");
        assertTrue(texts(dialog).contains("1/3"));
        assertFalse(((CompoundButton) dialog.getView().findViewById(R.id.toggle)).isChecked());
        dialog.getView().findViewById(R.id.btn_ok).performClick();
        waitFor("the import", () -> dialog.getActivity() == null || dialog.getActivity().isFinishing());
        waitFor("the imported playlist", () -> names(ProfileCache.getInstance().getUserInfoResponse()).contains("Road Trip"));

        assertEquals("Playlists imported", toast());
        YTMusic.UserInfoResponse held = MusicApi.getUserInfo(lbeId).toBlocking().single();
        assertEquals(List.of("Favorites", "Road Trip"), names(held));
        assertEquals(7, MusicApi.getListDetail(held.getPlaylistInfo(1).getId(), 1).toBlocking().single().getTrackInfoCount());
    }

    @Test
    public void aPlaylistWithoutVideosIsNotImportedAndACancelledChooserCloses() {
        signInWithGoogle("listener@example.com");
        String lbeId = ProfileCache.getInstance().getUserInfo().getLbeId();
        int before = MusicApi.getUserInfo(lbeId).toBlocking().single().getPlaylistInfoCount();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ImportYoutubePlaylistActivity.class);
        DialogFragment dialog = openImport(intent);
        ((CompoundButton) dialog.getView().findViewById(R.id.toggle)).setChecked(false);
        assertTrue(texts(dialog).contains("0/3"));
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

    /** Starts the import screen, picks the signed-in account in the chooser and waits for the playlists. */
    private static DialogFragment openImport(Intent intent) {
        ImportYoutubePlaylistActivity activity = Robolectric.buildActivity(ImportYoutubePlaylistActivity.class, intent).setup().get();
        shadowOf(activity).receiveResult(shadowOf(activity).getNextStartedActivityForResult().intent, Activity.RESULT_OK,
                new Intent().putExtra(AccountManager.KEY_ACCOUNT_NAME, "listener@example.com"));
        waitFor("the playlists", () -> activity.getSupportFragmentManager().findFragmentByTag("import_playlist") != null);
        shadowOf(Looper.getMainLooper()).idle();
        return (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("import_playlist");
    }

    private static String toast() {
        // The toast's binding runs once the system attaches its view.
        View view = ShadowToast.getLatestToast().getView();
        DataBindingUtil.getBinding(view).executePendingBindings();
        return ((TextView) view).getText().toString();
    }

    private static List<String> names(YTMusic.UserInfoResponse info) {
        List<String> names = new ArrayList<>();
        info.getPlaylistInfoList().forEach(p -> names.add(p.getName()));
        return names;
    }

    private static List<String> texts(DialogFragment dialog) {
        return texts(dialog.getDialog().getWindow().getDecorView());
    }

    private static List<String> texts(View root) {
        shadowOf(Looper.getMainLooper()).idle();
        List<String> texts = new ArrayList<>();
        for (View view : views(root)) {
            if (view instanceof TextView && view.isShown() && ((TextView) view).length() > 0) {
                texts.add(((TextView) view).getText().toString());
            }
        }
        return texts;
    }

    /** Clicks the clickable view that holds the text, as a tap on it would. */
    private static void click(View root, String text) {
        shadowOf(Looper.getMainLooper()).idle();
        View view = find(root, text);
        while (!view.hasOnClickListeners()) {
            view = (View) view.getParent();
        }
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static View find(View root, String text) {
        return views(root).stream().filter(v -> v instanceof TextView && v.isShown()
                && text.equals(((TextView) v).getText().toString())).findFirst().orElse(null);
    }

    private static List<View> views(View root) {
        List<View> all = new ArrayList<>(List.of(root));
        for (int i = 0; i < all.size(); i++) {
            if (all.get(i) instanceof ViewGroup) {
                for (int j = 0; j < ((ViewGroup) all.get(i)).getChildCount(); j++) {
                    all.add(((ViewGroup) all.get(i)).getChildAt(j));
                }
            }
        }
        return all;
    }
}
