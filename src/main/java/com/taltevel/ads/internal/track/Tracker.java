package com.taltevel.ads.internal.track;

import com.taltevel.ads.EventTracker;

import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Hands SDK events to every EventTracker the app registered through AdsSdk.
 */
public class Tracker {
    private static final Tracker instance = new Tracker();
    private final List<EventTracker> trackers = new CopyOnWriteArrayList<>();

    public static Tracker getInstance() {
        return instance;
    }

    public void addTracker(EventTracker tracker) {
        if (tracker != null) {
            trackers.add(tracker);
        }
    }

    public void trackEvent(String event, Map<String, String> params) {
        for (EventTracker tracker : trackers) {
            tracker.trackEvent(event, params);
        }
    }
}
