package com.taltevel.ads;

import com.taltevel.ads.formats.AdInfo;

/**
 * 广告与用户的交互
 */
public interface AdInteractionListener {
    /**
     * 用户点击了广告
     * @param ad 被点击的具体广告
     */
    void onAdClick(AdInfo ad) ;

    /**
     * 广告展示成功
     */
    void onAdShow(AdInfo ad) ;
}
