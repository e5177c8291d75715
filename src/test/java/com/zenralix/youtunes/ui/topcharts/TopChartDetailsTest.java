package com.zenralix.youtunes.ui.topcharts;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.zenralix.free.music.R;
import com.zenralix.youtunes.databinding.TopChartsDetailsBinding;
import com.zenralix.youtunes.datasource.model.YTMusic;
import com.zenralix.youtunes.network2.MusicApi;
import com.zenralix.youtunes.testing.AppTest;
import com.zenralix.youtunes.ui.HomeActivity;
import com.zenralix.youtunes.ui.login.LoginActivity;
import com.zenralix.youtunes.ui.playback.PlaybackActivity;
import com.zenralix.youtunes.ui.playback.PlaybackController;
import com.zenralix.youtunes.ui.profile.ProfileCache;

import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

public class TopChartDetailsTest extends AppTest {

    @Test
    public void aChartFromHomeListsItsTracksAndPlaysThemAll() {
        int played = chartOnServer("c1").getPlayedTimes();
        TopChartDetailsActivity chart = openFromHome("Global Top 10");
        List<String> texts = texts(chart);
        assertTrue(texts.contains(String.format("%,d listeners", played)));
        int first = texts.indexOf("Night Drive");
        assertEquals("1", texts.get(first - 1));
        assertEquals("2", texts.get(texts.indexOf("Golden Hour") - 1));

        binding(chart).actionButton.performClick();
        assertEquals(PlaybackActivity.class.getName(), shadowOf(chart).getNextStartedActivity().getComponent().getClassName());
        assertEquals("Night Drive", PlaybackController.getInstance().getCurrentTrack().getName());
        waitFor("the play counted", () -> chartOnServer("c1").getPlayedTimes() == played + 1);
    }

    @Test
    public void favouritingNeedsASignedInUserAndIsKeptOnTheServerAndInTheProfile() {
        TopChartDetailsActivity chart = openFromHome("Rock Chart");
        binding(chart).addLayout.performClick();
        assertEquals(LoginActivity.class.getName(), shadowOf(chart).getNextStartedActivity().getComponent().getClassName());

        signInWithGoogle("listener@example.com");
        binding(chart).addLayout.performClick();
        waitFor("the chart in the profile", () -> favourite("c2"));
        assertEquals(1, chartOnServer("c2").getFavoredCount());
        assertTrue(texts(chart).contains(chart.getString(R.string.playlist_detail_already_add)));

        binding(chart).addLayout.performClick();
        waitFor("the chart out of the profile", () -> !favourite("c2"));
        assertEquals(0, chartOnServer("c2").getFavoredCount());
    }

    @Test
    public void sharingIsCountedAndAnUnknownChartSaysItIsEmpty() {
        TopChartDetailsActivity chart = openFromHome("Dance Chart");
        int shared = chartOnServer("c3").getSharedTimes();
        shadowOf(chart).clickMenuItem(R.id.menu_item_share);
        waitFor("the share counted", () -> chartOnServer("c3").getSharedTimes() == shared + 1);

        Intent unknown = new Intent(RuntimeEnvironment.getApplication(), TopChartDetailsActivity.class).putExtra(
                "EXTRA_TOP_CHART_INFO", YTMusic.TopChartsInfo.newBuilder().setId("c404").build().toByteArray());
        Activity empty = Robolectric.buildActivity(TopChartDetailsActivity.class, unknown).setup().get();
        waitFor("the empty text", () -> texts(empty).contains(empty.getString(R.string.error_topchart_empty)));
    }

    private static TopChartDetailsActivity openFromHome(String name) {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        RecyclerView sections = home.findViewById(R.id.sections_list);
        waitFor("the home feed", () -> sections.getAdapter() != null);
        shadowOf(home).getNextStartedActivity();
        View tile = find(sections, name);
        while (tile.getParent() != sections) {
            tile = (View) tile.getParent();
        }
        tile.performClick();
        Intent intent = shadowOf(home).getNextStartedActivity();
        TopChartDetailsActivity chart = Robolectric.buildActivity(TopChartDetailsActivity.class, intent).setup().get();
        waitFor("the chart's tracks", () -> binding(chart).tracksList.getChildCount() > 0);
        return chart;
    }

    private static TopChartsDetailsBinding binding(Activity chart) {
        return DataBindingUtil.getBinding(((ViewGroup) chart.findViewById(android.R.id.content)).getChildAt(0));
    }

    /** The chart's counts as the server gives them. */
    private static YTMusic.ListDetailResponse chartOnServer(String id) {
        return MusicApi.getListDetail(id, 1).toBlocking().first();
    }

    private static boolean favourite(String chartId) {
        for (YTMusic.TopChartsInfo chart : ProfileCache.getInstance().getUserInfoResponse().getTopChartList()) {
            if (chart.getId().equals(chartId)) {
                return true;
            }
        }
        return false;
    }
}
