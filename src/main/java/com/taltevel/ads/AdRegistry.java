/*
 * Shared lookup of ad loader factories and formatted ads keyed by an int network id, read through
 * synchronized getters on the one static instance.
 */
package com.taltevel.ads;

import com.taltevel.ads.formats.FormatAd;
import com.taltevel.ads.internal.admob.AdLoaderFactory;

import java.util.HashMap;
import java.util.Map;

/**
 * Holds registered ad instances keyed by network.
 */
public class AdRegistry {
    /**
     * Hold the global instance
     */
    public static final AdRegistry instance = new AdRegistry() ;

    private Map<Integer, AdLoaderFactory> nativeAds = new HashMap<>();
    private Map<Integer, FormatAd> formatAds = new HashMap<>();

    /**
     * 获得一个原生广告的实例
     */
    public synchronized AdLoaderFactory getNativeAd(int netWork) {
        // Returns null when nothing is stored under this network id.
        return nativeAds.get(netWork) ;
    }

    /**
     * 获得一个格式化广告的实例
     */
    public synchronized FormatAd getFormatAd(int netWork) {
        return formatAds.get(netWork) ;
    }
}
