/*
 * Decides when a blocking page load may stop waiting: it counts expected ads down as requests
 * finish, starts pending requests early, reschedules itself by their deadlines and, once done,
 * cancels what remains and releases the latch. Checks run only as handler runnables posted from
 * onRequestReady or from an earlier check, so the list and the count change on one thread.
 */
package com.taltevel.ads.internal.cache;

import android.os.Handler;
import android.os.SystemClock;

import com.taltevel.ads.internal.util.AdLog;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

class RequestScheduler implements AdRequest2.Callback, Runnable {
    private Handler handler;
    private long startTime;
    private List<AdRequest2> requests = new ArrayList<>();
    private CountDownLatch latch;
    private int remainingCount = 0;

    RequestScheduler(Handler handler, long startTime, int expectedCount) {
        this.latch = new CountDownLatch(1);
        this.startTime = startTime;
        this.remainingCount = expectedCount;
        this.handler = handler;
    }

    void addRequests(List<AdRequest2> reqList) {
        requests.addAll(reqList);
    }


    /**
     * Waits at most 20 seconds; a timeout or an interruption simply returns, leaving collection to
     * the caller.
     */
    void await() {
        try {
            latch.await(20000, TimeUnit.MILLISECONDS);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void run() {
        if (checkDelay()) {
            AdLog.log("ad_sdk", "checkDelay ok.");
            this.handler.removeCallbacks(this);
            clearRequests(requests);
            latch.countDown();
        }
    }

    /**
     * Finished requests are removed, and each one with an ad lowers remainingCount, ending the
     * wait at zero. Each unfinished request is started if needed; if its deadline is still ahead,
     * one check is posted for then and the scan stops. For a request started 500 ms after
     * startTime with waitDelay 3000 and getDelay 1000, the deadline is 2500, so at 1000 ms the
     * next check runs 1500 ms later.
     */
    boolean checkDelay() {
        long elapse = SystemClock.elapsedRealtime() - startTime;
        AdLog.log("ad_sdk", "checkDelay. At:" + elapse);
        Iterator<AdRequest2> iterator = requests.iterator();
        while (iterator.hasNext()) {
            AdRequest2 request = iterator.next();
            if (request.hasResult()) {
                if (request.getAd() != null) {
                    if (--remainingCount <= 0) {
                        return true;
                    }
                }
                iterator.remove();
            } else {
                postRequest(request);
                long delay = request.getStartTime() - startTime + (request.getWaitDelay() - request.getGetDelay());
                if (elapse < delay) {
                    postCheck(this, delay - elapse);
                    break;
                }
            }
        }
        return requests.isEmpty();
    }

    @Override
    public void onRequestReady(AdRequest2 req) {
        postCheck(RequestScheduler.this, 0);
    }

    /**
     * Removing first leaves at most one pending check, the latest one.
     */
    void postCheck(RequestScheduler scheduler, long delay) {
        AdLog.log("ad_sdk", "post wait delay. At:" + delay);
        handler.removeCallbacks(scheduler);
        if (delay > 0) {
            handler.postDelayed(scheduler, delay);
        } else {
            handler.post(scheduler);
        }
    }

    void postRequest(AdRequest2 request) {
        if (!request.isStarted()) {
            handler.removeCallbacks(request);
            handler.post(request);
        }
    }


    private void clearRequests(List<AdRequest2> requests) {
        AdLog.log("ad_sdk", "clearRequests.");
        for (AdRequest2 request : requests) {
            handler.removeCallbacks(request);
            request.cancel();
        }
    }
}
