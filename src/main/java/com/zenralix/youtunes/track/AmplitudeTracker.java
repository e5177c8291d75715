package com.zenralix.youtunes.track;

import android.content.Context;
import android.text.TextUtils;

import com.amplitude.api.Amplitude;
import com.amplitude.api.AmplitudeClient;
import com.zenralix.youtunes.MusicApp;
import com.zenralix.youtunes.prefs.ConfigPreferences;
import com.zenralix.youtunes.utility.NetworkUtils;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Map;

/**
 * Sends events and user properties to Amplitude. The client is set up on first use.
 */
public class AmplitudeTracker extends BaseTracker {

    private static volatile AmplitudeTracker instance;

    private final AmplitudeClient client;

    public static AmplitudeTracker getInstance() {
        if (instance == null) {
            synchronized (AmplitudeTracker.class) {
                if (instance == null) {
                    instance = new AmplitudeTracker(MusicApp.getInstance());
                }
            }
        }
        return instance;
    }

    private AmplitudeTracker(Context context) {
        super(context);
        client = Amplitude.getInstance().initialize(context, "YOUR_AMPLITUDE_API_KEY");
    }

    public void logEvent(String eventId, Map<String, ?> params) {
        client.logEvent(eventId, params != null ? new JSONObject(params) : null);
    }

    /**
     * Channel, version and device group, set once per start.
     */
    public void sendDefaultUserProperties() {
        JSONObject properties = new JSONObject();
        try {
            properties.put("channel", "B1");
            properties.put("versionCode", 10049);
            properties.put("versionName", "1.0.4385");
            properties.put("userGroupId", NetworkUtils.getUserGroupId(context));
            properties.put("language", NetworkUtils.getConfigLanguage(context));
            properties.put("country", NetworkUtils.getDeviceCountry(context));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        client.setUserProperties(properties);
    }

    public static void trackAppUpgrade(int oldVersionCode) {
        JSONObject params = new JSONObject();
        try {
            params.put("fromVersion", oldVersionCode);
            params.put("toVersion", 10049);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        getInstance().client.logEvent("event_app_upgrade", params);
    }

    /**
     * The signed-in user's id; null signs out.
     */
    public static void setUserId(String userId) {
        getInstance().client.setUserId(userId);
    }

    public static void setLbeId(String lbeId) {
        setUserId(lbeId);
    }

    public static void trackPowerSavingMode(boolean enabled) {
        setUserProperty("powerSavingMode", enabled);
    }

    /**
     * Install attribution from AppsFlyer: kept as user properties, and its network, campaign and
     * ad group are stored for the requests that report the channel.
     */
    public void trackAttribution(Map<String, String> data) {
        if (data == null) {
            return;
        }
        client.setUserProperties(new JSONObject(data));
        saveChannel("ad_channel_net_work", data.get("media_source"));
        saveChannel("ad_channel_campaign", data.get("campaign"));
        saveChannel("ad_channel_ad_group", data.get("adgroup"));
    }

    public void trackAttributionError(String error) {
        JSONObject params = new JSONObject();
        try {
            params.put("error", error);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        client.logEvent("event_attribution_error", params);
    }

    private static void saveChannel(String key, String value) {
        if (!TextUtils.isEmpty(value)) {
            ConfigPreferences.getInstance().putString2(key, value);
        }
    }

    private static void setUserProperty(String name, Object value) {
        JSONObject properties = new JSONObject();
        try {
            properties.put(name, value);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        getInstance().client.setUserProperties(properties);
    }
}
