/*
 * Rx error callback that records a failed network request as an "httpnetfail" event under its tag;
 * with no tag or a null throwable it does nothing.
 */
package com.zenralix.youtunes.network;

import android.text.TextUtils;

import com.zenralix.youtunes.track.EventLogger;

import rx.functions.Action1;

public class NetworkErrorReporter implements Action1<Throwable> {

    private String tag;

    /**
     * An instance made here has no tag, so its call ignores every error.
     */
    public NetworkErrorReporter() {

    }

    public NetworkErrorReporter(String tag) {
        this.tag = tag;
    }

    @Override
    public void call(Throwable throwable) {
        if (!TextUtils.isEmpty(tag)) {
            if (throwable != null) {
                EventLogger.logHttpError(tag, "httpnetfail", throwable.getMessage());
            }
        }
    }
}
