/*
 * Runs the player inside an XWalkView that fills the host view. It maps the engine contract onto
 * that library's load, evaluateJavascript, resource client and UI client calls. A static block
 * sets remote debugging and view animation preferences once, at class initialization, so they are
 * in place before the constructor builds the first view. It reports fast script support but no
 * debug bridge.
 */
package com.zenralix.youtubeplayer.webview;

import android.view.ViewGroup;

import com.zenralix.youtubeplayer.YoutubePlayer;

import org.xwalk.core.XWalkPreferences;
import org.xwalk.core.XWalkResourceClient;
import org.xwalk.core.XWalkUIClient;
import org.xwalk.core.XWalkView;

public class XWalkEngine implements PlayerEngine {
    private XWalkView xwalkView;
    private YoutubePlayer host;

    public XWalkEngine(YoutubePlayer host) {
        this.host = host;
        xwalkView = new XWalkView(host.getContext());
        host.addView(xwalkView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    @Override
    public void configure() {
        // Only zoom controls are set here; user agent, JavaScript and media settings are not
        // touched, unlike the WebView engines.
        xwalkView.getSettings().setBuiltInZoomControls(false);
    }

    @Override
    public void addJavascriptInterface(Object object, String name) {
        xwalkView.addJavascriptInterface(object, name);
    }

    @Override
    public void setRequestInterceptor(RequestInterceptor interceptor) {
        // Each call replaces the view's resource client with one holding the new interceptor.
        xwalkView.setResourceClient(new XWalkRequestClient(xwalkView, interceptor));
    }

    @Override
    public void setChromeCallback(ChromeCallback callback) {
        // Each call replaces the view's UI client with one holding the new callback.
        xwalkView.setUIClient(new XWalkChromeClient(xwalkView, callback));
    }

    @Override
    public void loadUrl(String url) {
        // The null second argument passes no inline content, so the view loads the URL itself.
        xwalkView.load(url, null);
    }

    @Override
    public void evaluateScript(String script) {
        xwalkView.evaluateJavascript(script, null);
    }

    @Override
    public boolean supportsFastScript() {
        return true;
    }

    @Override
    public boolean supportsDebugBridge() {
        return false;
    }

    private class XWalkRequestClient extends XWalkResourceClient {
        private RequestInterceptor interceptor;

        public XWalkRequestClient(XWalkView view, RequestInterceptor interceptor) {
            super(view);
            this.interceptor = interceptor;
        }
    }

    private class XWalkChromeClient extends XWalkUIClient {
        private ChromeCallback callback;

        public XWalkChromeClient(XWalkView view, ChromeCallback callback) {
            super(view);
            this.callback = callback;
        }
    }

    static {
        // Runs once when the class is initialized, which always precedes the constructor, so both
        // preferences are set before any XWalkView here exists.
        XWalkPreferences.setValue("remote-debugging", true);
        XWalkPreferences.setValue("animatable-xwalk-view", true);
    }
}
