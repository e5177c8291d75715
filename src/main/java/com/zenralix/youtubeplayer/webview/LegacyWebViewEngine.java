/*
 * Drives an android.webkit.WebView that fills the host YoutubePlayer. It uses the URL-only request
 * callback and a javascript: URL fallback for scripts. The constructor creates and attaches the
 * view, configure applies settings to it, and the two setters install clients that hold the given
 * interceptor and callback. loadUrl and evaluateScript then act on the page. Both capability
 * queries answer false, so callers can tell this engine lacks fast script evaluation and the debug
 * bridge.
 */
package com.zenralix.youtubeplayer.webview;

import android.annotation.SuppressLint;
import android.content.pm.ApplicationInfo;
import android.os.Build;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.zenralix.youtubeplayer.YoutubePlayer;

import java.util.HashMap;

public class LegacyWebViewEngine implements PlayerEngine {
    private WebView webView;
    private YoutubePlayer host;

    public LegacyWebViewEngine(YoutubePlayer host) {
        this.host = host;
        webView = new WebView(host.getContext());
        host.addView(webView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    @Override
    public void configure() {
        // Remote inspection of web content is turned on only for a debuggable build on API 19 or
        // later, the first level where the static call exists.
        if (Build.VERSION.SDK_INT >= 19
                && (host.getContext().getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0) {
            WebView.setWebContentsDebuggingEnabled(true);
        }
        // Lets page script start media without a user tap; the setting exists from API 17.
        if (Build.VERSION.SDK_INT >= 17) {
            webView.getSettings().setMediaPlaybackRequiresUserGesture(false);
        }
        webView.getSettings().setUserAgentString(host.getUserAgent());
        webView.getSettings().setBuiltInZoomControls(false);
        webView.getSettings().setDisplayZoomControls(false);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NORMAL);
    }

    @Override
    @SuppressLint("JavascriptInterface")
    public void addJavascriptInterface(Object object, String name) {
        webView.addJavascriptInterface(object, name);
    }

    @Override
    public void setRequestInterceptor(RequestInterceptor interceptor) {
        // Each call replaces the WebView's client, so only the most recent interceptor sees
        // requests.
        webView.setWebViewClient(new RequestClient(interceptor));
    }

    @Override
    public void setChromeCallback(ChromeCallback callback) {
        webView.setWebChromeClient(new ChromeClient(callback));
    }

    @Override
    public void loadUrl(String url) {
        webView.loadUrl(url);
    }

    @Override
    public void evaluateScript(String script) {
        // Below API 19 there is no evaluateJavascript, so the script runs by loading a javascript:
        // URL instead; in both paths any result is discarded.
        if (Build.VERSION.SDK_INT >= 19) {
            webView.evaluateJavascript(script, null);
        } else {
            webView.loadUrl("javascript:" + script);
        }
    }

    @Override
    public boolean supportsFastScript() {
        return false;
    }

    @Override
    public boolean supportsDebugBridge() {
        return false;
    }

    private class RequestClient extends WebViewClient {
        private RequestInterceptor interceptor;

        public RequestClient(RequestInterceptor interceptor) {
            this.interceptor = interceptor;
        }

        @Override
        public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
            // This callback form supplies only the URL, so the interceptor receives a new, empty
            // header map on every request.
            InterceptedResponse resp = interceptor.interceptRequest(LegacyWebViewEngine.this, url, new HashMap<String, String>());
            // A null result lets the WebView fetch the resource over the network itself.
            if (resp == null) {
                return null;
            }
            // Only mime type, encoding and data reach the WebView here; any status code, reason
            // phrase and headers in resp are ignored.
            return new WebResourceResponse(resp.mimeType, resp.encoding, resp.data);
        }
    }

    private class ChromeClient extends WebChromeClient {
        private ChromeCallback callback;

        public ChromeClient(ChromeCallback callback) {
            this.callback = callback;
        }
    }
}
