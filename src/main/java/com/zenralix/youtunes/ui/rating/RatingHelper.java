/*
 * Process-wide helper, built on the application context, that decides whether the rating guide is
 * eligible and records state for it in ConfigPreferences: whether the guide was shown and a crash
 * count. It also opens the app's store listing, falling back to the web page, and launches
 * RatingGuideActivity. The guide is eligible only when it has not been shown, no crash has been
 * counted, and the installer reports the Play Store package.
 */
package com.zenralix.youtunes.ui.rating;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.zenralix.youtunes.MusicApp;
import com.zenralix.youtunes.prefs.ConfigPreferences;

public class RatingHelper {
    private Context context;
    private static RatingHelper instance;
    private static final Object lock = new Object();

    /**
     * Creation and return happen under one lock, so concurrent first callers get the same
     * instance.
     */
    public static RatingHelper getInstance() {
        synchronized (lock) {
            if (instance == null) {
                instance = new RatingHelper(MusicApp.getInstance());
            }
            return instance;
        }
    }

    private RatingHelper(Context context) {
        this.context = context;
    }
    /**
     * A single counted crash (count 1) makes this false for good, since nothing here lowers the
     * count.
     */
    public boolean shouldShowRatingGuide() {
        return !ConfigPreferences.getInstance().readBoolean("had_shown_rating_guide") &&
                ConfigPreferences.getInstance().readInt("client_crash_count") <= 0 &&
                isInstalledFromPlayStore();
    }

    public void markRatingGuideShown() {
        ConfigPreferences.getInstance().putBoolean2("had_shown_rating_guide", true);
    }

    public void increaseCrashCount() {
        int count = ConfigPreferences.getInstance().readInt("client_crash_count");
        ConfigPreferences.getInstance().putInt2("client_crash_count", count + 1);
    }

    public boolean isInstalledFromPlayStore() {
        // A sideloaded install reports a null installer; TextUtils.equals treats null as unequal,
        // so the result is false.
        return TextUtils.equals("com.android.vending", MusicApp.getInstance().getPackageManager().getInstallerPackageName(context.getPackageName()));
    }

    public static void openAppStore(Context context) {

        String packageName = context.getPackageName();
        final String googlePlayPackage = "com.android.vending";

        try {
            // The Play Store app's launch intent is retargeted to a VIEW of its details URI.
            // NEW_TASK lets a non-activity context start it. If the store app is absent (null
            // intent) or cannot handle the intent, the web listing opens instead.
            Intent intent = context.getPackageManager().getLaunchIntentForPackage(googlePlayPackage);
            if (intent != null) {
                intent.setData(Uri.parse("market://details?id=" + packageName));
                intent.setAction("android.intent.action.VIEW");
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
            } else {
                openWebStore(context, packageName);
            }
        } catch (ActivityNotFoundException e) {
            openWebStore(context, packageName);
        }
    }

    private static void openWebStore(Context context, String packageName) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + packageName));
        context.startActivity(intent);
    }

    public static void showRatingGuide(Context context) {
        Intent intent = new Intent(context, RatingGuideActivity.class);
        // SINGLE_TOP reuses the guide if it is already on top instead of stacking a second one.
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        context.startActivity(intent);
    }
}
