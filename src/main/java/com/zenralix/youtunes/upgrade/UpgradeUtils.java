/*
 * Static helpers for the upgrade flow. They save UpdateInfo as JSON in ConfigPreferences and build
 * intents that open this app's store page. They also keep two string sets of version codes: one
 * stops all prompts for a version, the other stops only notifications. Each add method reads its
 * set, adds the code, writes the set back and returns the refreshed list.
 */
package com.zenralix.youtunes.upgrade;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.annotation.NonNull;

import com.zenralix.youtunes.prefs.ConfigPreferences;
import com.zenralix.youtunes.utility.CollectionUtils;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class UpgradeUtils {
    /**
     * Returns its argument unchanged. A null argument fails inside UpdateInfo.toJson.
     */
    public static UpdateInfo saveUpdateInfo(UpdateInfo updateInfo)
    {
        ConfigPreferences.getInstance().putString2("self_update_info", UpdateInfo.toJson(updateInfo));
        return updateInfo;
    }
    /**
     * If the market intent throws, for example when no store app handles it, the web page is
     * opened. Failure of that fallback is not caught.
     */
    public static void openStoreListing(Context context, String packageName) {
        try {
            context.startActivity(buildMarketIntent(packageName));
        } catch (Exception e) {
            context.startActivity(buildWebIntent(packageName));
        }
    }

    @NonNull
    public static Intent buildMarketIntent(String packageName) {
        Intent market = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName));
        market.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        return market;
    }

    @NonNull
    public static Intent buildWebIntent(String packageName) {
        Intent web = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + packageName));
        web.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        return web;
    }

    /**
     * Codes are stored as strings and parsed back, so a non-numeric entry would throw
     * NumberFormatException. The list order follows the set and carries no meaning; callers only
     * use contains.
     */
    public static List<Integer> getNeverRemindVersions() {
        Set<String> neverShow = ConfigPreferences.getInstance().readStringSet("versions_never_remind");
        List<Integer> integers = new ArrayList<>();
        List<String> neverShowArray = CollectionUtils.asList(neverShow);
        for (String st : neverShowArray) {
            integers.add(Integer.parseInt(st));
        }
        return integers;
    }

    public static List<Integer> addNeverRemindVersion(int appId) {
        Set<String> neverShow = ConfigPreferences.getInstance().readStringSet("versions_never_remind");
        // A null or empty stored set starts a new HashSet. Adding 10050 then stores {"10050"} and
        // returns [10050]; adding a code that is already there changes nothing.
        if (CollectionUtils.isEmpty(neverShow)) {
            neverShow = new HashSet<>();
        }
        neverShow.add(appId + "");
        ConfigPreferences.getInstance().putStringSet2("versions_never_remind", neverShow);
        return getNeverRemindVersions();
    }

    public static List<Integer> getNeverShowNotificationVersions() {
        Set<String> neverShow = ConfigPreferences.getInstance().readStringSet("versions_notification_never_show");
        List<Integer> integers = new ArrayList<>();
        List<String> neverShowArray = CollectionUtils.asList(neverShow);
        for (String st : neverShowArray) {
            integers.add(Integer.parseInt(st));
        }
        return integers;
    }

    /**
     * Codes added here only suppress notifications. The never-remind list stops both the dialog
     * and the notification in checkUpgrade.
     */
    public static List<Integer> addNeverShowNotificationVersion(int appId) {
        Set<String> neverShow = ConfigPreferences.getInstance().readStringSet("versions_notification_never_show");
        if (CollectionUtils.isEmpty(neverShow)) {
            neverShow = new HashSet<>();
        }
        neverShow.add(appId + "");
        ConfigPreferences.getInstance().putStringSet2("versions_notification_never_show", neverShow);
        return getNeverShowNotificationVersions();
    }
}
