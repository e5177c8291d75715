package com.zenralix.youtunes.ad;

import com.taltevel.ads.AdPayload;
import com.zenralix.youtunes.prefs.ConfigPreferences;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The app's install channel and attribution, added to the ad SDK's requests.
 */
public class ChannelParams extends AdPayload {

    @Override
    public JSONObject getJsonExtras() {
        JSONObject extras = new JSONObject();
        try {
            extras.put("channel", "B1");
            extras.put("channelNetwork", ConfigPreferences.getInstance().readString("ad_channel_net_work"));
            extras.put("channelCampaign", ConfigPreferences.getInstance().readString("ad_channel_campaign"));
            extras.put("channelAdGroup", ConfigPreferences.getInstance().readString("ad_channel_ad_group"));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return extras;
    }
}
