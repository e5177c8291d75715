package com.zenralix.youtunes.prefs;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

/**
 * Names the file ConfigPreferences keeps its values in, and the keys whose unset value is not
 * false, 0 or "".
 */
public class DefaultConfigProvider {

    private final String storeName;
    private final Map<String, ConfigPreferences.PreferenceKey<?>> keys = new HashMap<>();

    public static DefaultConfigProvider create(Context context) {
        DefaultConfigProvider provider = new DefaultConfigProvider(context.getPackageName() + "_config");
        // hi-fi playback is on until the user turns it off
        provider.addKey(new ConfigPreferences.PreferenceKey<>("open_hifi_mode", true));
        // the power save tip shows on the first lock screen in power saving mode
        provider.addKey(new ConfigPreferences.PreferenceKey<>("first_enter_power_save_mode", true));
        return provider;
    }

    private DefaultConfigProvider(String storeName) {
        this.storeName = storeName;
    }

    private void addKey(ConfigPreferences.PreferenceKey<?> key) {
        keys.put(key.getName(), key);
    }

    public String getStoreName() {
        return storeName;
    }

    /**
     * Null for a name without a default.
     */
    public ConfigPreferences.PreferenceKey<?> getKey(String name) {
        return keys.get(name);
    }
}
