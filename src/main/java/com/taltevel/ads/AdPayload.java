package com.taltevel.ads;

import org.json.JSONObject;

/**
 * Extra data which may help when loading ads.
 */
public abstract class AdPayload {
    /**
     * The provided extra data.
     * @return the data. null if it does not support such class of data.
     */
    public JSONObject getJsonExtras() {
        // The base class supplies no data, so subclasses override only what they provide.
        return null ;
    }

    /**
     * The provided extra data.
     * @return the data. null if it does not support such class of data.
     */
    public JSONObject getJsonData() {
        return null ;
    }
}
