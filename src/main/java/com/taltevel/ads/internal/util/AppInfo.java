package com.taltevel.ads.internal.util;

import android.accounts.AccountManager;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.net.NetworkInterface;
import java.security.MessageDigest;

/**
 * Facts about the host app and the device, read on demand.
 */
public class AppInfo {
    private static Context context;

    public static void init(Context ctx) {
        context = ctx.getApplicationContext();
    }

    private static PackageInfo packageInfo(Context ctx, int flags) throws PackageManager.NameNotFoundException {
        return ctx.getPackageManager().getPackageInfo(ctx.getPackageName(), flags);
    }

    public static int getVersionCode(Context ctx) {
        try {
            return packageInfo(ctx, 0).versionCode;
        } catch (Exception e) {
            return 0;
        }
    }

    public static String getVersionName(Context ctx) {
        try {
            return packageInfo(ctx, 0).versionName;
        } catch (Exception e) {
            return "";
        }
    }

    public static String getAppVersion(Context ctx) {
        return getVersionName(ctx);
    }

    /**
     * The target SDK level of the host app.
     */
    public static int getSdkVersion(Context ctx) {
        return ctx.getApplicationInfo().targetSdkVersion;
    }

    /**
     * 1 for a system app, 0 otherwise.
     */
    public static int getAppType(Context ctx) {
        return (ctx.getApplicationInfo().flags & ApplicationInfo.FLAG_SYSTEM) != 0 ? 1 : 0;
    }

    /**
     * MD5 of the app's signing certificate, in hex; "" when unknown.
     */
    public static String getAppToken(Context ctx) {
        try {
            return md5(packageInfo(ctx, PackageManager.GET_SIGNATURES).signatures[0].toByteArray());
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * MD5 of the installed APK file, in hex; "" when unreadable.
     */
    public static String getAppHash(PackageInfo pi) {
        try {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            InputStream in = new FileInputStream(new File(pi.applicationInfo.sourceDir));
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) != -1) {
                digest.update(buffer, 0, n);
            }
            in.close();
            return hex(digest.digest());
        } catch (Exception e) {
            return "";
        }
    }

    private static String md5(byte[] data) throws Exception {
        return hex(MessageDigest.getInstance("MD5").digest(data));
    }

    private static String hex(byte[] bytes) {
        StringBuilder sb = new StringBuilder();
        for (byte b : bytes) {
            sb.append(String.format("%02x", b));
        }
        return sb.toString();
    }

    /**
     * One flag per account type, true when the device holds an account of that type.
     */
    public static boolean[] hasAccounts(Context ctx, String[] types) {
        boolean[] result = new boolean[types.length];
        for (int i = 0; i < types.length; i++) {
            try {
                result[i] = AccountManager.get(ctx).getAccountsByType(types[i]).length > 0;
            } catch (Exception e) {
                result[i] = false;
            }
        }
        return result;
    }

    public static String getDeviceId(Context ctx) {
        try {
            return ((TelephonyManager) ctx.getSystemService(Context.TELEPHONY_SERVICE)).getDeviceId();
        } catch (Exception e) {
            return "";
        }
    }

    public static String getAndroidId(Context ctx) {
        return Settings.Secure.getString(ctx.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    public static String getSerialNumber() {
        return Build.SERIAL;
    }

    private static NetworkInfo activeNetwork(Context ctx) {
        ConnectivityManager cm = (ConnectivityManager) ctx.getSystemService(Context.CONNECTIVITY_SERVICE);
        return cm != null ? cm.getActiveNetworkInfo() : null;
    }

    public static boolean isNetworkAvailable(Context ctx) {
        NetworkInfo info = activeNetwork(ctx);
        return info != null && info.isConnected();
    }

    /**
     * The ConnectivityManager type of the active network, -1 without one.
     */
    public static int getConnectionType(Context ctx) {
        NetworkInfo info = activeNetwork(ctx);
        return info != null ? info.getType() : -1;
    }

    /**
     * The last known network or GPS location, null without one or without permission.
     */
    public static Coordinates getLocation(Context ctx) {
        try {
            LocationManager lm = (LocationManager) ctx.getSystemService(Context.LOCATION_SERVICE);
            Location location = lm.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
            if (location == null) {
                location = lm.getLastKnownLocation(LocationManager.GPS_PROVIDER);
            }
            return location != null ? new Coordinates(location.getLatitude(), location.getLongitude()) : null;
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * The language of the app's configuration, for example "en".
     */
    public static String getPreferredLanguage(Context ctx) {
        return ctx.getResources().getConfiguration().locale.getLanguage();
    }

    /**
     * The hardware address of the named interface, for example "02:00:00:00:00:00"; "" when
     * unavailable.
     */
    public static String getMacAddress(String interfaceName) {
        try {
            byte[] mac = NetworkInterface.getByName(interfaceName).getHardwareAddress();
            StringBuilder sb = new StringBuilder();
            for (byte b : mac) {
                if (sb.length() > 0) {
                    sb.append(':');
                }
                sb.append(String.format("%02x", b));
            }
            return sb.toString();
        } catch (Exception e) {
            return "";
        }
    }

    public static boolean isRooted() {
        for (String dir : new String[]{"/system/bin/", "/system/xbin/", "/sbin/"}) {
            if (new File(dir + "su").exists()) {
                return true;
            }
        }
        return false;
    }

    /**
     * A policy JSON that replaces the server's, from the system property ads.policy.test; null
     * when unset.
     */
    public static String getTestPolicy() {
        return System.getProperty("ads.policy.test");
    }
}
