/*
 * Collects event properties in a private HashMap through chained add calls and hands out copies as
 * a Map or a JSONObject.
 */
package com.zenralix.youtunes.track;

import android.text.TextUtils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class EventParams {

    private HashMap<String, Object> params = new HashMap<>();

    /**
     * Drops the pair when the key is null or empty or the value is null, returning this either way
     * so chains continue.
     */
    public EventParams addParam(String key, Object value) {
        if (!TextUtils.isEmpty(key) && value != null) {
            params.put(key, value);
        }
        return this;
    }

    /**
     * Copies every entry as given, without the empty-key and null-value filtering of addParam; a
     * null map is ignored.
     */
    public EventParams addParams(Map<String, ?> paramsMap) {
        if (paramsMap != null) {
            params.putAll(paramsMap);
        }
        return this;
    }

    /**
     * 把参数转换成 Map
     *
     * @return 获取内容的一个 Map 镜像, 修改并不会影响 EventParams 中的内容
     */
    public Map<String, Object> toMap() {
        return new HashMap<>(params);
    }

    /**
     * 把参数转换成 JSONObject
     *
     * @return 新构建的 JSONObject 对象
     */
    public JSONObject toJson() {
        return new JSONObject(params);
    }

}
