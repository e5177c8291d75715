package com.taltevel.ads.internal.util;

import android.content.Context;
import android.os.Build;
import android.util.DisplayMetrics;

import com.taltevel.ads.AdsSdk;

import java.util.Locale;

/**
 * Device facts for the offer query, read from the SDK's application context.
 */
public class DeviceInfo2 {
    private static DeviceInfo2 instance;

    public static synchronized DeviceInfo2 getInstance() {
        if (instance == null) {
            instance = new DeviceInfo2();
        }
        return instance;
    }

    private Context context() {
        return AdsSdk.getAppContext();
    }

    public String getDeviceCode() {
        return Build.DEVICE;
    }

    public String getModel() {
        return Build.MODEL;
    }

    public String getManufacturer() {
        return Build.MANUFACTURER;
    }

    public String getLanguage() {
        return Locale.getDefault().getLanguage();
    }

    public String getOsVersion() {
        return Build.VERSION.RELEASE;
    }

    public String getImei() {
        return AppInfo.getDeviceId(context());
    }

    /**
     * Width x height in pixels, for example "1080x1920".
     */
    public String getScreenSize() {
        DisplayMetrics metrics = context().getResources().getDisplayMetrics();
        return metrics.widthPixels + "x" + metrics.heightPixels;
    }

    public String getAndroidId() {
        return AppInfo.getAndroidId(context());
    }
}
