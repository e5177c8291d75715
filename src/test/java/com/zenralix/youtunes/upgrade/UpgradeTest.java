package com.zenralix.youtunes.upgrade;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.zenralix.free.music.R;
import com.zenralix.youtunes.prefs.ConfigPreferences;
import com.zenralix.youtunes.testing.AppTest;
import com.zenralix.youtunes.ui.HomeActivity;

import java.util.Collections;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

public class UpgradeTest extends AppTest {
    private final Application app = RuntimeEnvironment.getApplication();

    /** Opens the app, which checks for a newer release. */
    private static HomeActivity openHome() {
        ConfigPreferences.getInstance().putString2("self_update_info", "");
        return Robolectric.buildActivity(HomeActivity.class).setup().get();
    }

    /** Waits for the update check to store the server's offer. */
    private static void waitForTheOffer() {
        waitFor("the update check", () -> !TextUtils.isEmpty(ConfigPreferences.getInstance().readString("self_update_info")));
    }

    /** Waits for the upgrade screen the app starts, and opens it. */
    private static UpgradeDialogActivity upgradeScreen(HomeActivity home) {
        Intent[] started = new Intent[1];
        waitFor("the upgrade screen", () -> {
            for (Intent i; (i = shadowOf(home).getNextStartedActivity()) != null; ) {
                if (i.getComponent().getClassName().equals(UpgradeDialogActivity.class.getName())) {
                    started[0] = i;
                }
            }
            return started[0] != null;
        });
        return Robolectric.buildActivity(UpgradeDialogActivity.class, started[0]).setup().get();
    }

    private static AlertDialog dialog() {
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    private static void tap(View button) {
        button.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void optionalUpgradeIsOfferedUntilTheVersionIsSkipped() {
        server.publishRelease(10050, "1.0.50", false, 0);
        UpgradeDialogActivity upgrade = upgradeScreen(openHome());
        assertEquals("Faster search and a new home feed.", ((TextView) dialog().findViewById(R.id.tv_description)).getText().toString());
        tap(dialog().getButton(AlertDialog.BUTTON_NEGATIVE)); // skip this version
        assertTrue(upgrade.isFinishing());
        assertEquals(Collections.singleton("10050"), ConfigPreferences.getInstance().readStringSet("versions_never_remind"));

        HomeActivity home = openHome();
        waitForTheOffer();
        shadowOf(Looper.getMainLooper()).idle();
        for (Intent i; (i = shadowOf(home).getNextStartedActivity()) != null; ) {
            assertFalse(i.getComponent().getClassName().equals(UpgradeDialogActivity.class.getName()));
        }
    }

    @Test
    public void forcedUpgradeOnlyLeadsToTheStoreAndStaysOfferedWhenWithdrawn() {
        server.publishRelease(10051, "1.0.51", true, 0);
        UpgradeDialogActivity upgrade = upgradeScreen(openHome());
        assertFalse(shadowOf(dialog()).isCancelable());
        assertFalse(dialog().getButton(AlertDialog.BUTTON_NEGATIVE).isShown());
        tap(dialog().getButton(AlertDialog.BUTTON_POSITIVE)); // update now
        assertEquals("market://details?id=com.zenralix.free.music", shadowOf(upgrade).getNextStartedActivity().getDataString());
        assertTrue(upgrade.isFinishing());

        // The server answers without an offer now: the stored one is made again.
        server.publishRelease(10049, "1.0.4385", false, 0);
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        upgradeScreen(home);
        assertTrue(((TextView) dialog().findViewById(R.id.tv_description)).getText().length() > 0);
        assertFalse(shadowOf(dialog()).isCancelable());
    }

    @Test
    public void notificationOfferIsPostedOnceAndOpensTheStore() throws PendingIntent.CanceledException {
        PackageInfo store = new PackageInfo();
        store.packageName = "com.android.vending";
        shadowOf(app.getPackageManager()).installPackage(store);
        NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        server.publishRelease(10052, "1.0.52", false, 1);
        openHome();
        waitFor("the upgrade notification", () -> shadowOf(notifications).getNotification(2333) != null);
        Notification offer = shadowOf(notifications).getNotification(2333);
        assertEquals("New version 1.0.52", offer.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        offer.contentIntent.send();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("market://details?id=com.zenralix.free.music", shadowOf(app).getNextStartedActivity().getDataString());
        // With no app that opens the store link, the tap does nothing (and does not crash).
        shadowOf(app).checkActivities(true);
        try {
            offer.contentIntent.send();
            shadowOf(Looper.getMainLooper()).idle();
        } finally {
            shadowOf(app).checkActivities(false);
        }

        notifications.cancelAll();
        openHome();
        waitForTheOffer();
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(shadowOf(notifications).getNotification(2333));
    }
}
