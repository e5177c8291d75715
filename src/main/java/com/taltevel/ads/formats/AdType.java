package com.taltevel.ads.formats;

/**
 * What an ad promotes: an app to install, or other content.
 */
public enum AdType {
    Content,
    AppInstall
}
