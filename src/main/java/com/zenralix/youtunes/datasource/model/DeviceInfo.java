/*
 * Collects device and network details into one cached snapshot shared across the process:
 * identifiers, language and country settings, carrier, network type and build values. A lazily
 * created singleton serves every getter from a private CachedInfo, which buildCachedInfo creates
 * on first access inside the synchronized getCachedInfo. Building refuses to run on the main
 * thread. The first getter call, and the first one after clean, must therefore come from a
 * background thread or it throws. clean drops the snapshot so the next getter rebuilds it, while
 * refresh rebuilds it at once.
 */
package com.zenralix.youtunes.datasource.model;

import android.content.Context;
import android.os.Build;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.zenralix.youtunes.MusicApp;
import com.zenralix.youtunes.utility.NetworkUtils;

import java.util.Locale;

public class DeviceInfo {

    /**
     * volatile so that the double-checked locking in get hands other threads a fully constructed
     * instance.
     */
    private static volatile DeviceInfo instance;
    private CachedInfo cachedInfo;
    private DeviceInfo() {
    }

    public static DeviceInfo get() {
        if(instance == null) {
            synchronized (DeviceInfo.class) {
                if(instance == null) {
                    instance = new DeviceInfo();
                }
            }
        }
        return instance;
    }

    /**
     * Builds only when no snapshot exists. Once one is cached, getters never reach the thread
     * check, so they work on any thread, including the main one.
     */
    private synchronized CachedInfo getCachedInfo(){
        if(cachedInfo == null){
            cachedInfo = buildCachedInfo(MusicApp.getInstance());
        }
        return cachedInfo;
    }
    /**
     * Builds a new snapshot at once, so it too must run off the main thread. The returned string
     * is Object's default toString of the snapshot, because this CachedInfo does not override
     * toString.
     */
    public String refresh(){
        cachedInfo = buildCachedInfo(MusicApp.getInstance());
        return cachedInfo.toString();
    }
    /**
     * Looper.myLooper() is null on a thread without a looper, and null never equals the main
     * looper, so such threads count as non-UI.
     */
    private boolean isUiThread() {
        return Looper.myLooper() == Looper.getMainLooper();
    }
    /**
     * After this call, the next getter rebuilds the snapshot, and that getter throws if it runs on
     * the main thread.
     */
    public void clean(){
        if(cachedInfo != null){
            cachedInfo = null;
        }
    }

    public String getVendor() {
        return getCachedInfo().getVendor();
    }

    public int getSdkInt() {
        return getCachedInfo().getSdkInt();
    }

    public String getProduct() {
        return getCachedInfo().getProduct();
    }

    public String getOsVersion() {
        return getCachedInfo().getOsVersion();
    }

    public int getNetworkType() {
        return getCachedInfo().getNetworkType();
    }

    public String getNetworkCountry() {
        return getCachedInfo().getNetworkCountry();
    }

    public String getNetCarrier() {
        return getCachedInfo().getNetCarrier();
    }

    public String getModel() {
        return getCachedInfo().getModel();
    }

    public String getMac() {
        return getCachedInfo().getMac();
    }

    public String getLocalLanguage() {
        return getCachedInfo().getLocalLanguage();
    }

    public String getImei() {
        return getCachedInfo().getImei();
    }

    public String getFingerprint() {
        return getCachedInfo().getFingerprint();
    }

    public String getDeviceCountry() {
        return getCachedInfo().getDeviceCountry();
    }

    public String getConfigLanguage() {
        return getCachedInfo().getConfigLanguage();
    }

    public String getAndroidId() {
        return getCachedInfo().getAndroidId();
    }

    private CachedInfo buildCachedInfo(Context context){
        // Throws before any system service or identifier is queried.
        if(isUiThread()){
            throw new RuntimeException("buildCachedInfo must be run on a non-ui thread");
        }
        TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        CachedInfo builder = new CachedInfo();
        builder.setAndroidId(checkNull(NetworkUtils.getAndroidId(context)));
        builder.setConfigLanguage(checkNull(NetworkUtils.getConfigLanguage(context)));
        // getSystemService may return null. In that case the carrier stays null, the network type
        // stays 0 and only the network country is set, to "".
        if(telephonyManager != null) {
            builder.setNetCarrier(checkNull(telephonyManager.getNetworkOperatorName()));
            builder.setNetworkCountry(checkNull(telephonyManager.getNetworkCountryIso()));
            builder.setNetworkType(telephonyManager.getNetworkType());
        }else{
            builder.setNetworkCountry("");
        }
        builder.setDeviceCountry(checkNull(NetworkUtils.getDeviceCountry(context)));
        // Build values are stored as read, without passing through checkNull.
        builder.setFingerprint(Build.FINGERPRINT);
        builder.setImei(checkNull(NetworkUtils.getImei(context)));
        builder.setLocalLanguage(checkNull(Locale.getDefault().getLanguage()));
        // Reads the hardware address of the interface named wlan0 only; an empty or null result is
        // stored as "".
        builder.setMac(checkNull(NetworkUtils.getMacAddress("wlan0")));
        builder.setModel(Build.MODEL);
        builder.setOsVersion(Build.VERSION.RELEASE);
        builder.setProduct(Build.PRODUCT);
        builder.setSdkInt(Build.VERSION.SDK_INT);
        builder.setVendor(Build.MANUFACTURER);

        return builder;
    }

    /**
     * Maps null and "" to "", so the fields it wraps never hold null.
     */
    private String checkNull(String str){
        return TextUtils.isEmpty(str)?"":str;
    }

    /**
     * Snapshot whose values are each set once by buildCachedInfo. It is non-static, so each
     * instance holds a reference to its DeviceInfo.
     */
    private class CachedInfo {
        private String androidId;
        private String configLanguage;
        private String deviceCountry;
        private String fingerprint;
        private String imei;
        private String localLanguage;
        private String mac;
        private String model;
        private String netCarrier;
        private String networkCountry;
        private int networkType;
        private String osVersion;
        private String product;
        private int sdkInt;
        private String vendor;

        public String getVendor() {
            return vendor;
        }

        public void setVendor(String vendor) {
            this.vendor = vendor;
        }

        public int getSdkInt() {
            return sdkInt;
        }

        public void setSdkInt(int sdkInt) {
            this.sdkInt = sdkInt;
        }

        public String getProduct() {
            return product;
        }

        public void setProduct(String product) {
            this.product = product;
        }

        public String getOsVersion() {
            return osVersion;
        }

        public void setOsVersion(String osVersion) {
            this.osVersion = osVersion;
        }

        public int getNetworkType() {
            return networkType;
        }

        public void setNetworkType(int networkType) {
            this.networkType = networkType;
        }

        public String getNetworkCountry() {
            return networkCountry;
        }

        public void setNetworkCountry(String networkCountry) {
            this.networkCountry = networkCountry;
        }

        public String getNetCarrier() {
            return netCarrier;
        }

        public void setNetCarrier(String netCarrier) {
            this.netCarrier = netCarrier;
        }

        public String getModel() {
            return model;
        }

        public void setModel(String model) {
            this.model = model;
        }

        public String getMac() {
            return mac;
        }

        public void setMac(String mac) {
            this.mac = mac;
        }

        public String getLocalLanguage() {
            return localLanguage;
        }

        public void setLocalLanguage(String localLanguage) {
            this.localLanguage = localLanguage;
        }

        public String getImei() {
            return imei;
        }

        public void setImei(String imei) {
            this.imei = imei;
        }

        public String getFingerprint() {
            return fingerprint;
        }

        public void setFingerprint(String fingerprint) {
            this.fingerprint = fingerprint;
        }

        public String getDeviceCountry() {
            return deviceCountry;
        }

        public void setDeviceCountry(String deviceCountry) {
            this.deviceCountry = deviceCountry;
        }

        public String getConfigLanguage() {
            return configLanguage;
        }

        public void setConfigLanguage(String configLanguage) {
            this.configLanguage = configLanguage;
        }

        public String getAndroidId() {
            return androidId;
        }

        public void setAndroidId(String androidId) {
            this.androidId = androidId;
        }

        /**
         * Serialises through fastjson. If serialisation throws an Exception or
         * IncompatibleClassChangeError, the trace is printed and null is returned.
         */
        public String toJson(){
            String result =null;
            try{
                result = JSON.toJSONString(this);
            } catch (Exception | IncompatibleClassChangeError e) {
                e.printStackTrace();
            }
            return result;
        }

    }
}
