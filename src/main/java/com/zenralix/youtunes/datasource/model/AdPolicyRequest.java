/*
 * Request body with two parts, device details and client details, that fastjson reads and fills
 * through its getters and setters under the JSON keys deviceInfo and clientInfo.
 */
package com.zenralix.youtunes.datasource.model;

import com.alibaba.fastjson.annotation.JSONField;
import com.zenralix.youtunes.utility.EscapeProguard;

public class AdPolicyRequest implements EscapeProguard{
    /**
     * The field types are the nested YTMusic.DeviceInfo and YTMusic.ClientInfo, not the DeviceInfo
     * and ClientInfo classes of this package.
     */
    @JSONField(name =  "deviceInfo")
    YTMusic.DeviceInfo deviceInfo;

    @JSONField(name =  "clientInfo")
     YTMusic.ClientInfo clientInfo;

    public YTMusic.DeviceInfo getDeviceInfo() {
        return deviceInfo;
    }

    public void setDeviceInfo(YTMusic.DeviceInfo deviceInfo) {
        this.deviceInfo = deviceInfo;
    }

    public YTMusic.ClientInfo getClientInfo() {
        return clientInfo;
    }

    public void setClientInfo(YTMusic.ClientInfo clientInfo) {
        this.clientInfo = clientInfo;
    }

}
