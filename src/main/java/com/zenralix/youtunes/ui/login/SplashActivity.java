/*
 * Runs the launch splash and decides which ad screen follows it. When showSplash is set, it
 * applies the start theme, requests the page-15 ad unless a source-3 ad is already cached, and
 * lets SplashHandler poll every 1500 ms. Otherwise it opens InsetAdActivity at once for a cached
 * page-15 ad, falls back to page 17, or reports a failure. launchInsetAd passes the chosen page
 * through enterPageId and finishes. reportAdFailure posts a message whose handling logs the
 * failure, tracks the last failure time in ConfigPreferences and finishes.
 */
package com.zenralix.youtunes.ui.login;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;

import com.zenralix.free.music.R;
import com.zenralix.youtunes.prefs.ConfigPreferences;
import com.zenralix.youtunes.ad.manager.AdManager;
import com.zenralix.youtunes.track.EventLogger;
import com.zenralix.youtunes.ui.base.LBEActivity;
import com.zenralix.youtunes.utility.WeakHandler;
import com.taltevel.ads.formats.AdInfo;

import java.util.concurrent.TimeUnit;

public class SplashActivity extends LBEActivity {

    private SplashHandler handler;
    private int tickCount;
    private boolean showSplash;

    @Override
    public boolean shouldTintStatusBar() {
        return false;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // setTheme must run before super.onCreate, or the chosen theme does not apply to the
        // window.
        showSplash = getIntent().getBooleanExtra("showSplash", false);
        if (showSplash) {
            setTheme(R.style.Theme_Music_InsetStatusBar_StartStyle);
        } else {
            setTheme(R.style.Theme_Music_InsetStatusBar);
        }
        super.onCreate(savedInstanceState);

        handler = new SplashHandler(this);
        tickCount = 0;
        EventLogger.logSplashShow(showSplash);
        loadSplashAd();
    }

    private void launchInsetAd(AdInfo ad, int pageId) {
        // Pending ticks are cancelled before the ad screen starts, so no later tick acts on this
        // splash.
        handler.removeMessages(SplashHandler.MSG_SPLASH_TIME);
        EventLogger.logAdFailure(true, 0, "SPLASH", pageId);
        Intent intent = new Intent(SplashActivity.this, InsetAdActivity.class);
        intent.putExtra("EXTRA_SOURCE", "bySplash");
        intent.putExtra("enterPageId", pageId);
        startActivity(intent);
        finish();
    }

    private void loadSplashAd() {
        AdInfo ad = AdManager.getInstance().getAd(15);
        if (showSplash) {
            // A cached source-3 ad is used as it is. Any other cached ad, or none, triggers a new
            // request, and the tick loop takes a source-3 ad as soon as one appears.
            if (ad == null || ad.getSource() != 3) {
                AdManager.getInstance().requestAd(15);
            }
            handler.sendEmptyMessageDelayed(SplashHandler.MSG_SPLASH_TIME, 1500);
        } else {
            // Without the splash there is no waiting: the cached page-15 ad is used first, page 17
            // is the fallback, and if neither exists a failure with reason 7 is reported.
            if (ad != null) {
                launchInsetAd(ad, 15);
            } else {
                ad = AdManager.getInstance().getAd(17);
                if (ad != null) {
                    launchInsetAd(ad, 17);
                } else {
                    reportAdFailure(7, 17);
                }
            }
        }
    }

    private void reportAdFailure(int reason, int pageId) {
        String failCode = EventLogger.getAdPolicyName(reason);
        // handler is null after onDestroy, and a failure reported then is dropped.
        if (handler != null) {
            handler.removeMessages(SplashHandler.MSG_SPLASH_TIME);
            Message message = new Message();
            message.what = SplashHandler.MSG_SPLASH_AD_FAIL;
            message.obj = failCode;
            // The page id travels in arg1 and the policy name in obj, so the handler can log both.
            message.arg1 = pageId;
            handler.sendMessage(message);
        }
    }

    @Override
    public void onBackPressed() {
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        tickCount = 0;
        if (handler != null) {
            // Both message kinds are removed so that nothing runs after the activity is destroyed.
            handler.removeMessages(SplashHandler.MSG_SPLASH_TIME);
            handler.removeMessages(SplashHandler.MSG_SPLASH_AD_FAIL);
            handler = null;
        }
    }

    private class SplashHandler extends WeakHandler<SplashActivity> {

        static final int MSG_SPLASH_TIME = 1000;
        static final int MSG_SPLASH_AD_FAIL = 1001;

        public SplashHandler(SplashActivity reference) {
            super(reference);
        }

        @Override
        public void handleMessage(Message msg) {
            SplashActivity activity = getReference().get();
            if (activity != null && !activity.isFinishing()) {
                switch (msg.what) {
                    case MSG_SPLASH_TIME:
                        // Each tick schedules the next one 1500 ms later before deciding. Tick 1
                        // (1.5 s) only waits. Ticks 2 and 3 (3 s and 4.5 s) launch only a source-3
                        // page-15 ad. From tick 4 (6 s) on, any page-15 ad is launched, then any
                        // page-17 ad; with neither, reason 5 is reported, and that cancels the
                        // ticks.
                        tickCount++;
                        handler.sendEmptyMessageDelayed(MSG_SPLASH_TIME, 1500);
                        if (tickCount > 1) {
                            AdInfo ad = AdManager.getInstance()
                                    .getAd(15);
                            if (ad != null && ad.getSource() == 3) {
                                handler.removeMessages(MSG_SPLASH_TIME);
                                launchInsetAd(ad, 15);
                            } else if (tickCount > 3) {
                                if (ad != null) {
                                    handler.removeMessages(MSG_SPLASH_TIME);
                                    launchInsetAd(ad, 15);
                                    // break leaves the switch here, so the page-17 lookup below is
                                    // skipped.
                                    break;
                                }
                                ad = AdManager.getInstance().getAd(17);
                                if (ad != null) {
                                    handler.removeMessages(MSG_SPLASH_TIME);
                                    launchInsetAd(ad, 17);
                                } else {
                                    reportAdFailure(5, 15);
                                }
                            }
                        }
                        break;
                    case MSG_SPLASH_AD_FAIL:
                        String failCode = (String) msg.obj;
                        long splashFailTime =
                                ConfigPreferences.getInstance().readLong("splash_ad_fail_time");
                        long currentTime = System.currentTimeMillis();
                        // true when a failure was already recorded within the last 5 minutes
                        boolean overTime;
                        // A stored time of 0 is treated as no failure recorded yet.
                        if (splashFailTime == 0) {
                            overTime = false;
                            ConfigPreferences.getInstance().putLong2("splash_ad_fail_time", currentTime);
                        } else {
                            // The stored time is refreshed only when it is at least 5 minutes old,
                            // so the window is measured from its first failure. Failures at 0, 3
                            // and 6 minutes log overTime as false, true and false.
                            if (currentTime - splashFailTime
                                    >= TimeUnit.MINUTES.toMillis(5)) {
                                overTime = false;
                                ConfigPreferences.getInstance()
                                        .putLong2("splash_ad_fail_time", currentTime);
                            } else {
                                overTime = true;
                            }
                        }
                        EventLogger.logSplashAdResult(false, failCode, overTime, "SPLASH",
                                msg.arg1);
                        // After any failure the splash closes without opening another screen.
                        finish();
                        break;
                    default:
                        break;
                }
            }
        }
    }

}
