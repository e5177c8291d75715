package com.taltevel.ads.internal.offer;

/**
 * Session facts of this device for the offer service.
 */
public class PsDevInfo {
    private String deviceId;
    private String androidId;
    private String identifier;
    private String token;
    private String macAddress;
    private int connectionType;
    private int sdkVersion;

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public void setAndroidId(String androidId) {
        this.androidId = androidId;
    }

    public void setIdentifier(String identifier) {
        this.identifier = identifier;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public void setMacAddress(String macAddress) {
        this.macAddress = macAddress;
    }

    public void setConnectionType(int connectionType) {
        this.connectionType = connectionType;
    }

    public void setSdkVersion(int sdkVersion) {
        this.sdkVersion = sdkVersion;
    }
}
