package com.zenralix.youtunes.ui.profile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;

import com.zenralix.free.music.R;
import com.zenralix.youtunes.datasource.model.YTMusic;
import com.zenralix.youtunes.network2.MusicApi;
import com.zenralix.youtunes.testing.AppTest;
import com.zenralix.youtunes.ui.HomeActivity;
import com.zenralix.youtunes.ui.album.AlbumDetailsActivity;
import com.zenralix.youtunes.ui.login.LoginActivity;
import com.zenralix.youtunes.ui.manage.PlaylistManageActivity;
import com.zenralix.youtunes.ui.playlist.PlaylistDetailsActivity;
import com.zenralix.youtunes.ui.topcharts.TopChartDetailsActivity;

import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

public class MyMusicTest extends AppTest {

    @Test
    public void myMusicShowsTheUsersListsAndFavouritesFromTheServerAndRefreshes() {
        String lbeId = signInWithGoogle("listener@example.com");
        MusicApi.updatePlaylist(lbeId, ProfileCache.getInstance().getDefaultPlaylistId(), List.of("t03"), null)
                .toBlocking().single();
        MusicApi.addFavorite(lbeId, "p01", 1).toBlocking().single();
        MusicApi.addFavorite(lbeId, "al1", 2).toBlocking().single();
        MusicApi.addFavorite(lbeId, "c1", 3).toBlocking().single();

        HomeActivity home = myMusic();
        View page = profile(home).getView();
        waitFor("the user's music", () -> texts(page).containsAll(List.of("listener", "4 playlists",
                "My favorite songs", "Fresh Pop Hits", "City of Echoes", "Global Top 10")));
        waitFor("the favourite tracks", () -> ProfileCache.getInstance().getFavoriteTracks() != null
                && ProfileCache.getInstance().getFavoriteTracks().get(0).getName().equals("Satellite Heart"));

        // A pull fetches what changed on the server meanwhile.
        MusicApi.addFavorite(lbeId, "p02", 1).toBlocking().single();
        profile(home).onRefresh();
        waitFor("the refreshed music", () -> texts(page).containsAll(List.of("Rock Anthems", "5 playlists")));
        assertFalse(((SwipeRefreshLayout) page.findViewById(R.id.loading_layout).getParent()).isRefreshing());

        // Rows open their pages, Edit the management, the recent row the history.
        assertEquals(PlaylistDetailsActivity.class.getName(), click(home, find(page, "Fresh Pop Hits")));
        assertEquals(AlbumDetailsActivity.class.getName(), click(home, find(page, "City of Echoes")));
        assertEquals(TopChartDetailsActivity.class.getName(), click(home, find(page, "Global Top 10")));
        assertEquals(RecentPlayedActivity.class.getName(), click(home, page.findViewById(R.id.recent_play_layout)));
        page.findViewById(R.id.btn_edit).performClick();
        View menu = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        waitFor("the edit menu", () -> find(menu, "Manage playlists") != null);
        assertEquals(PlaylistManageActivity.class.getName(), click(home, find(menu, "Manage playlists")));
    }

    @Test
    public void signedOutOrUnknownToTheServerMyMusicOffersSignIn() {
        HomeActivity home = myMusic();
        View page = profile(home).getView();
        waitFor("the signed-out page", () -> page.findViewById(R.id.tv_sign).isShown());
        assertTrue(texts(page).containsAll(List.of("Please sign in first", "0 playlists", "Import playlists")));
        assertFalse(((SwipeRefreshLayout) page.findViewById(R.id.loading_layout).getParent()).isEnabled());
        assertEquals(LoginActivity.class.getName(), click(home, page.findViewById(R.id.btn_edit)));

        // A user the server no longer knows is shown, then the page falls back to signed out.
        ProfileCache.getInstance().saveUserInfo(YTMusic.UserInfoResponse.newBuilder()
                .setUserInfo(YTMusic.UserInfo.newBuilder().setLbeId("u-gone").setName("ghost")).build());
        waitFor("the cached user", () -> texts(page).contains("ghost") && !page.findViewById(R.id.tv_sign).isShown());
        profile(home).onRefresh();
        waitFor("the page signed out again", () -> page.findViewById(R.id.tv_sign).isShown() && !texts(page).contains("ghost"));
        assertEquals(LoginActivity.class.getName(), click(home, page.findViewById(R.id.tv_sign)));
        ProfileCache.getInstance().clearCache(); // as signing out does
    }

    private static HomeActivity myMusic() {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        ((ViewPager) home.findViewById(R.id.view_pager)).setCurrentItem(2);
        waitFor("my music", () -> profile(home) != null && profile(home).getView() != null);
        shadowOf(home).clearNextStartedActivities();
        return home;
    }

    private static ProfileFragment profile(HomeActivity home) {
        return (ProfileFragment) home.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof ProfileFragment).findFirst().orElse(null);
    }

    /** Taps the view (or the clickable row around it) and names the activity that opens. */
    private static String click(HomeActivity home, View view) {
        click(view);
        return shadowOf(home).getNextStartedActivity().getComponent().getClassName();
    }
}
