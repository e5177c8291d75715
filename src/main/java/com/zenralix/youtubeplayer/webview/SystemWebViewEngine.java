/*
 * Drives an android.webkit.WebView that fills the host YoutubePlayer, using the request-object
 * interception callback and direct script evaluation. The constructor creates and attaches the
 * view, configure applies settings, and the setters install clients that forward to the given
 * interceptor and callback. Unlike the legacy engine, it passes the request's real headers to the
 * interceptor and can return a full status line with headers. It answers true to both capability
 * queries.
 */
package com.zenralix.youtubeplayer.webview;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.pm.ApplicationInfo;
import android.os.Build;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.zenralix.youtubeplayer.YoutubePlayer;

public class SystemWebViewEngine implements PlayerEngine {
    private WebView webView;
    private YoutubePlayer host;

    public SystemWebViewEngine(YoutubePlayer host) {
        this.host = host;
        webView = new WebView(host.getContext());
        host.addView(webView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    @Override
    public void configure() {
        // Web content debugging is enabled only when the app is built debuggable and the device
        // has API 19, where the static call was added.
        if (Build.VERSION.SDK_INT >= 19
                && (host.getContext().getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0) {
            WebView.setWebContentsDebuggingEnabled(true);
        }
        // From API 17 this lets page script start playback without a tap.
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
        // Replaces any earlier client, so one interceptor is active at a time.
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
    @TargetApi(19)
    public void evaluateScript(String script) {
        // evaluateJavascript needs API 19; @TargetApi only quiets lint, and unlike the legacy
        // engine there is no javascript: URL fallback here.
        webView.evaluateJavascript(script, null);
    }

    @Override
    public boolean supportsFastScript() {
        return true;
    }

    @Override
    public boolean supportsDebugBridge() {
        return true;
    }

    private class RequestClient extends WebViewClient {
        private RequestInterceptor interceptor;

        public RequestClient(RequestInterceptor interceptor) {
            this.interceptor = interceptor;
        }

        @Override
        @TargetApi(21)
        public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {
            // The URL is converted from a Uri to a String to match the interceptor contract.
            InterceptedResponse resp = interceptor.interceptRequest(SystemWebViewEngine.this, request.getUrl().toString(), request.getRequestHeaders());
            if (resp == null) {
                return null;
            }
            // -1 comes from the three-argument InterceptedResponse constructor and selects the
            // short form. Any other value, such as 200 with reason "OK", builds the full form with
            // reason phrase and response headers.
            if (resp.statusCode == -1) {
                return new WebResourceResponse(resp.mimeType, resp.encoding, resp.data);
            } else {
                return new WebResourceResponse(resp.mimeType, resp.encoding, resp.statusCode, resp.reasonPhrase, resp.responseHeaders, resp.data);
            }
        }
    }

    private class ChromeClient extends WebChromeClient {
        private ChromeCallback callback;

        public ChromeClient(ChromeCallback callback) {
            this.callback = callback;
        }
    }
}
