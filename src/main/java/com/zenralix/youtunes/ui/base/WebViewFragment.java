/*
 * Hosts a WebView that loads a URL passed in the fragment arguments and can show a progress bar
 * while pages load. newInstance packs the URL and progress flag into a Bundle. onCreateView
 * inflates the layout, configures the WebView and then calls applyArguments, which reads those
 * values and starts the load. The WebViewClient and WebChromeClient share the showProgress field
 * and drive progressBar during each load. check() handles back presses by moving back through the
 * WebView's history.
 */
package com.zenralix.youtunes.ui.base;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import com.zenralix.free.music.R;

public class WebViewFragment extends Fragment implements BooleanProvider {
    private static final String EXTRA_URL = "EXTRA_URL";
    private static final String EXTRA_SHOW_PROGRESS = "EXTRA_SHOW_PROGRESS";

    private String url;
    private boolean showProgress;
    private WebView webView;
    private ProgressBar progressBar;

    /**
     * The values stored here are read back by applyArguments when onCreateView runs, so they stay
     * with the fragment's arguments.
     */
    public static WebViewFragment newInstance(String url, boolean showProgress) {

        Bundle args = new Bundle();
        args.putString(EXTRA_URL, url);
        args.putBoolean(EXTRA_SHOW_PROGRESS, showProgress);

        WebViewFragment fragment = new WebViewFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View contentView = inflater.inflate(R.layout.webview_layout, null);
        progressBar = (ProgressBar) contentView.findViewById(R.id.pb_progress);
        webView = (WebView) contentView.findViewById(R.id.wv_content);
        // JavaScript is turned on so page scripts run, and their alert() calls reach the onJsAlert
        // handler set in setupWebView.
        webView.getSettings().setJavaScriptEnabled(true);
        setupWebView(webView);
        this.applyArguments(getArguments());
        return contentView;
    }

    private void setupWebView(WebView webView) {
        webView.getSettings().setDefaultTextEncodingName("UTF-8");
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                view.loadUrl(url);
                return true;
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                // Progress is reset at each page start, including redirects and followed links, so
                // the bar always climbs from 0 for the new page.
                if (showProgress) {
                    progressBar.setVisibility(View.VISIBLE);
                    progressBar.setProgress(0);
                } else {
                    progressBar.setVisibility(View.GONE);
                }
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                // The bar is hidden when a page finishes, whether or not progress display is
                // enabled.
                progressBar.setVisibility(View.GONE);
            }
        });
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
                if (showProgress)
                    progressBar.setProgress(newProgress);
            }

            @Override
            public boolean onJsAlert(WebView view, String url, String message, final JsResult result) {
                new AlertDialog.Builder(getActivity()).setMessage(message).setCancelable(false)
                    .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            result.confirm();
                        }
                    }).show();
                return true;
            }
        });
    }

    /**
     * Uses progressBar and webView, so it works only after onCreateView has assigned them. A null
     * Bundle keeps the previous url and showProgress values. A null or empty url sets up the bar
     * but loads nothing.
     */
    public void applyArguments(Bundle arguments) {
        if (arguments != null) {
            this.showProgress = arguments.getBoolean(EXTRA_SHOW_PROGRESS, false);
            this.url = arguments.getString(EXTRA_URL);
        }

        if (showProgress) {
            progressBar.setVisibility(View.VISIBLE);
            progressBar.setProgress(0);
        } else {
            progressBar.setVisibility(View.GONE);
        }
        if (!TextUtils.isEmpty(url)) {
            webView.loadUrl(url);
        }
    }

    @Override
    public boolean check() {
        boolean consume = false;
        if (webView.canGoBack()) {
            consume = true;
            webView.goBack();
        }
        return consume;
    }
}
