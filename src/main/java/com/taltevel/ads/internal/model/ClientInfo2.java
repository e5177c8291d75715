/*
 * Collects identifying details about the host app and its install, filled in through setters, and
 * turns them into a JSONObject for request payloads. toJson writes nine fixed keys and then copies
 * every key from the SDK's extras provider on top, so a provider key with the same name replaces
 * the fixed value. toJsonString and toString are separate views: the JSON carries what is sent,
 * while toString is a longer readable dump that also includes fields the JSON leaves out.
 */
package com.taltevel.ads.internal.model;

import com.taltevel.ads.AdsSdk;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ClientInfo2 {
    private String channel;
    private String fileMd5;
    private String pkgName;
    private String signatureMd5;
    private int versionCode;
    private String versionName;
    private String gpCountry;
    private boolean loginFb;
    private boolean loginGp;
    private boolean loginFbInPs;
    private boolean loginGpInPs;
    private String installerPackageName;
    private String psGpCountry;
    private String channelNetwork;
    private String channelCampaign;
    private String channelAdGroup;
    private int userGroupId;
    private boolean debug;
    private int installParallel;
    private int parallelVersionCode;
    private boolean isAdSDK;
    private int sdkVersion;
    private int appType;

    public void setSdkVersion(int sdkVersion) {
        this.sdkVersion = sdkVersion;
    }

    public void setAppType(int appType) {
        this.appType = appType;
    }

    public void setAdSdk(boolean adSdk) {
        isAdSDK = adSdk;
    }

    public void setChannel(String channel) {
        this.channel = channel;
    }

    public void setFileMd5(String fileMd5) {
        this.fileMd5 = fileMd5;
    }

    public void setPkgName(String pkgName) {
        this.pkgName = pkgName;
    }

    public void setSignatureMd5(String signatureMd5) {
        this.signatureMd5 = signatureMd5;
    }

    public void setVersionCode(int versionCode) {
        this.versionCode = versionCode;
    }

    public void setVersionName(String versionName) {
        this.versionName = versionName;
    }

    public void setLoginFb(boolean loginFb) {
        this.loginFb = loginFb;
    }

    public void setLoginGp(boolean loginGp) {
        this.loginGp = loginGp;
    }

    public void setInstallerPackageName(String installerPackageName) {
        this.installerPackageName = installerPackageName;
    }

    public void setUserGroupId(int userGroupId) {
        this.userGroupId = userGroupId;
    }

    public String toJsonString() {
        return toJson().toString();
    }

    /**
     * String fields that are null are left out, since JSONObject.put with a null value removes the
     * key rather than storing null. Two keys are spelled differently from their fields: fileMD5
     * and signatureMD5.
     */
    public JSONObject toJson() {
        JSONObject jsonObject = null;
        try {
            jsonObject = new JSONObject();
            jsonObject.put("channel", channel);
            jsonObject.put("fileMD5", fileMd5);
            jsonObject.put("pkgName", pkgName);
            jsonObject.put("signatureMD5", signatureMd5);
            jsonObject.put("versionCode", versionCode);
            jsonObject.put("versionName", versionName);
            jsonObject.put("installerPackageName", installerPackageName);
            jsonObject.put("userGroupId", userGroupId);
            jsonObject.put("isAdSDK", isAdSDK);
            // Provider failures are caught here, apart from the outer JSONException handler, so a
            // failing provider still leaves the fixed keys in the result.
            try{
                // A null provider or a null JSON object from it adds nothing.
                JSONObject appIdsJson = AdsSdk.getExtrasProvider()!=null?AdsSdk.getExtrasProvider().getJsonExtras():null;
                if (appIdsJson!=null){
                    JSONArray keys = appIdsJson.names();
                    if (keys!=null){
                        for (int x=0;x<keys.length();x++){
                            // JSONObject.names yields strings, so the cast holds; nested objects
                            // are carried over along with plain values.
                            String key=(String) keys.get(x);
                            jsonObject.put(key,appIdsJson.get(key));
                        }
                    }
                }
            }catch (Exception e){
                e.printStackTrace();
            }
        } catch (JSONException e) {
            // A JSONException while writing the fixed keys discards the partial object and returns
            // null.
            e.printStackTrace();
            jsonObject = null;
        }
        return jsonObject;
    }

    @Override
    public String toString() {
        // Labels its output AdClientInfo and includes gpCountry, the login flags, channel details,
        // sdkVersion and appType, none of which toJson writes, while leaving out isAdSDK.
        return "AdClientInfo{" +
                "gpCountry='" + gpCountry + '\'' +
                ", channel='" + channel + '\'' +
                ", fileMD5='" + fileMd5 + '\'' +
                ", pkgName='" + pkgName + '\'' +
                ", signatureMD5='" + signatureMd5 + '\'' +
                ", versionCode=" + versionCode +
                ", versionName='" + versionName + '\'' +
                ", isLoginFB=" + loginFb +
                ", isLoginGP=" + loginGp +
                ", isLoginFBInPS=" + loginFbInPs +
                ", isLoginGPInPS=" + loginGpInPs +
                ", installerPackageName='" + installerPackageName + '\'' +
                ", psGpCountry='" + psGpCountry + '\'' +
                ", channelNetwork='" + channelNetwork + '\'' +
                ", channelCampaign='" + channelCampaign + '\'' +
                ", channelAdGroup='" + channelAdGroup + '\'' +
                ", userGroupId=" + userGroupId +
                ", debug=" + debug +
                ", isInstallParallel=" + installParallel +
                ", parallelVersionCode=" + parallelVersionCode +
                ", sdkVersion=" + sdkVersion +
                ", appType=" + appType +
                '}';
    }
}
