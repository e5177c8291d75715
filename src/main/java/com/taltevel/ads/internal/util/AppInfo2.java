package com.taltevel.ads.internal.util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;
import android.webkit.WebSettings;

import com.taltevel.ads.AdsSdk;

import java.util.Locale;
import java.util.TimeZone;
import java.util.UUID;

/**
 * App, screen and network facts for the offer query. {@link #refresh()} reads them again from
 * the SDK's application context.
 */
public class AppInfo2 {
    private static AppInfo2 instance;
    // one id per process run
    private final String sessionId = UUID.randomUUID().toString();

    private String packageName;
    private String versionName;
    private int versionCode;
    private long installTime;
    private long updateTime;
    private String appName;
    private int sdkVersion;
    private String cpu;
    private float density;
    private String timezone;
    private String region;
    private String osName;
    private String campaign;
    private String brand;
    private String carrier;
    private String network;
    private String appSource;
    private String locale;
    private String screen;
    private String connection;
    private String ip;
    private String userAgent;
    private long timestamp;
    private String country;
    private float width;
    private float height;
    private int platformFlag;

    public static synchronized AppInfo2 getInstance() {
        if (instance == null) {
            instance = new AppInfo2();
        }
        return instance;
    }

    public synchronized void refresh() {
        Context context = AdsSdk.getAppContext();
        if (context == null) {
            return;
        }
        try {
            PackageInfo pi = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            packageName = pi.packageName;
            versionName = pi.versionName;
            versionCode = pi.versionCode;
            installTime = pi.firstInstallTime;
            updateTime = pi.lastUpdateTime;
            appName = String.valueOf(context.getApplicationInfo().loadLabel(context.getPackageManager()));
            appSource = context.getPackageManager().getInstallerPackageName(packageName);
        } catch (Exception e) {
            AdLog.log("ad_sdk", "app info: " + e);
        }
        sdkVersion = Build.VERSION.SDK_INT;
        cpu = Build.CPU_ABI;
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        density = metrics.density;
        width = metrics.widthPixels / metrics.density;
        height = metrics.heightPixels / metrics.density;
        screen = metrics.widthPixels + "x" + metrics.heightPixels;
        timezone = TimeZone.getDefault().getID();
        Locale loc = Locale.getDefault();
        locale = loc.toString();
        region = loc.getCountry();
        osName = "android";
        campaign = AdsSdk.getChannel();
        brand = Build.BRAND;
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        carrier = tm != null ? tm.getNetworkOperatorName() : "";
        country = tm != null && tm.getSimCountryIso() != null && tm.getSimCountryIso().length() > 0 ? tm.getSimCountryIso().toUpperCase() : region;
        int type = AppInfo.getConnectionType(context);
        connection = String.valueOf(type);
        network = type == 1 ? "wifi" : (type < 0 ? "none" : "mobile");
        // the server reads the address from the connection
        ip = "";
        try {
            userAgent = WebSettings.getDefaultUserAgent(context);
        } catch (Exception e) {
            userAgent = System.getProperty("http.agent", "");
        }
        timestamp = System.currentTimeMillis();
        platformFlag = 1;
    }

    public String getPackageName() {
        return packageName;
    }

    public String getVersionName() {
        return versionName;
    }

    public int getVersionCode() {
        return versionCode;
    }

    public long getInstallTime() {
        return installTime;
    }

    public long getUpdateTime() {
        return updateTime;
    }

    public String getAppName() {
        return appName;
    }

    public int getSdkVersion() {
        return sdkVersion;
    }

    public String getCpu() {
        return cpu;
    }

    public float getDensity() {
        return density;
    }

    public String getTimezone() {
        return timezone;
    }

    public String getSessionId() {
        return sessionId;
    }

    public String getRegion() {
        return region;
    }

    public String getOsName() {
        return osName;
    }

    public String getCampaign() {
        return campaign;
    }

    public String getBrand() {
        return brand;
    }

    public String getCarrier() {
        return carrier;
    }

    public String getNetwork() {
        return network;
    }

    public String getAppSource() {
        return appSource;
    }

    public String getLocale() {
        return locale;
    }

    public String getScreen() {
        return screen;
    }

    public String getConnection() {
        return connection;
    }

    public String getIp() {
        return ip;
    }

    public String getUserAgent() {
        return userAgent;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public String getCountry() {
        return country;
    }

    /**
     * Screen width in dp.
     */
    public float getWidth() {
        return width;
    }

    /**
     * Screen height in dp.
     */
    public float getHeight() {
        return height;
    }

    /**
     * 1 for Android.
     */
    public int getPlatformFlag() {
        return platformFlag;
    }
}
