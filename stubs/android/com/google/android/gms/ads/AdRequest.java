// Stand-in for Google Mobile Ads' AdRequest (Play services is not served): a request that fills
// whenever the device is online and fails with ERROR_CODE_NETWORK_ERROR otherwise.
package com.google.android.gms.ads;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public final class AdRequest {
    public static final int ERROR_CODE_NETWORK_ERROR = 2;

    private AdRequest() {
    }

    /**
     * 0 when the request can be filled, otherwise the error code the ad's listener receives.
     */
    int errorCode(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm != null ? cm.getActiveNetworkInfo() : null;
        return info != null && info.isConnected() ? 0 : ERROR_CODE_NETWORK_ERROR;
    }

    public static final class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
