package com.zenralix.youtunes.ui.banner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;

import com.zenralix.free.music.R;
import com.zenralix.youtunes.datasource.model.YTMusic;
import com.zenralix.youtunes.prefs.ConfigPreferences;
import com.zenralix.youtunes.testing.AppTest;
import com.zenralix.youtunes.ui.HomeActivity;
import com.zenralix.youtunes.ui.playlist.PlaylistDetailsActivity;
import com.zenralix.youtunes.utility.CacheManager2;

import java.io.DataOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.time.Duration;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

public class HomeFeedTest extends AppTest {

    @Test
    public void homeShowsTheServersFeedAndTurnsItsBanners() {
        HomeActivity home = open();
        List<String> texts = texts(home);
        assertTrue(texts.toString(), texts.containsAll(Arrays.asList("Genres", "Pop", "Rock", "Electronic", "Indie",
                "Editor's choices", "Fresh Pop Hits", "Popular playlists", "Pop music", "Rock music", "Guitar Heroes",
                "Top charts", "Global Top 10", "New releases", "Night Drive EP")));
        // One row of genres: the first four of eight.
        assertFalse(texts.contains("Folk"));

        // The banners turn every 5 seconds after the user lets go of them.
        ViewPager pager = home.findViewById(R.id.banner_pager);
        pager.setCurrentItem(0, false);
        long now = SystemClock.uptimeMillis();
        pager.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, 10, 0));
        pager.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 10, 10, 0));
        idle(5);
        assertEquals(1, pager.getCurrentItem());
        idle(5);
        assertEquals(2, pager.getCurrentItem());
    }

    @Test
    public void bannerEventsLeadTheBannersFromTheSecondOpenAndOpenTheirLinks() {
        // A fresh install.
        ConfigPreferences.getInstance().putLong2("splash_open_count", 0);
        BannerPagerAdapter first = (BannerPagerAdapter) ((ViewPager) open().findViewById(R.id.banner_pager)).getAdapter();
        assertEquals(3, first.getItemCount());

        HomeActivity home = open();
        BannerPagerAdapter banners = (BannerPagerAdapter) ((ViewPager) home.findViewById(R.id.banner_pager)).getAdapter();
        assertEquals(4, banners.getItemCount());
        bannerPage(home, BannerPagerAdapter.BannerEventFragment.class).getView().performClick();
        Intent link = shadowOf(home).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, link.getAction());
        assertEquals("https://tour.example.com/night-drive", link.getDataString());
        assertTrue(link.hasCategory(Intent.CATEGORY_BROWSABLE));
        assertNull(link.getComponent());

        bannerPage(home, BannerPagerAdapter.BannerInfoFragment.class).getView().performClick();
        Intent playlist = shadowOf(home).getNextStartedActivity();
        assertEquals(PlaylistDetailsActivity.class.getName(), playlist.getComponent().getClassName());
    }

    @Test
    public void theCachedFeedServesSixHoursThenTheServerIsAskedAgain() throws IOException {
        byte[] cached = YTMusic.HomeResponse.newBuilder().setStatusCode(0)
                .addCategoryInfo(genre(1)).addCategoryInfo(genre(2)).addCategoryInfo(genre(3)).addCategoryInfo(genre(4))
                .build().toByteArray();
        long fiveHoursAgo = cacheHome(cached, 5);
        assertTrue(texts(open()).contains("Cached genre 1"));
        // Reused as it is, not saved again.
        assertEquals(fiveHoursAgo, CacheManager2.getInstance().getUpdateTime("home_response"));

        cacheHome(cached, 7);
        List<String> texts = texts(open());
        assertTrue(texts.contains("Pop"));
        assertFalse(texts.contains("Cached genre 1"));
        // The server's feed is cached anew.
        assertTrue(System.currentTimeMillis() - CacheManager2.getInstance().getUpdateTime("home_response") < 60000);

        // A cache that cannot be read is passed over.
        cacheHome(new byte[]{(byte) 0xFF}, 1);
        assertTrue(texts(open()).contains("Pop"));
    }

    private static HomeActivity open() {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        RecyclerView sections = home.findViewById(R.id.sections_list);
        waitFor("the home feed", () -> sections.getAdapter() != null);
        return home;
    }

    private static void idle(int seconds) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }

    private static Fragment bannerPage(HomeActivity home, Class<? extends Fragment> type) {
        ViewPager pager = home.findViewById(R.id.banner_pager);
        for (int i = 0; i < 4; i++) {
            pager.setCurrentItem(i, false);
            idle(1);
            for (Fragment tab : home.getSupportFragmentManager().getFragments()) {
                for (Fragment page : tab instanceof HomeFragment ? tab.getChildFragmentManager().getFragments()
                        : Arrays.<Fragment>asList()) {
                    if (type.isInstance(page) && page.getUserVisibleHint()) {
                        return page;
                    }
                }
            }
        }
        throw new AssertionError("no banner page of " + type);
    }

    private static YTMusic.CategoryInfo genre(int id) {
        return YTMusic.CategoryInfo.newBuilder().setId(id).setName("Cached genre " + id).build();
    }

    /** Stores a feed in the home cache as saved the given hours ago; returns that time. */
    private static long cacheHome(byte[] feed, int hoursAgo) throws IOException {
        long time = System.currentTimeMillis() - hoursAgo * 3600_000L;
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "data_cache/home_response");
        file.getParentFile().mkdirs();
        try (DataOutputStream out = new DataOutputStream(new FileOutputStream(file))) {
            out.writeLong(time);
            out.write(feed);
        }
        CacheManager2.getInstance().clear();
        return time;
    }
}
