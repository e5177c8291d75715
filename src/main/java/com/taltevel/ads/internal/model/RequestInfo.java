/*
 * Bundles device, client and extra details into one JSON object under three keys, using each
 * part's own toJson; putOpt skips a part whose JSON is null.
 */
package com.taltevel.ads.internal.model;

import org.json.JSONObject;

public class RequestInfo {
    DeviceInfo2 deviceInfo;
    ClientInfo2 clientInfo;
    ExtraInfo extraInfo;

    public void setExtraInfo(ExtraInfo extraInfo) {
        this.extraInfo = extraInfo;
    }

    public void setDeviceInfo(DeviceInfo2 deviceInfo) {
        this.deviceInfo = deviceInfo;
    }

    public void setClientInfo(ClientInfo2 clientInfo) {
        this.clientInfo = clientInfo;
    }

    public String toJsonString(){

        return toJson().toString();
    }

    public JSONObject toJson(){
        JSONObject jsonObject = new JSONObject();
        // Any exception, such as one from a part left unset, is swallowed, and the keys added
        // before it remain.
        try {
            jsonObject.putOpt("deviceInfo", deviceInfo.toJson());
            jsonObject.putOpt("clientInfo", clientInfo.toJson());
            jsonObject.putOpt("extraInfo", extraInfo.toJson());
        }catch (Exception e){

        }
        return jsonObject;
    }


}
