/*
 * Gathers snapshots of the host app, the device, the session and SDK extras into model objects.
 * Each method is independent and reads fresh values on every call. getAppInfo shields itself with
 * try blocks, so a failure leaves the remaining fields at their defaults. getDeviceInfo and
 * getSessionInfo let exceptions reach the caller.
 */
package com.taltevel.ads.internal.net;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;

import com.taltevel.ads.AdPayload;
import com.taltevel.ads.AdsSdk;
import com.taltevel.ads.internal.model.ClientInfo2;
import com.taltevel.ads.internal.model.DeviceInfo2;
import com.taltevel.ads.internal.model.ExtraInfo;
import com.taltevel.ads.internal.offer.PsDevInfo;
import com.taltevel.ads.internal.util.AppInfo;
import com.taltevel.ads.internal.util.Coordinates;
import com.taltevel.ads.internal.util.IdentifierProvider;

import java.util.Calendar;
import java.util.Locale;

public class DeviceInfoCollector {
    public static ClientInfo2 getAppInfo(Context context) {
        ClientInfo2 clientInfo2 = new ClientInfo2();
        // Any failure stops filling at that step, but the partly filled object is still returned.
        try {
            clientInfo2.setSignatureMd5(AppInfo.getAppToken(context));
            clientInfo2.setPkgName(context.getPackageName());
            clientInfo2.setChannel(AdsSdk.getChannel());
            clientInfo2.setVersionName(AppInfo.getAppVersion(context));
            clientInfo2.setSdkVersion(AppInfo.getSdkVersion(context));
            clientInfo2.setAdSdk(true);
            // Kept in its own try, so missing package info skips only the file hash and the fields
            // after it are still filled.
            try {
                PackageInfo pi = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
                clientInfo2.setFileMd5(AppInfo.getAppHash(pi));
            } catch (Exception e) {
                // ignore
            }
            clientInfo2.setAppType(AppInfo.getAppType(context));
            clientInfo2.setInstallerPackageName(context.getPackageManager().getInstallerPackageName(context.getPackageName()));

            // one flag per account type, in the order given
            boolean[] loggedIn = AppInfo.hasAccounts(context, new String[]{"com.google", "com.facebook.auth.login"});

            clientInfo2.setLoginGp(loggedIn[0]);
            clientInfo2.setLoginFb(loggedIn[1]);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return clientInfo2;
    }

    public static DeviceInfo2 getDeviceInfo(Context ctx) {
        DeviceInfo2 deviceInfo2 = new DeviceInfo2();

        deviceInfo2.setImei(AppInfo.getDeviceId(ctx));
        deviceInfo2.setAndroidId(AppInfo.getAndroidId(ctx));
        deviceInfo2.setSerialNumber(AppInfo.getSerialNumber());

        Locale locale = ctx.getResources().getConfiguration().locale;
        // Some configurations report no locale, so the JVM default is used; the same locale also
        // feeds the country fallback below.
        if (locale == null) {
            locale = Locale.getDefault();
        }

        deviceInfo2.setLocale(locale.toString());

        TelephonyManager telMan = (TelephonyManager) ctx.getSystemService(Context.TELEPHONY_SERVICE);
        String countryIso = telMan.getSimCountryIso();
        // The SIM country wins when present and is uppercased, for example "de" becomes "DE"; with
        // no SIM country the locale's country is used.
        String countryCode = TextUtils.isEmpty(countryIso) ? locale.getCountry() : countryIso.toUpperCase();
        deviceInfo2.setNetCarrier(telMan.getNetworkOperatorName());
        deviceInfo2.setNetworkCountry(telMan.getNetworkCountryIso());
        deviceInfo2.setNetworkType(telMan.getNetworkType());

        deviceInfo2.setDeviceCountry(countryCode);

        deviceInfo2.setFingerprint(Build.FINGERPRINT);
        deviceInfo2.setConnectionType(AppInfo.getConnectionType(ctx));

        Coordinates coordinates = AppInfo.getLocation(ctx);
        // When location is unavailable, latitude and longitude keep their defaults.
        if (coordinates != null) {
            deviceInfo2.setLatitude(((Double) coordinates.first).doubleValue());
            deviceInfo2.setLongitude(((Double) coordinates.second).doubleValue());
        }

        deviceInfo2.setConfigLanguage(AppInfo.getPreferredLanguage(ctx));
        deviceInfo2.setLocalLanguage(Locale.getDefault().getLanguage());
        deviceInfo2.setMac(AppInfo.getMacAddress("wlan0"));

        deviceInfo2.setModel(Build.MODEL);

        deviceInfo2.setOsVersion(Build.VERSION.RELEASE);
        deviceInfo2.setProduct(Build.PRODUCT);
        // size of whole screen
        DisplayMetrics metrics = ctx.getResources().getDisplayMetrics();
        int pixelsHeight = metrics.heightPixels;
        int pixelsWidth = metrics.widthPixels;
        deviceInfo2.setResolutionHeight(pixelsHeight);
        deviceInfo2.setResolutionWidth(pixelsWidth);

        deviceInfo2.setSdkInt(Build.VERSION.SDK_INT);

        // fill timezone
        deviceInfo2.setTimezoneId(Calendar.getInstance().getTimeZone().getID());
        // The raw offset is in milliseconds and excludes daylight saving, so a UTC+1 zone gives
        // 3,600,000 in every season.
        deviceInfo2.setTimezoneOffset(Calendar.getInstance().getTimeZone().getRawOffset());
        deviceInfo2.setConfigLanguage(AppInfo.getPreferredLanguage(ctx));

        deviceInfo2.setVendor(Build.MANUFACTURER);
        // Stored as 1 for rooted and 0 otherwise.
        deviceInfo2.setRooted(AppInfo.isRooted() ? 1 : 0);

        return deviceInfo2;
    }

    public static PsDevInfo getSessionInfo(Context context) {
        PsDevInfo psDevInfo = new PsDevInfo();

        psDevInfo.setDeviceId(AppInfo.getDeviceId(context));
        psDevInfo.setAndroidId(AppInfo.getAndroidId(context));

        // The identifier is looked up with the SDK's application context, not the context passed
        // in.
        psDevInfo.setIdentifier(IdentifierProvider.getInstance(AdsSdk.getAppContext()).getIdentifier());
        psDevInfo.setToken("");
        psDevInfo.setMacAddress(AppInfo.getMacAddress("wlan0"));
        psDevInfo.setConnectionType(AppInfo.getConnectionType(context));
        psDevInfo.setSdkVersion(AppInfo.getSdkVersion(context));

        return psDevInfo;
    }

    public static ExtraInfo getConfigInfo() {
        ExtraInfo extraInfo = new ExtraInfo();
        AdPayload extrasProvider = AdsSdk.getExtrasProvider();
        // With no extras provider registered, the ExtraInfo is returned without extras.
        if (extrasProvider != null) {
            extraInfo.setExtras(extrasProvider.getJsonExtras());
        }
        return extraInfo;
    }
}
