package com.zenralix.youtunes.ui.playlist;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.zenralix.free.music.R;
import com.zenralix.youtunes.databinding.FlowAdItemBinding;
import com.zenralix.youtunes.datasource.model.YTMusic;
import com.zenralix.youtunes.testing.AppTest;
import com.zenralix.youtunes.ui.HomeActivity;
import com.zenralix.youtunes.ui.adapter.base.BindingViewHolder;
import com.zenralix.youtunes.ui.album.AlbumDetailsActivity;
import com.zenralix.youtunes.ui.album.AllNewReleaseAlbumsActivity;
import com.zenralix.youtunes.ui.artist.ArtistDetailsActivity;
import com.zenralix.youtunes.ui.topcharts.TopChartDetailsActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.TimeZone;
import java.util.TreeMap;
import java.util.function.Predicate;
import java.util.stream.Collectors;

import org.junit.Test;
import org.robolectric.Robolectric;

public class BrowseAllTest extends AppTest {

    @Test
    public void viewAllOpensEachSectionOfTheHomeFeed() throws Exception {
        HomeActivity home = home();
        Activity editors = viewAll(home, "Editor's choices");
        assertEquals("Fresh Pop Hits", rows(editors).get(0));
        assertEquals("Fresh Pop Hits", YTMusic.PlaylistInfo.parseFrom(clickFirstRow(editors, PlaylistDetailsActivity.class)
                .getByteArrayExtra("EXTRA_PLAYLIST_INFO")).getName());

        Activity genres = viewAll(home, "Genres");
        waitFor("the genres", () -> texts(genres).contains("Party"));
        assertTrue(texts(genres).containsAll(Arrays.asList("Pop", "Rock", "Electronic", "Indie", "Folk", "Chill", "Workout", "Party")));
        view(genres, "Folk").performClick();
        Activity folk = next(genres);
        assertTrue(texts(folk).contains("Folk playlists"));
        assertEquals(Arrays.asList("Acoustic Mornings", "Folk and Friends"), rows(folk));

        Activity charts = viewAll(home, "Top charts");
        assertEquals(Arrays.asList("Global Top 10", "Rock Chart", "Dance Chart", "Indie Rising"), rows(charts));
        // The catalogue's charts were updated on Monday 2017-04-10 and Sunday 2017-04-09 (UTC).
        assertTrue(texts(charts).containsAll(Arrays.asList("Updated every Monday", "Updated every Sunday")));
        clickFirstRow(charts, TopChartDetailsActivity.class);
        // At GMT+12 those midnight (UTC) updates fall at noon of the same day, not on the next.
        TimeZone utc = TimeZone.getDefault();
        TimeZone.setDefault(TimeZone.getTimeZone("GMT+12:00"));
        try {
            Activity east = viewAll(home, "Top charts");
            rows(east);
            assertTrue(texts(east).containsAll(Arrays.asList("Updated every Monday", "Updated every Sunday", "Updated every Saturday")));
        } finally {
            TimeZone.setDefault(utc);
        }

        Activity releases = viewAll(home, "New releases");
        assertEquals("Night Drive EP", rows(releases).get(0));
        clickFirstRow(releases, AlbumDetailsActivity.class);
    }

    @Test
    public void listsLoadPageAfterPageUntilAnEmptyOneEndsThem() {
        HomeActivity home = home();
        assertEquals(Arrays.asList("Late Night Vibes", "Fresh Pop Hits", "Party Starters", "Rock Anthems", "Workout Power",
                "Summer Pop", "Synthwave Drive", "Electronic Essentials", "Pop Ballads", "Indie Discoveries", "Guitar Heroes",
                "Acoustic Mornings", "Sing-Along Pop", "Folk and Friends"), allRows(viewAll(home, "Popular playlists")));
        assertEquals(Arrays.asList("Night Drive EP", "City of Echoes", "Midnight Arcade", "Altitude", "Golden Hour", "Forge",
                "Hollow Pines", "Low Tide Lights", "Small Rooms", "Paper Moons"), allRows(viewAll(home, "New releases")));
        view(home, "Pop").performClick();
        assertEquals(Arrays.asList("Fresh Pop Hits", "Late Night Vibes", "Indie Discoveries", "Party Starters", "Pop Ballads",
                "Summer Pop", "Synthwave Drive", "Sing-Along Pop"), allRows(next(home)));
    }

    @Test
    public void anArtistsAlbumsComeFromTheArtistPageOrElseFromTheServer() {
        HomeActivity home = home();
        ArtistDetailsActivity.start(home, "ar1", "test");
        Activity artist = next(home);
        Predicate<View> viewAll = v -> v.getId() == R.id.btn_view_all;
        waitFor("the albums' view all", () -> !views(artist.getWindow().getDecorView(), viewAll).isEmpty());
        views(artist.getWindow().getDecorView(), viewAll).get(0).performClick();
        Activity albums = next(artist);
        assertEquals(Arrays.asList("City of Echoes", "Paper Moons"), rows(albums));
        assertTrue(texts(albums).contains("Nova Reed"));

        // Without albums passed the artist's are asked for; an unknown artist gets the retry view.
        AllNewReleaseAlbumsActivity.startForArtist(home, new ArrayList<>(), "ar5", "DJ Kestrel");
        assertEquals(Arrays.asList("Night Drive EP", "Altitude"), rows(next(home)));
        AllNewReleaseAlbumsActivity.startForArtist(home, null, "ar404", "Nobody");
        Activity unknown = next(home);
        waitFor("the retry view", () -> texts(unknown).contains(unknown.getString(R.string.load_more_error)));
    }

    private static HomeActivity home() {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        RecyclerView sections = home.findViewById(R.id.sections_list);
        waitFor("the home feed", () -> sections.getAdapter() != null);
        shadowOf(home).getNextStartedActivity();
        return home;
    }

    /** Taps "view all" on the home section with this title and opens what it starts. */
    private static Activity viewAll(HomeActivity home, String section) {
        ((View) view(home, section).getParent()).findViewById(R.id.btn_view_all).performClick();
        return next(home);
    }

    private static Activity next(Activity from) {
        return open(shadowOf(from).getNextStartedActivity());
    }

    private static Intent clickFirstRow(Activity activity, Class<? extends Activity> opens) {
        list(activity).getChildAt(0).performClick();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(opens.getName(), intent.getComponent().getClassName());
        return intent;
    }

    private static RecyclerView list(Activity activity) {
        Predicate<View> filled = v -> v instanceof RecyclerView && ((RecyclerView) v).getChildCount() > 0;
        waitFor("the list", () -> !views(activity.getWindow().getDecorView(), filled).isEmpty());
        return (RecyclerView) views(activity.getWindow().getDecorView(), filled).get(0);
    }

    /** The first text of each row shown, leaving out ads and the footer. */
    private static List<String> rows(Activity activity) {
        return new ArrayList<>(shownRows(list(activity), new TreeMap<>()).values());
    }

    /** Scrolls to the end of the list until it says there is no more, and gives every row. */
    private static List<String> allRows(Activity activity) {
        RecyclerView list = list(activity);
        TreeMap<Integer, String> rows = new TreeMap<>();
        String end = activity.getString(R.string.load_more_completed);
        while (!texts(activity).contains(end)) {
            shownRows(list, rows);
            int count = list.getAdapter().getItemCount();
            list.smoothScrollToPosition(count - 1);
            waitFor("the next page", () -> list.getAdapter().getItemCount() > count || texts(activity).contains(end));
        }
        return new ArrayList<>(shownRows(list, rows).values());
    }

    private static TreeMap<Integer, String> shownRows(RecyclerView list, TreeMap<Integer, String> rows) {
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            RecyclerView.ViewHolder holder = list.getChildViewHolder(row);
            List<View> texts = views(row, v -> v instanceof TextView && ((TextView) v).getText().length() > 0);
            boolean ad = holder instanceof BindingViewHolder && ((BindingViewHolder<?>) holder).getBinding() instanceof FlowAdItemBinding;
            if (!ad && holder instanceof BindingViewHolder && !texts.isEmpty()) {
                rows.put(holder.getAdapterPosition(), ((TextView) texts.get(0)).getText().toString());
            }
        }
        return rows;
    }

    private static View view(Activity activity, String text) {
        View found = find(activity.getWindow().getDecorView(), text);
        assertNotNull("no " + text, found);
        return found;
    }

    /** The shown views under root that match, in layout order. */
    private static List<View> views(View root, Predicate<View> match) {
        return views(root).stream().filter(v -> v.isShown() && match.test(v)).collect(Collectors.toList());
    }
}
