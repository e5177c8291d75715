package com.taltevel.ads.internal.clicks;

import android.app.KeyguardManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;

import com.facebook.ads.NativeAd;
import com.google.android.gms.ads.formats.NativeContentAd;
import com.taltevel.ads.AdsSdk;
import com.taltevel.ads.formats.AdInfo;
import com.taltevel.ads.formats.AdType;

/**
 * Holds at most one pending click URL and opens it when the user unlocks. The static fields are
 * read and written without synchronization.
 */
public class LockScreenDeferral {

    private static BroadcastReceiver receiver = null;
    private static String pendingUrl;

    /**
     * Registers only once, against the app context. This class never unregisters the receiver.
     */
    public static void registerUserPresentReceiver() {
        if (receiver == null) {
            receiver = new UserPresentReceiver();
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction(Intent.ACTION_USER_PRESENT);
            AdsSdk.getAppContext().registerReceiver(receiver, intentFilter);
        }
    }

    /**
     * App-install ads are never deferred. Other ads are deferred only while the keyguard is both
     * showing and secure. A later call overwrites any earlier pendingUrl.
     */
    public static void deferClickUntilUnlocked(AdInfo mAdInfo) {
        if (mAdInfo.getFormat() != AdType.AppInstall) {
            KeyguardManager km = (KeyguardManager) AdsSdk.getAppContext().getSystemService(Context.KEYGUARD_SERVICE);
            if (km.inKeyguardRestrictedInputMode() && km.isKeyguardSecure()) {
                if (mAdInfo.getSource() == 4) {
                    if (mAdInfo.getNativeAd() != null && mAdInfo.getNativeAd() instanceof NativeContentAd) {
                        NativeContentAd mAd = (NativeContentAd) mAdInfo.getNativeAd();
                        pendingUrl = NativeAdHelper.extractContentClickUrl(mAd);
                    }
                } else if (mAdInfo.getSource() == 3) {
                    if (mAdInfo.getNativeAd() != null && mAdInfo.getNativeAd() instanceof NativeAd) {
                        NativeAd mAd = (NativeAd) mAdInfo.getNativeAd();
                        pendingUrl = FacebookAdHelper.extractLinkUrl(mAd);
                    }
                }
            }
        }
    }

    private static class UserPresentReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(final Context context, final Intent intent) {
            Log.d("LBE-Sec", "user present received");
            // pendingUrl is cleared after opening, so each deferred click opens only once.
            if (!TextUtils.isEmpty(pendingUrl)) {
                openUrl(context, pendingUrl);
                pendingUrl = null;
            }
        }
    }

    private static void openUrl(Context mContext, String url) {
        if (!TextUtils.isEmpty(url)) {
            try {
                Intent wndIntent = new Intent(Intent.ACTION_VIEW);
                wndIntent.setData(Uri.parse(url));
                // NEW_TASK is required because the receiver's context is not an Activity.
                wndIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                mContext.startActivity(wndIntent);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
