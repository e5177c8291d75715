package com.zenralix.youtunes.ui.rating;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.view.View;

import com.zenralix.free.music.R;
import com.zenralix.youtunes.prefs.ConfigPreferences;
import com.zenralix.youtunes.testing.AppTest;
import com.zenralix.youtunes.ui.HomeActivity;
import com.zenralix.youtunes.ui.settings.feedback.FeedbackActivity;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;

public class RatingTest extends AppTest {
    private final Application app = RuntimeEnvironment.getApplication();

    /** Installed from the Play Store, opened before, never crashed, never asked. */
    @Before
    public void installedFromThePlayStore() {
        // Frames come with the clock, not at once: the five-star finger animation restarts itself.
        ShadowChoreographer.setPaused(true);
        app.getPackageManager().setInstallerPackageName(app.getPackageName(), "com.android.vending");
        ConfigPreferences.getInstance().putLong2("splash_open_count", 1);
        ConfigPreferences.getInstance().putInt2("client_crash_count", 0);
        ConfigPreferences.getInstance().putBoolean2("had_shown_rating_guide", false);
    }

    /** Opens the app; returns the rating guide it starts, or null. */
    private static RatingGuideActivity openHome() {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        for (Intent i; (i = shadowOf(home).getNextStartedActivity()) != null; ) {
            if (i.getComponent().getClassName().equals(RatingGuideActivity.class.getName())) {
                return Robolectric.buildActivity(RatingGuideActivity.class, i).setup().get();
            }
        }
        return null;
    }

    private static AlertDialog dialog() {
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    /** Taps a view of the dialog; the dialog hands the tap on through the main looper. */
    private static void tap(View view) {
        view.performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    @Test
    public void fiveStarsOpenTheStore() {
        RatingGuideActivity guide = openHome();
        tap(dialog().getButton(AlertDialog.BUTTON_POSITIVE)); // enjoying it: yes
        tap(dialog().findViewById(R.id.rating_five_star));
        Intent store = shadowOf(guide).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertTrue(store.getDataString().endsWith("details?id=com.zenralix.free.music"));
        assertTrue(guide.isFinishing());
    }

    @Test
    public void lessLeadsToFeedbackAndTheGuideShowsOnce() {
        RatingGuideActivity guide = openHome();
        tap(dialog().getButton(AlertDialog.BUTTON_NEGATIVE)); // not really
        tap(dialog().getButton(AlertDialog.BUTTON_POSITIVE)); // tell us: sure
        assertEquals(FeedbackActivity.class.getName(), shadowOf(guide).getNextStartedActivity().getComponent().getClassName());
        assertTrue(guide.isFinishing());
        assertNull(openHome());
    }

    @Test
    public void noGuideAfterACrashOrForAnotherInstallSource() throws InterruptedException {
        app.getPackageManager().setInstallerPackageName(app.getPackageName(), "com.example.store");
        assertNull(openHome());
        app.getPackageManager().setInstallerPackageName(app.getPackageName(), "com.android.vending");
        Thread crashing = new Thread(() -> {
            throw new IllegalStateException("test crash");
        });
        crashing.start();
        crashing.join();
        assertNull(openHome());
        assertFalse(ConfigPreferences.getInstance().readBoolean("had_shown_rating_guide"));
    }
}
