package com.taltevel.ads.internal.policy;

import android.content.Context;

import com.taltevel.ads.internal.model.AdPolicy;
import com.taltevel.ads.internal.model.PlacementPolicy;
import com.taltevel.ads.internal.model.RequestInfo;
import com.taltevel.ads.internal.model.ValueHolder;
import com.taltevel.ads.internal.net.DeviceInfoCollector;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The policy's JSON form, shared by the server answer, the saved copy and the bundled asset:
 * <pre>
 * {"policyId": "...", "version": 1, "enabled": true, "ttl": 6, "expiresAt": 0,
 *  "itemLimits": {"4": 3600000},
 *  "config": {"key": ["first", "second", "third", "fourth"]},
 *  "placements": [{"pageId": 4, "enabled": true, "cacheTime": 0, "delayMillis": 0,
 *      "timeoutMillis": 5000, "preload": false, "showWhileLoading": false, "loadOnStart": false,
 *      "priorityGroup": 0, "retryCount": 0, "maxRetries": 0, "refreshCount": 0,
 *      "slots": [{"adType": 4, "unitId": "...", "delayMillis": 0, "timeoutMillis": 8000,
 *          "minWidth": -1, "minHeight": -1, "maxWidth": -1, "maxHeight": -1,
 *          "placementName": "", "sourceName": "", "networkName": "", "maxCount": 0,
 *          "extraParams": "", "enabled": false}]}]}
 * </pre>
 * "ttl" is in hours, times in ms. A missing key keeps the field's default.
 */
public class PolicyJson {

    /**
     * The policy server, overridable with the system property ads.policy.url.
     */
    public static String getPolicyUrl() {
        return System.getProperty("ads.policy.url", "https://ads.adsvendor.example/policy");
    }

    /**
     * The request body sent to the policy server: device, app and extra info.
     */
    public static String buildBody(Context context) {
        RequestInfo info = new RequestInfo();
        info.setDeviceInfo(DeviceInfoCollector.getDeviceInfo(context));
        info.setClientInfo(DeviceInfoCollector.getAppInfo(context));
        info.setExtraInfo(DeviceInfoCollector.getConfigInfo());
        return info.toJsonString();
    }

    public static AdPolicy parse(String json) throws JSONException {
        JSONObject obj = new JSONObject(json);
        AdPolicy policy = new AdPolicy();
        policy.setPolicyId(obj.optString("policyId", policy.getPolicyId()));
        policy.setVersion(obj.optInt("version", policy.getVersion()));
        policy.setEnabled(obj.optBoolean("enabled", policy.isEnabled()));
        policy.setCacheHours(obj.optLong("ttl", policy.getCacheHours()));
        policy.setExpiresAt(obj.optLong("expiresAt", policy.getExpiresAt()));

        JSONObject limits = obj.optJSONObject("itemLimits");
        if (limits != null) {
            for (Iterator<String> it = limits.keys(); it.hasNext(); ) {
                String key = it.next();
                policy.getItemLimits().put(Integer.parseInt(key), limits.getInt(key));
            }
        }

        JSONObject config = obj.optJSONObject("config");
        if (config != null) {
            Map<String, ValueHolder> map = new LinkedHashMap<>();
            for (Iterator<String> it = config.keys(); it.hasNext(); ) {
                String key = it.next();
                JSONArray values = config.getJSONArray(key);
                ValueHolder holder = new ValueHolder();
                holder.setFirstValue(optValue(values, 0));
                holder.setSecondValue(optValue(values, 1));
                holder.setThirdValue(optValue(values, 2));
                holder.setFourthValue(optValue(values, 3));
                map.put(key, holder);
            }
            policy.setConfigMap(map);
        }

        JSONArray placements = obj.optJSONArray("placements");
        for (int i = 0; placements != null && i < placements.length(); i++) {
            policy.getPlacements().add(parsePlacement(placements.getJSONObject(i)));
        }
        return policy;
    }

    private static String optValue(JSONArray values, int index) {
        return values.isNull(index) ? null : values.optString(index);
    }

    private static PlacementPolicy parsePlacement(JSONObject obj) throws JSONException {
        PlacementPolicy p = new PlacementPolicy();
        p.setPageId(obj.optInt("pageId", p.getPageId()));
        p.setEnabled(obj.optBoolean("enabled", p.isEnabled()));
        p.setCacheTime(obj.optLong("cacheTime", p.getCacheTime()));
        p.setDelayMillis(obj.optLong("delayMillis", p.getDelayMillis()));
        p.setTimeoutMillis(obj.optLong("timeoutMillis", p.getTimeoutMillis()));
        p.setPreload(obj.optBoolean("preload", p.isPreload()));
        p.setShowWhileLoading(obj.optBoolean("showWhileLoading", p.isShowWhileLoading()));
        p.setLoadOnStart(obj.optBoolean("loadOnStart", p.isLoadOnStart()));
        p.setPriorityGroup(obj.optInt("priorityGroup", p.getPriorityGroup()));
        p.setRetryCount(obj.optInt("retryCount", p.getRetryCount()));
        p.setMaxRetries(obj.optInt("maxRetries", p.getMaxRetries()));
        p.setRefreshCount(obj.optInt("refreshCount", p.getRefreshCount()));
        JSONArray slots = obj.optJSONArray("slots");
        for (int i = 0; slots != null && i < slots.length(); i++) {
            JSONObject s = slots.getJSONObject(i);
            PlacementPolicy.PlacementSlot slot = new PlacementPolicy.PlacementSlot();
            slot.setAdType(s.optInt("adType", slot.getAdType()));
            slot.setUnitId(s.optString("unitId", slot.getUnitId()));
            slot.setDelayMillis(s.optLong("delayMillis", slot.getDelayMillis()));
            slot.setTimeoutMillis(s.optLong("timeoutMillis", slot.getTimeoutMillis()));
            slot.setMinWidth(s.optInt("minWidth", slot.getMinWidth()));
            slot.setMinHeight(s.optInt("minHeight", slot.getMinHeight()));
            slot.setMaxWidth(s.optInt("maxWidth", slot.getMaxWidth()));
            slot.setMaxHeight(s.optInt("maxHeight", slot.getMaxHeight()));
            slot.setPlacementName(s.optString("placementName", slot.getPlacementName()));
            slot.setSourceName(s.optString("sourceName", slot.getSourceName()));
            slot.setNetworkName(s.optString("networkName", slot.getNetworkName()));
            slot.setMaxCount(s.optInt("maxCount", slot.getMaxCount()));
            slot.setExtraParams(s.optString("extraParams", slot.getExtraParams()));
            slot.setEnabled(s.optBoolean("enabled", slot.isEnabled()));
            p.getSlots().add(slot);
        }
        return p;
    }

    public static String toJson(AdPolicy policy) throws JSONException {
        JSONObject obj = new JSONObject();
        obj.put("policyId", policy.getPolicyId());
        obj.put("version", policy.getVersion());
        obj.put("enabled", policy.isEnabled());
        obj.put("ttl", policy.getCacheHours());
        obj.put("expiresAt", policy.getExpiresAt());

        JSONObject limits = new JSONObject();
        for (Map.Entry<Integer, Integer> e : policy.getItemLimits().entrySet()) {
            limits.put(String.valueOf(e.getKey()), e.getValue());
        }
        obj.put("itemLimits", limits);

        JSONObject config = new JSONObject();
        if (policy.getConfigMap() != null) {
            for (Map.Entry<String, ValueHolder> e : policy.getConfigMap().entrySet()) {
                ValueHolder v = e.getValue();
                JSONArray values = new JSONArray();
                values.put(v.getFirstValue());
                values.put(v.getSecondValue());
                values.put(v.getThirdValue());
                values.put(v.getFourthValue());
                config.put(e.getKey(), values);
            }
        }
        obj.put("config", config);

        JSONArray placements = new JSONArray();
        for (PlacementPolicy p : policy.getPlacements()) {
            JSONObject po = new JSONObject();
            po.put("pageId", p.getPageId());
            po.put("enabled", p.isEnabled());
            po.put("cacheTime", p.getCacheTime());
            po.put("delayMillis", p.getDelayMillis());
            po.put("timeoutMillis", p.getTimeoutMillis());
            po.put("preload", p.isPreload());
            po.put("showWhileLoading", p.isShowWhileLoading());
            po.put("loadOnStart", p.isLoadOnStart());
            po.put("priorityGroup", p.getPriorityGroup());
            po.put("retryCount", p.getRetryCount());
            po.put("maxRetries", p.getMaxRetries());
            po.put("refreshCount", p.getRefreshCount());
            JSONArray slots = new JSONArray();
            for (PlacementPolicy.PlacementSlot slot : p.getSlots()) {
                JSONObject so = new JSONObject();
                so.put("adType", slot.getAdType());
                so.put("unitId", slot.getUnitId());
                so.put("delayMillis", slot.getDelayMillis());
                so.put("timeoutMillis", slot.getTimeoutMillis());
                so.put("minWidth", slot.getMinWidth());
                so.put("minHeight", slot.getMinHeight());
                so.put("maxWidth", slot.getMaxWidth());
                so.put("maxHeight", slot.getMaxHeight());
                so.put("placementName", slot.getPlacementName());
                so.put("sourceName", slot.getSourceName());
                so.put("networkName", slot.getNetworkName());
                so.put("maxCount", slot.getMaxCount());
                so.put("extraParams", slot.getExtraParams());
                so.put("enabled", slot.isEnabled());
                slots.put(so);
            }
            po.put("slots", slots);
            placements.put(po);
        }
        obj.put("placements", placements);
        return obj.toString();
    }
}
