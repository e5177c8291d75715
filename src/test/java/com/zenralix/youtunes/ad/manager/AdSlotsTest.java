package com.zenralix.youtunes.ad.manager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.os.Looper;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import com.google.android.gms.ads.AdActivity;
import com.taltevel.ads.formats.VNativeAdView;
import com.taltevel.ads.internal.policy.PolicyManager;
import com.zenralix.free.music.R;
import com.zenralix.youtunes.databinding.SearchBinding;
import com.zenralix.youtunes.testing.AppTest;
import com.zenralix.youtunes.ui.HomeActivity;
import com.zenralix.youtunes.ui.login.InsetAdActivity;
import com.zenralix.youtunes.ui.login.SplashActivity;
import com.zenralix.youtunes.ui.playlist.AllPlayListActivity;
import com.zenralix.youtunes.ui.profile.ProfileFragment;
import com.zenralix.youtunes.ui.search.SearchFragment;

import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

public class AdSlotsTest extends AppTest {

    /** The view-all button beside the section title. */
    private static View viewAll(View view, String section) {
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            View button = group.findViewById(R.id.btn_view_all);
            if (button != null && button.getParent() == group && group.getChildAt(0) instanceof TextView
                    && ((TextView) group.getChildAt(0)).getText().toString().equals(section)) {
                return button;
            }
            for (int i = 0; i < group.getChildCount(); i++) {
                View found = viewAll(group.getChildAt(i), section);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static Intent next(Activity from, Class<?> type) {
        Intent intent;
        do {
            intent = shadowOf(from).getNextStartedActivity();
        } while (intent != null && !intent.getComponent().getClassName().equals(type.getName()));
        return intent;
    }

    private static <T extends Fragment> T page(HomeActivity home, Class<T> type) {
        for (Fragment f : home.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) {
                return type.cast(f);
            }
        }
        throw new AssertionError("no " + type);
    }

    @Test
    public void playlistListShowsAnAdBetweenItsRows() {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        String editors = home.getString(R.string.section_title_editor_choices);
        waitFor("the home feed", () -> viewAll(home.getWindow().getDecorView(), editors) != null);
        // The SDK's placement policy came from the server, which sets its expiry.
        waitFor("the server's ad policy", () -> PolicyManager.getInstance(RuntimeEnvironment.getApplication())
                .getPolicy().getExpiresAt() > System.currentTimeMillis());
        viewAll(home.getWindow().getDecorView(), editors).performClick();

        AllPlayListActivity all = Robolectric.buildActivity(AllPlayListActivity.class, next(home, AllPlayListActivity.class))
                .setup().get();
        waitFor("the ad row", () -> texts(all).contains("local-admob-4"));
        // One ad a page (the client policy's adCnt), after the page's second playlist (its showPosition).
        List<String> rows = texts(all);
        assertEquals(rows.indexOf("Rock Anthems") + 2, rows.indexOf("local-admob-4"));
        assertEquals(rows.indexOf("local-admob-4") + 2, rows.indexOf("Late Night Vibes"));
    }

    /** The Home key, then back to the app: the system's broadcast, the screen stopped and started again. */
    private static void leaveAndReturn(ActivityController<HomeActivity> home) {
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(Intent.ACTION_CLOSE_SYSTEM_DIALOGS)
                .putExtra("reason", "homekey"));
        shadowOf(Looper.getMainLooper()).idle();
        home.pause().stop();
        home.restart().resume();
    }

    @Test
    public void returningToTheAppShowsTheSplashAdThenTheInterstitialWithinTheirIntervals() {
        ActivityController<HomeActivity> controller = Robolectric.buildActivity(HomeActivity.class).setup();
        HomeActivity home = controller.get();

        // The first return waits on the splash for a page 15 ad; a tap on the ad closes it.
        leaveAndReturn(controller);
        Intent splashIntent = next(home, SplashActivity.class);
        assertTrue(splashIntent.getBooleanExtra("showSplash", false));
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, splashIntent).setup().get();
        waitFor("the splash ad", () -> shadowOf(splash).peekNextStartedActivity() != null);
        ActivityController<InsetAdActivity> inset = Robolectric.buildActivity(InsetAdActivity.class,
                next(splash, InsetAdActivity.class)).setup();
        assertTrue(texts(inset.get()).contains("local-facebook-15"));
        assertTrue(texts(inset.get()).contains("Enter the app"));
        assertEquals("Open", ((TextView) inset.get().findViewById(R.id.middle_ad_action)).getText().toString());
        assertFalse(inset.get().isFinishing());
        View ad = inset.get().findViewById(R.id.middle_ad_name);
        while (!(ad instanceof VNativeAdView)) {
            ad = (View) ad.getParent();
        }
        ad.performClick();
        assertTrue(inset.get().isFinishing());
        inset.pause().stop().destroy();

        // Page 15 shows at most once an hour; the next return takes the preloaded page 17 interstitial.
        leaveAndReturn(controller);
        SplashActivity splash2 = Robolectric.buildActivity(SplashActivity.class, next(home, SplashActivity.class)).setup().get();
        Intent insetIntent = next(splash2, InsetAdActivity.class);
        assertEquals(17, insetIntent.getIntExtra("enterPageId", 0));
        InsetAdActivity inset2 = Robolectric.buildActivity(InsetAdActivity.class, insetIntent).setup().get();
        Activity interstitial = Robolectric.buildActivity(AdActivity.class, shadowOf(inset2).getNextStartedActivity())
                .setup().get();
        assertTrue(texts(interstitial).contains("local-interstitial-17"));
        assertFalse(interstitial.isFinishing());

        // Both have been shown within the hour: no splash now.
        leaveAndReturn(controller);
        assertNull(next(home, SplashActivity.class));
        assertEquals(3, AdManager.getInstance().canShow(17, false));
    }

    @Test
    public void profileAndSearchResultsShowTheirAds() {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        TabLayout tabs = home.findViewById(R.id.tab_layout);
        // My music asks for its ad when it is made, and fills its slot once it has been left.
        tabs.getTabAt(2).select();
        tabs.getTabAt(0).select();
        View profile = page(home, ProfileFragment.class).getView();
        waitFor("the profile ad", () -> texts(profile).contains("local-express-18"));

        tabs.getTabAt(1).select();
        SearchBinding box = DataBindingUtil.getBinding(page(home, SearchFragment.class).getView());
        box.etSearch.setText("night");
        box.etSearch.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        waitFor("the results", () -> texts(box.getRoot()).contains("Night Bloom"));
        List<String> results = texts(box.getRoot());
        assertEquals(results.indexOf("Albums") + 1, results.indexOf("local-admob-16"));
    }
}
