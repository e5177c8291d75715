package com.taltevel.ads;

import com.taltevel.ads.formats.AdInfo;

import java.util.List;

/**
 * 广告加载回调
 */
public interface AdLoadListener {
    /**
     * 广告加载成功回调
     * @param ads
     */
    void onAdLoaded(List<AdInfo> ads) ;

    /**
     * 广告加载失败回调
     * @param error 具体失败原因
     */
    void onAdError(AdError2 error);
}
