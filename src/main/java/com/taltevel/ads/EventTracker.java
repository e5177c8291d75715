package com.taltevel.ads;

import java.util.Map;

/**
 * 事件监听器
 */
public interface EventTracker {
    /**
     * 普通事件回调
     * @param event
     * @param params
     */
    void trackEvent(String event, Map<String, String> params);

    /**
     * Implementers still have to provide this method because it remains part of the interface.
     */
    @Deprecated
    void trackEventLegacy(String event, Map<String, String> params);
}
