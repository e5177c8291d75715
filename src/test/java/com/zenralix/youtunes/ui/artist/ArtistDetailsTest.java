package com.zenralix.youtunes.ui.artist;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;

import com.zenralix.free.music.R;
import com.zenralix.youtunes.databinding.ArtistDetailsBinding;
import com.zenralix.youtunes.databinding.SearchBinding;
import com.zenralix.youtunes.testing.AppTest;
import com.zenralix.youtunes.ui.HomeActivity;
import com.zenralix.youtunes.ui.playback.PlaybackActivity;
import com.zenralix.youtunes.ui.playback.PlaybackController;
import com.zenralix.youtunes.ui.search.SearchFragment;

import java.util.Arrays;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

public class ArtistDetailsTest extends AppTest {

    @Test
    public void artistFoundBySearchShowsTracksAlbumsAndBiographyAndPlaysAll() {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        ((TabLayout) home.findViewById(R.id.tab_layout)).getTabAt(1).select();
        SearchFragment search = null;
        for (Fragment f : home.getSupportFragmentManager().getFragments()) {
            search = f instanceof SearchFragment ? (SearchFragment) f : search;
        }
        SearchBinding box = DataBindingUtil.getBinding(search.getView());
        box.etSearch.setText("Nova Reed");
        box.etSearch.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        View results = search.getView();
        waitFor("the artist in the results", () -> find(results, "Artist: Nova Reed") != null);
        shadowOf(home).clearNextStartedActivities();
        click(find(results, "Artist: Nova Reed"));
        Intent intent = shadowOf(home).getNextStartedActivity();
        assertEquals(ArtistDetailsActivity.class.getName(), intent.getComponent().getClassName());

        ArtistDetailsActivity artist = Robolectric.buildActivity(ArtistDetailsActivity.class, intent).setup().get();
        ArtistDetailsBinding page = DataBindingUtil.getBinding(((ViewGroup) artist.findViewById(android.R.id.content)).getChildAt(0));
        waitFor("the artist", () -> texts(artist).contains("Songs"));
        assertTrue(texts(artist).containsAll(Arrays.asList("Nova Reed", "Play all", "Echoes", "Night Bloom")));
        page.recyclerView.scrollToPosition(page.recyclerView.getAdapter().getItemCount() - 1);
        waitFor("the end of the page", () -> texts(artist).contains("Biography"));
        assertTrue(texts(artist).containsAll(Arrays.asList("Albums", "City of Echoes", "Paper Moons",
                "Nova Reed writes bright pop songs about cities at night. She started out busking at harbour markets.")));

        page.playAllButton.performClick();
        assertEquals(PlaybackActivity.class.getName(), shadowOf(artist).getNextStartedActivity().getComponent().getClassName());
        assertEquals("Echoes", PlaybackController.getInstance().getCurrentTrack().getName());
        assertEquals(4, PlaybackController.getInstance().getQueueIndex());
    }

    @Test
    public void anUnknownArtistShowsTheEmptyPageAndNoArtistClosesIt() {
        ArtistDetailsActivity unknown = openArtist("ar404");
        waitFor("the empty page", () -> texts(unknown).contains("No songs from this artist yet."));

        ArtistDetailsActivity none = openArtist(null);
        assertTrue(none.isFinishing());
    }

    private static ArtistDetailsActivity openArtist(String artistId) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ArtistDetailsActivity.class)
                .putExtra("EXTRA_ARTIST_ID", artistId).putExtra("EXTRA_SOURCE", "test");
        return Robolectric.buildActivity(ArtistDetailsActivity.class, intent).setup().get();
    }
}
