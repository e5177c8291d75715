package com.zenralix.youtunes.track;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.amplitude.api.Amplitude;
import com.zenralix.youtunes.prefs.ConfigPreferences;
import com.zenralix.youtunes.testing.AppTest;
import com.zenralix.youtunes.ui.HomeActivity;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

public class AnalyticsTest extends AppTest {

    @Before
    public void keepEventsOnTheDevice() {
        // Amplitude keeps its events in its database until it uploads them; no upload here.
        Amplitude.getInstance().setOffline(true);
    }

    /** What Amplitude holds to upload: its events ("getEvents") or its identify calls ("getIdentifys"). */
    private static List<JSONObject> queued(String what) {
        Object db = ReflectionHelpers.getField(Amplitude.getInstance(), "dbHelper");
        return ReflectionHelpers.callInstanceMethod(db, what, ClassParameter.from(long.class, -1L),
                ClassParameter.from(long.class, -1L));
    }

    private static List<JSONObject> events(String type) {
        List<JSONObject> found = new ArrayList<>();
        for (JSONObject event : queued("getEvents")) {
            if (event.optString("event_type").equals(type)) {
                found.add(event);
            }
        }
        return found;
    }

    private static JSONObject lastEvent(String type) {
        List<JSONObject> found = events(type);
        return found.get(found.size() - 1);
    }

    private static boolean logged(String tag, String message) {
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
            if (item.msg.equals(message)) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void startReportsToAmplitudeAndStartsAttribution() throws Exception {
        Robolectric.buildActivity(HomeActivity.class).setup();
        waitFor("the home event", () -> !events("event_home_show").isEmpty());
        JSONObject home = lastEvent("event_home_show").getJSONObject("event_properties");
        assertEquals("byHome", home.getString("loginSource"));
        assertTrue(home.has("isLogin") && home.has("lbeId"));

        waitFor("the first-start events", () -> !events("event_app_upgrade").isEmpty() && !events("event_report_build_config").isEmpty());
        JSONObject upgrade = lastEvent("event_app_upgrade").getJSONObject("event_properties");
        assertEquals(0, upgrade.getInt("fromVersion"));
        assertEquals(10049, upgrade.getInt("toVersion"));
        assertEquals("B1", lastEvent("event_report_build_config").getJSONObject("event_properties").getString("channel"));

        // AppsFlyer's install attribution becomes Amplitude user properties; Facebook counts the start.
        waitFor("the attribution", () -> queued("getIdentifys").toString().contains("\"af_status\":\"Organic\""));
        assertTrue(logged("AppsFlyer", "trackEvent null null"));
        assertTrue(logged("AppEventsLogger", "activateApp com.zenralix.free.music"));
    }

    @Test
    public void eventsOfASignedInUserCarryTheirId() throws Exception {
        String lbeId = signInWithGoogle("listener@example.com");
        assertEquals(lbeId, Amplitude.getInstance().getUserId());
        int before = events("event_home_show").size();
        Robolectric.buildActivity(HomeActivity.class).setup();
        waitFor("the home event", () -> events("event_home_show").size() > before);
        JSONObject home = lastEvent("event_home_show");
        assertTrue(home.getJSONObject("event_properties").getBoolean("isLogin"));
        assertEquals(lbeId, home.getJSONObject("event_properties").getString("lbeId"));
        assertEquals(lbeId, home.getString("user_id"));
        assertEquals("GOOGLE", home.getJSONObject("event_properties").getString("loginType"));
    }

    @Test
    public void periodicReportsKeepTheirIntervals() {
        Robolectric.buildActivity(HomeActivity.class).setup();
        waitFor("the reports", () -> events("event_report_build_config").size() == 1 && events("interval_report_track").size() == 1);

        // The build report every 5 minutes while online.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(4));
        Robolectric.buildActivity(HomeActivity.class).setup();
        waitFor("the second screen's events", () -> events("event_home_show").size() >= 2);
        assertEquals(1, events("event_report_build_config").size());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(1));
        waitFor("the second report", () -> events("event_report_build_config").size() == 2);

        // The screens' interval report at most every 4 hours.
        assertEquals(1, events("interval_report_track").size());
        long last = ConfigPreferences.getInstance().readLong("interval_report_track_time");
        ConfigPreferences.getInstance().putLong("interval_report_track_time", last - TimeUnit.HOURS.toMillis(4));
        Robolectric.buildActivity(HomeActivity.class).setup();
        waitFor("the interval report", () -> events("interval_report_track").size() == 2);
    }
}
