package com.zenralix.youtunes.ui.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.SystemClock;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.zenralix.free.music.R;
import com.zenralix.youtunes.databinding.AboutBinding;
import com.zenralix.youtunes.prefs.ConfigPreferences;
import com.zenralix.youtunes.testing.AppTest;
import com.zenralix.youtunes.ui.HomeActivity;
import com.zenralix.youtunes.ui.login.LoginActivity;
import com.zenralix.youtunes.ui.playback.PlaybackActivity;
import com.zenralix.youtunes.ui.profile.ProfileCache;
import com.zenralix.youtunes.ui.settings.about.AboutActivity;
import com.zenralix.youtunes.ui.settings.about.PolicyActivity;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;

public class SettingsScreenTest extends AppTest {

    /** Home → its menu → Settings, as a user goes. */
    static SettingsActivity openSettings() {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        shadowOf(home).clickMenuItem(R.id.menu_item_settings);
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class, next(home, SettingsActivity.class))
                .setup().get();
        waitFor("the settings rows", () -> list(settings).getChildCount() > 0);
        return settings;
    }

    static Intent next(Activity from, Class<?> type) {
        Intent intent;
        do {
            intent = shadowOf(from).getNextStartedActivity();
        } while (intent != null && (intent.getComponent() == null || !intent.getComponent().getClassName().equals(type.getName())));
        return intent;
    }

    static ExpandableListView list(Activity settings) {
        return settings.findViewById(R.id.expandablelistview);
    }

    /** The row of the settings list that shows the text. */
    static View row(Activity settings, int text) {
        ExpandableListView list = list(settings);
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView title = list.getChildAt(i).findViewById(R.id.title);
            if (title != null && title.getText().toString().equals(settings.getString(text))) {
                return list.getChildAt(i);
            }
        }
        throw new AssertionError("no row " + settings.getString(text));
    }

    static void tap(Activity settings, int text) {
        ExpandableListView list = list(settings);
        View row = row(settings, text);
        int position = list.getPositionForView(row);
        list.performItemClick(row, position, list.getItemIdAtPosition(position));
    }

    private static String fetch(String url) throws Exception {
        try (InputStream in = new URL(url).openStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    @Test
    public void faqRowShowsTheServersFaqPage() throws Exception {
        SettingsActivity settings = openSettings();
        assertTrue(texts(settings).containsAll(java.util.Arrays.asList("FAQ", "Feedback",
                settings.getString(R.string.playback_wifi_only), settings.getString(R.string.power_save_mode_title),
                settings.getString(R.string.share_app), settings.getString(R.string.about))));
        tap(settings, R.string.faq);
        FaqActivity faq = Robolectric.buildActivity(FaqActivity.class, next(settings, FaqActivity.class)).setup().get();
        WebView page = faq.findViewById(R.id.wv_content);
        String url = shadowOf(page).getLastLoadedUrl();
        assertEquals(server.settings().get("faq.url") + "en", url);
        assertTrue(fetch(url).contains("<title>FAQ</title>"));
        assertTrue(texts(faq).contains(faq.getString(R.string.faq)));
    }

    @Test
    public void wifiOnlyAndPowerSaveSwitchesKeepTheirSettings() {
        SettingsActivity settings = openSettings();
        ConnectivityManager cm = (ConnectivityManager) settings.getSystemService(Activity.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_MOBILE, 0, true, NetworkInfo.State.CONNECTED));

        // Wi-Fi only: on mobile data playback is refused with the setting's dialog, whose Disable
        // button turns the setting off again.
        row(settings, R.string.playback_wifi_only).findViewById(R.id.switch_1).performClick();
        assertTrue(ConfigPreferences.getInstance().readBoolean("only_play_via_wifi"));
        assertFalse(PlaybackActivity.canStartPlayback(settings));
        android.app.Dialog prompt = ShadowDialog.getLatestDialog();
        assertTrue(prompt.isShowing());
        prompt.findViewById(R.id.Positive_Btn).performClick();
        assertFalse(ConfigPreferences.getInstance().readBoolean("only_play_via_wifi"));
        assertTrue(PlaybackActivity.canStartPlayback(settings));
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        row(settings, R.string.playback_wifi_only).findViewById(R.id.switch_1).performClick();
        assertTrue(PlaybackActivity.canStartPlayback(settings));

        // Power save: a touch turns it on at once; turning it off asks first, and Keep keeps it.
        assertFalse(ConfigPreferences.getInstance().readBoolean("power_saving_mode"));
        touch(row(settings, R.string.power_save_mode_title).findViewById(R.id.switch_1));
        assertTrue(ConfigPreferences.getInstance().readBoolean("power_saving_mode"));
        waitFor("the redrawn rows", () -> list(settings).getChildCount() > 0);
        touch(row(settings, R.string.power_save_mode_title).findViewById(R.id.switch_1));
        AlertDialog confirm = (AlertDialog) ShadowDialog.getLatestDialog();
        confirm.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        waitFor("the prompt to close", () -> !confirm.isShowing());
        assertTrue(ConfigPreferences.getInstance().readBoolean("power_saving_mode"));
        touch(row(settings, R.string.power_save_mode_title).findViewById(R.id.switch_1));
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        waitFor("power save off", () -> !ConfigPreferences.getInstance().readBoolean("power_saving_mode"));
    }

    private static void touch(View view) {
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 1, 1, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, 1, 1, 0));
    }

    @Test
    public void aboutOpensThePrivacyPolicyInABrowserOrElseInTheApp() throws Exception {
        SettingsActivity settings = openSettings();
        tap(settings, R.string.about);
        AboutActivity about = Robolectric.buildActivity(AboutActivity.class, next(settings, AboutActivity.class)).setup().get();
        RecyclerView rows = DataBindingUtil.<AboutBinding>getBinding(about.getContainerFragment().getView()).recyclerView;
        waitFor("the about rows", () -> rows.getChildCount() > 0);
        assertTrue(texts(about).contains(about.getString(R.string.privacy_policy)));
        assertTrue(texts(about).contains("1.0.4385")); // the version name the first commit reports
        String privacy = server.settings().get("privacy.url");

        rows.getChildAt(0).performClick();
        Intent browser = shadowOf(about).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertEquals(privacy, browser.getDataString());
        assertTrue(fetch(privacy).contains("<title>Privacy policy</title>"));

        // Without a browser the page opens in the app's own web view.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        try {
            rows.getChildAt(0).performClick();
        } finally {
            shadowOf(RuntimeEnvironment.getApplication()).checkActivities(false);
        }
        PolicyActivity policy = Robolectric.buildActivity(PolicyActivity.class, next(about, PolicyActivity.class)).setup().get();
        assertEquals(privacy, shadowOf((WebView) policy.findViewById(R.id.wv_content)).getLastLoadedUrl());
    }

    @Test
    public void shareAppShowsTheChooserAndSignOutForgetsTheUser() {
        SettingsActivity settings = openSettings();
        assertFalse(settings.findViewById(R.id.sign_out_btn).isShown());
        tap(settings, R.string.share_app);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        ShadowDialog.getLatestDialog().dismiss();

        signInWithGoogle("listener@example.com");
        waitFor("the sign-out button", () -> settings.findViewById(R.id.sign_out_btn).isShown());
        settings.findViewById(R.id.sign_out_btn).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.Positive_Btn).performClick();
        assertNull(ProfileCache.getInstance().getUserInfo());
        Intent login = next(settings, LoginActivity.class);
        assertEquals("bySetting", login.getStringExtra("EXTRA_SOURCE"));
        waitFor("the sign-out button to go", () -> !settings.findViewById(R.id.sign_out_btn).isShown());
    }
}
