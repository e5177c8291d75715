/*
 * Common contract for the web views hosting the player: setup, script bridging, request
 * interception, loading, scripting and capability flags.
 */
package com.zenralix.youtubeplayer.webview;

public interface PlayerEngine {
    void configure();

    void addJavascriptInterface(Object object, String name);

    void setRequestInterceptor(RequestInterceptor interceptor);

    void setChromeCallback(ChromeCallback callback);

    void loadUrl(String url);

    void evaluateScript(String script);

    boolean supportsFastScript();

    boolean supportsDebugBridge();
}
