/*
 * Builds a per-page ad request and runs it on a shared executor, returning a Future of the ads
 * while also reporting the outcome to a load listener on the main thread. The worker first calls
 * LockRegistry.acquire for the page; when that returns true it tries still-valid cached ads and
 * returns them at once if there are any. Otherwise it loads ads through PageAdLoader with the
 * page's placement policy, binds the interaction listener to each ad and posts the list. The page
 * lock is released on every exit path, and Builder needs a Context whose main looper backs the
 * callback handler.
 */
package com.taltevel.ads;

import android.content.Context;
import android.os.Handler;

import com.taltevel.ads.formats.AdInfo;
import com.taltevel.ads.internal.FrequencyLimiter;
import com.taltevel.ads.internal.LockRegistry;
import com.taltevel.ads.internal.cache.AdCache;
import com.taltevel.ads.internal.cache.PageAdLoader;
import com.taltevel.ads.internal.util.AdLog;
import com.taltevel.ads.internal.util.ThreadPools;
import com.taltevel.ads.internal.model.PlacementPolicy;
import com.taltevel.ads.internal.policy.PolicyManager;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.Future;

/**
 * A class AdRequest2 to trigger the loading of an ad.
 *
 * An {@link AdRequest2} describes the parameters of an ad loading request. Run it by calling
 * {@link #requestAdsAsync()}.
 */
public class AdRequest2 {
    // 广告请求到的回调
    private AdLoadListener loadListener;
    // 请求的广告个数
    private int adCount = 1;
    // 最小的优先级
    private int minPriority = -1;
    // 最大的优先级
    private int maxPriority = -1;
    // 链接到的广告链
    private int pageId;
    // 广告链接的文件。
    private Context context;
    // 主线程的Handler。
    private Handler handler;
    // 广告的点击展示变化。
    private AdInteractionListener interactionListener;

    private AdRequest2() {}

    public AdInteractionListener getInteractionListener() {
        return interactionListener;
    }

    public int getPageId() {
        return pageId;
    }

    /**
     * 异步请求广告的信息。
     */
    public Future<List<AdInfo>> requestAdsAsync() {
        return ThreadPools.getExecutor().submit(new Callable<List<AdInfo>>() {
            @Override
            public List<AdInfo> call() throws Exception {
                return doRequest();
            }

            public List<AdInfo> doRequest() {
                // 准备结果集
                List<AdInfo> result = new ArrayList<>();
                // Only AdError2 is caught: it is posted to onAdError and an empty list is
                // returned, while any other exception escapes call() and surfaces from
                // Future.get().
                try {
                    AdLog.log("ad_sdk", "request ad pageId ============ :" + pageId);
                    // 检查是否请求过于频繁。
                    boolean uploadOk = LockRegistry.acquire(pageId);
                    // 请求过于频繁时先尝试使用缓存的广告。
                    if (uploadOk) {
                        AdLog.log("ad_sdk", pageId + "request frequently ");
                        List<AdInfo> cachedAds = requestCachedAds();
                        // A null or empty cache result falls through to the network load instead
                        // of returning.
                        if (cachedAds != null && cachedAds.size() > 0) {
                            AdLog.log("ad_sdk", pageId + "request frequently .first request has ad return immediately");
                            // 切换到主线程去通知调用方。
                            notifyLoaded(cachedAds);
                            return cachedAds;
                        }
                    }
                    // 尝试进行后线程到请求。
                    List<AdInfo> fetched = fetchFromNetwork();
                    result.addAll(fetched);
                    // 对广告获取到的广告绑定广告的点击事件回调。
                    bindInteractionListener(result);
                    // 切换主线程去执行。
                    notifyLoaded(result);
                    return fetched;
                } catch (AdError2 error2) {
                    // The finally block still releases the page lock after this, so a failed load
                    // does not leave the page held.
                    notifyError(error2);
                } finally {
                    // 最后一定会执行到 完成之后的处理方法。
                    LockRegistry.release(pageId);
                }
                // Reached only after an AdError2, so the caller gets an empty list.
                return result;
            }
        });
    }

    /**
     * 获取缓存中的广告并绑定交互回调。
     */
    public List<AdInfo> requestCachedAds() {
        // Ads come from the shared AdCache, filtered by getValidAds for this page, and then
        // receive this request's interaction listener.
        List<AdInfo> adInfos = AdCache.getInstance().getValidAds(getPageId());
        // 这里如果是内部估计是需要绑定交互事件的。
        bindInteractionListener(adInfos);
        return adInfos;
    }

    /**
     * Returns whether the current policy enables this page, see {@link PolicyManager#isItemEnabled(int)}.
     */
    public boolean hasValidCache() {
        // Answers from the page's policy entry alone: true when PolicyManager reports this page id
        // enabled; AdCache is not consulted.
        return PolicyManager.getInstance(context).isItemEnabled(pageId);
    }

    /**
     * 重置频率控制
     */
    public void invalidateCache() {
        // Adds one to the FrequencyLimiter count for this page id; nothing is removed from AdCache
        // here.
        FrequencyLimiter.getInstance(context).incrementCount(getPageId());
    }

    private void notifyLoaded(final List<AdInfo> ads) {
        // Posting through the main-looper handler moves the callback off the executor thread;
        // loadListener is read when the Runnable runs, so a null listener makes the post do
        // nothing.
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (loadListener != null) {
                    loadListener.onAdLoaded(ads);
                }
            }
        });
    }

    private void notifyError(final AdError2 error) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (loadListener != null) {
                    loadListener.onAdError(error);
                }
            }
        });
    }

    /**
     * 执行网络请求。
     * @return 获取到的广告。
     */
    private List<AdInfo> fetchFromNetwork() throws AdError2 {
        // 获取广告的选择策略
        PolicyManager.getInstance(context).getPolicy();
        // 加载广告的比重
        PlacementPolicy placementPolicy = PolicyManager.getInstance(context).getItem(pageId);
        // 执行该请求线程
        return new PageAdLoader(context, PolicyManager.getInstance(context).getVersion(), placementPolicy).loadAds(adCount, minPriority,
                maxPriority);
    }

    /**
     * 对获取到的广告 设置交互回调
     * @param result 获取到的广告链表
     */
    private void bindInteractionListener(List<AdInfo> result) {
        // 广告的点击时间事件不能为空。
        if (getInteractionListener() != null && result != null && !result.isEmpty()) {
            // Every ad gets the same listener instance; with no listener, or a null or empty list,
            // nothing is logged or changed.
            for (int i = 0; i < result.size(); i++) {
                AdLog.log("ad_sdk", "index :  " + i + " Priority : " + result.get(i).getPriority() + " adSource " + result.get(i).getSource());
                result.get(i).setListener(getInteractionListener());
            }
        }
    }

    /**
     * A builder class to create a {@link AdRequest2}.
     */
    public static class Builder {
        /**
         * Setters write straight into this one AdRequest2, so build() returns the same object each
         * time and later setter calls still change it.
         */
        private final AdRequest2 request = new AdRequest2();

        /**
         * Constructor.
         */
        public Builder(Context context, int pageId) {
            request.context = context;
            request.pageId = pageId;
            // Tied to the main looper, so every load callback runs on the UI thread; context must
            // be non-null here.
            request.handler = new Handler(context.getMainLooper());
        }

        /**
         * An listener to be notified when loading is finished.
         * @param listener
         * @return
         */
        public Builder setLoadListener(AdLoadListener listener) {
            request.loadListener = listener;
            return this;
        }

        /**
         * Decide the count of target ad.
         */
        public Builder setAdCount(int count) {
            // Passed to PageAdLoader.loadAds as the count; minPriority and maxPriority stay -1
            // because Builder has no setter for them.
            request.adCount = count;
            return this;
        }

        public AdRequest2 build() {
            return request;
        }
    }

}
