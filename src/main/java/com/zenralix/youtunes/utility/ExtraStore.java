package com.zenralix.youtunes.utility;

import java.util.HashMap;
import java.util.Map;

/**
 * Process-wide map for handing objects that do not fit in an Intent from one screen to another.
 */
public class ExtraStore {

    private static final ExtraStore instance = new ExtraStore();

    private final Map<String, Object> extras = new HashMap<>();

    public static ExtraStore getInstance() {
        return instance;
    }

    public synchronized void put(String key, Object value) {
        extras.put(key, value);
    }

    public synchronized Object get(String key) {
        return extras.get(key);
    }

    public synchronized boolean contains(String key) {
        return extras.containsKey(key);
    }

    public synchronized Object remove(String key) {
        return extras.remove(key);
    }
}
