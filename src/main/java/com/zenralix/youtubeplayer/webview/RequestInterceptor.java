/*
 * Consulted by an engine for each resource request; null means load normally.
 */
package com.zenralix.youtubeplayer.webview;

import java.util.Map;

public interface RequestInterceptor {
    InterceptedResponse interceptRequest(PlayerEngine engine, String url, Map<String, String> headers);
}
