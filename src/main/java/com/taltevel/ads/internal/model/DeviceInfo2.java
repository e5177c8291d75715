/*
 * Holds a snapshot of the device, its identifiers, locale, location, network and screen, set field
 * by field by the caller, and renders it as a JSONObject for request payloads or as a readable
 * string. No setter validates or converts its input, so the JSON carries exactly what was set, and
 * numeric fields never set stay 0. toJson maps each of the 29 fields to one key, mostly under the
 * field's own name, and toString lists the same 29 fields under the same labels.
 */
package com.taltevel.ads.internal.model;

import org.json.JSONException;
import org.json.JSONObject;

public class DeviceInfo2 {
    private String androidAdId;
    private String androidId;
    /**
     * Written under the key clientIP.
     */
    private String clientIp;
    private String configLanguage;
    private String deviceCountry;
    private String fingerprint;
    private String imei;
    /**
     * Latitude and longitude stay 0.0 when never set, which toJson cannot tell apart from a set
     * value of zero.
     */
    private double latitude;
    private double longitude;
    private String localLanguage;
    private String mac;
    private String model;
    private String netCarrier;
    private String networkCountry;
    private int networkType;
    private String osVersion;
    private String product;
    private int resolutionWidth;
    private int resolutionHeight;
    private int sdkInt;
    private String timezoneId;
    private int timezoneOffset;
    private String userAgent;
    private String vendor;
    /**
     * Kept as an int, not a boolean, and written under the key isRTL.
     */
    private int rtl;
    private String serialNumber;
    private String locale;
    private int connectionType;
    private int rooted;

    /**
     * Setters store their argument unchanged, null included; there are no getters, so values leave
     * this class only through toJson and toString.
     */
    public void setSerialNumber(String serialNumber) {
        this.serialNumber = serialNumber;
    }

    public void setLocale(String locale) {
        this.locale = locale;
    }

    public void setConnectionType(int connectionType) {
        this.connectionType = connectionType;
    }

    public void setRooted(int rooted) {
        this.rooted = rooted;
    }

    public void setAndroidAdId(String androidAdId) {
        this.androidAdId = androidAdId;
    }

    public void setAndroidId(String androidId) {
        this.androidId = androidId;
    }

    public void setClientIp(String clientIp) {
        this.clientIp = clientIp;
    }

    public void setConfigLanguage(String configLanguage) {
        this.configLanguage = configLanguage;
    }

    public void setDeviceCountry(String deviceCountry) {
        this.deviceCountry = deviceCountry;
    }

    public void setFingerprint(String fingerprint) {
        this.fingerprint = fingerprint;
    }

    public void setImei(String imei) {
        this.imei = imei;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    public void setLocalLanguage(String localLanguage) {
        this.localLanguage = localLanguage;
    }

    public void setMac(String mac) {
        this.mac = mac;
    }

    public void setModel(String model) {
        this.model = model;
    }

    public void setNetCarrier(String netCarrier) {
        this.netCarrier = netCarrier;
    }

    public void setNetworkCountry(String networkCountry) {
        this.networkCountry = networkCountry;
    }

    public void setNetworkType(int networkType) {
        this.networkType = networkType;
    }

    public void setOsVersion(String osVersion) {
        this.osVersion = osVersion;
    }

    public void setProduct(String product) {
        this.product = product;
    }

    public void setResolutionWidth(int resolutionWidth) {
        this.resolutionWidth = resolutionWidth;
    }

    public void setResolutionHeight(int resolutionHeight) {
        this.resolutionHeight = resolutionHeight;
    }

    public void setSdkInt(int sdkInt) {
        this.sdkInt = sdkInt;
    }

    public void setTimezoneId(String timezoneId) {
        this.timezoneId = timezoneId;
    }

    public void setTimezoneOffset(int timezoneOffset) {
        this.timezoneOffset = timezoneOffset;
    }

    public void setUserAgent(String userAgent) {
        this.userAgent = userAgent;
    }

    public void setVendor(String vendor) {
        this.vendor = vendor;
    }

    public void setRtl(int rtl) {
        this.rtl = rtl;
    }

    /**
     * Produces compact JSON text from toJson's result; it depends on toJson succeeding, since a
     * null result is dereferenced.
     */
    public String toJsonString() {

        return toJson().toString();
    }

    /**
     * Null string fields are dropped, because JSONObject.put with null removes the key, while int
     * and double fields are always written, so an unset one appears as 0.
     */
    public JSONObject toJson() {
        JSONObject jsonObject = null;
        try {
            jsonObject = new JSONObject();
            jsonObject.put("androidAdId", androidAdId);
            jsonObject.put("androidId", androidId);
            jsonObject.put("clientIP", clientIp);
            jsonObject.put("configLanguage", configLanguage);
            jsonObject.put("deviceCountry", deviceCountry);
            jsonObject.put("fingerprint", fingerprint);
            jsonObject.put("imei", imei);
            // JSONObject.put rejects NaN and infinite doubles with a JSONException, so an invalid
            // latitude or longitude makes toJson return null.
            jsonObject.put("latitude", latitude);
            jsonObject.put("longitude", longitude);
            jsonObject.put("localLanguage", localLanguage);
            jsonObject.put("mac", mac);
            jsonObject.put("model", model);
            jsonObject.put("netCarrier", netCarrier);
            jsonObject.put("networkCountry", networkCountry);
            jsonObject.put("networkType", networkType);
            jsonObject.put("osVersion", osVersion);
            jsonObject.put("product", product);
            jsonObject.put("resolutionWidth", resolutionWidth);
            jsonObject.put("resolutionHeight", resolutionHeight);
            jsonObject.put("sdkInt", sdkInt);
            jsonObject.put("timezoneId", timezoneId);
            jsonObject.put("timezoneOffset", timezoneOffset);
            jsonObject.put("userAgent", userAgent);
            jsonObject.put("vendor", vendor);
            jsonObject.put("isRTL", rtl);
            jsonObject.put("serialNumber", serialNumber);
            jsonObject.put("locale", locale);
            jsonObject.put("connectionType", connectionType);
            jsonObject.put("rooted", rooted);
        } catch (JSONException e) {
            e.printStackTrace();
            // Any keys already written are discarded along with the object.
            jsonObject = null;
        }
        return jsonObject;
    }

    @Override
    public String toString() {
        // Unlike toJson, null strings appear here as the text null, quoted like set values, and
        // every field is listed.
        return "AdDeviceInfo{" +
                "androidAdId='" + androidAdId + '\'' +
                ", androidId='" + androidId + '\'' +
                ", clientIP='" + clientIp + '\'' +
                ", configLanguage='" + configLanguage + '\'' +
                ", deviceCountry='" + deviceCountry + '\'' +
                ", fingerprint='" + fingerprint + '\'' +
                ", imei='" + imei + '\'' +
                ", latitude=" + latitude +
                ", longitude=" + longitude +
                ", localLanguage='" + localLanguage + '\'' +
                ", mac='" + mac + '\'' +
                ", model='" + model + '\'' +
                ", netCarrier='" + netCarrier + '\'' +
                ", networkCountry='" + networkCountry + '\'' +
                ", networkType=" + networkType +
                ", osVersion='" + osVersion + '\'' +
                ", product='" + product + '\'' +
                ", resolutionWidth=" + resolutionWidth +
                ", resolutionHeight=" + resolutionHeight +
                ", sdkInt=" + sdkInt +
                ", timezoneId='" + timezoneId + '\'' +
                ", timezoneOffset=" + timezoneOffset +
                ", userAgent='" + userAgent + '\'' +
                ", vendor='" + vendor + '\'' +
                ", isRTL=" + rtl +
                ", serialNumber='" + serialNumber + '\'' +
                ", locale='" + locale + '\'' +
                ", connectionType=" + connectionType +
                ", rooted=" + rooted +
                '}';
    }
}
