/*
 * Wraps optional JSON payloads for a request; toJson emits only the theme object under
 * psThemeInfo, and putOpt leaves that key out when it is null, giving an empty object.
 */
package com.taltevel.ads.internal.model;

import org.json.JSONException;
import org.json.JSONObject;

public class ExtraInfo {
    private JSONObject psThemeInfo;
    private JSONObject extras;

    public void setExtras(JSONObject extras) {
        this.extras = extras;
    }

    public void setPsThemeInfo(JSONObject psThemeInfo) {
        this.psThemeInfo = psThemeInfo;
    }

    public JSONObject toJson(){
        JSONObject jsonObject = null;
        try {
            jsonObject = new JSONObject();
            jsonObject.putOpt("psThemeInfo", psThemeInfo);
        } catch (JSONException e) {
            e.printStackTrace();
            jsonObject = null;
        }
        return jsonObject;
    }
}
