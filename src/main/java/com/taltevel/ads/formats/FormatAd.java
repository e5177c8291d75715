package com.taltevel.ads.formats;

/**
 * A formatted ad registered per network in AdRegistry.
 */
public interface FormatAd {
}
