package com.zenralix.youtunes.prefs;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * The app's settings store, one SharedPreferences file. The read methods fall back to the default
 * the provider gives for the key (false, 0 or "" when it gives none); the put*2 methods commit and
 * return the result. Key listeners are called on the main thread after a stored value changes.
 */
public class ConfigPreferences implements SharedPreferences {

    private static ConfigPreferences instance;

    private final SharedPreferences preferences;
    private final DefaultConfigProvider provider;
    private final Map<String, PreferenceKey<?>> keys = new HashMap<>();
    private final List<KeyChangeListener> listeners = new ArrayList<>();

    /**
     * Kept as a field: SharedPreferences holds its listeners weakly.
     */
    private final OnSharedPreferenceChangeListener changeListener = new OnSharedPreferenceChangeListener() {
        @Override
        public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String name) {
            PreferenceKey<?> key = getKey(name);
            List<KeyChangeListener> copy;
            synchronized (listeners) {
                copy = new ArrayList<>(listeners);
            }
            for (KeyChangeListener listener : copy) {
                listener.onKeyChanged(key);
            }
        }
    };

    public static void init(Context context, DefaultConfigProvider provider) {
        synchronized (ConfigPreferences.class) {
            if (instance == null) {
                instance = new ConfigPreferences(context.getApplicationContext(), provider);
            }
        }
    }

    public static ConfigPreferences getInstance() {
        return instance;
    }

    private ConfigPreferences(Context context, DefaultConfigProvider provider) {
        this.provider = provider;
        this.preferences = context.getSharedPreferences(provider.getStoreName(), Context.MODE_PRIVATE);
        this.preferences.registerOnSharedPreferenceChangeListener(changeListener);
    }

    public interface KeyChangeListener {
        void onKeyChanged(PreferenceKey<?> preferenceKey);
    }

    /**
     * A stored value's name with the value read when nothing is stored.
     */
    public static class PreferenceKey<T> {
        private final String name;
        private final T defaultValue;

        public PreferenceKey(String name, T defaultValue) {
            this.name = name;
            this.defaultValue = defaultValue;
        }

        public String getName() {
            return name;
        }

        public T getDefaultValue() {
            return defaultValue;
        }
    }

    public void registerListener(KeyChangeListener listener) {
        synchronized (listeners) {
            if (!listeners.contains(listener)) {
                listeners.add(listener);
            }
        }
    }

    public void unregisterListener(KeyChangeListener listener) {
        synchronized (listeners) {
            listeners.remove(listener);
        }
    }

    private PreferenceKey<?> getKey(String name) {
        synchronized (keys) {
            PreferenceKey<?> key = keys.get(name);
            if (key == null) {
                key = provider.getKey(name);
                if (key == null) {
                    key = new PreferenceKey<Object>(name, null);
                }
                keys.put(name, key);
            }
            return key;
        }
    }

    private Object defaultOf(String name) {
        return getKey(name).getDefaultValue();
    }

    // ---- typed reads with the key's default ----

    public boolean readBoolean(String name) {
        Object def = defaultOf(name);
        return preferences.getBoolean(name, def instanceof Boolean ? (Boolean) def : false);
    }

    public boolean getBoolean(String name) {
        return readBoolean(name);
    }

    public int readInt(String name) {
        Object def = defaultOf(name);
        return preferences.getInt(name, def instanceof Integer ? (Integer) def : 0);
    }

    public long readLong(String name) {
        Object def = defaultOf(name);
        return preferences.getLong(name, def instanceof Long ? (Long) def : 0L);
    }

    /**
     * Never null: protobuf setters take these values as they are.
     */
    public String readString(String name) {
        Object def = defaultOf(name);
        String value = preferences.getString(name, def instanceof String ? (String) def : "");
        return value != null ? value : "";
    }

    /**
     * A copy the caller may change, or null when nothing is stored.
     */
    public Set<String> readStringSet(String name) {
        Set<String> value = preferences.getStringSet(name, null);
        return value != null ? new HashSet<>(value) : null;
    }

    // ---- writes ----

    public boolean putBoolean2(String name, boolean value) {
        return preferences.edit().putBoolean(name, value).commit();
    }

    public boolean putInt2(String name, int value) {
        return preferences.edit().putInt(name, value).commit();
    }

    public boolean putLong2(String name, long value) {
        return preferences.edit().putLong(name, value).commit();
    }

    /**
     * Written in the background, without waiting for the disk.
     */
    public void putLong(String name, long value) {
        preferences.edit().putLong(name, value).apply();
    }

    /**
     * A null value removes the key.
     */
    public boolean putString2(String name, String value) {
        return preferences.edit().putString(name, value).commit();
    }

    public boolean putStringSet2(String name, Set<String> value) {
        return preferences.edit().putStringSet(name, value).commit();
    }

    // ---- SharedPreferences ----

    @Override
    public Map<String, ?> getAll() {
        return preferences.getAll();
    }

    @Override
    public String getString(String key, String defValue) {
        return preferences.getString(key, defValue);
    }

    @Override
    public Set<String> getStringSet(String key, Set<String> defValues) {
        return preferences.getStringSet(key, defValues);
    }

    @Override
    public int getInt(String key, int defValue) {
        return preferences.getInt(key, defValue);
    }

    @Override
    public long getLong(String key, long defValue) {
        return preferences.getLong(key, defValue);
    }

    @Override
    public float getFloat(String key, float defValue) {
        return preferences.getFloat(key, defValue);
    }

    @Override
    public boolean getBoolean(String key, boolean defValue) {
        return preferences.getBoolean(key, defValue);
    }

    @Override
    public boolean contains(String key) {
        return preferences.contains(key);
    }

    @Override
    public Editor edit() {
        return preferences.edit();
    }

    @Override
    public void registerOnSharedPreferenceChangeListener(OnSharedPreferenceChangeListener listener) {
        preferences.registerOnSharedPreferenceChangeListener(listener);
    }

    @Override
    public void unregisterOnSharedPreferenceChangeListener(OnSharedPreferenceChangeListener listener) {
        preferences.unregisterOnSharedPreferenceChangeListener(listener);
    }
}
