package com.taltevel.ads.internal.appinstall;

import java.util.List;

/**
 * Result of {@link NativeAppInstallAd2#load(int)}.
 */
public interface AppInstallAdListener {
    void onLoaded(List<NativeAppInstallAd2> ads);

    void onError(String message);
}
