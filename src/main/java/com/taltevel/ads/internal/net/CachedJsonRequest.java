package com.taltevel.ads.internal.net;

import com.taltevel.ads.internal.util.ByteCompressor;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import org.json.JSONObject;
import org.virgo.volley.AuthFailureError;
import org.virgo.volley.Cache;
import org.virgo.volley.NetworkResponse;
import org.virgo.volley.ParseError;
import org.virgo.volley.Response;
import org.virgo.volley.toolbox.HttpHeaderParser;

/**
 * Request whose response is cached for the number of hours in the response's own "ttl" field
 * rather than by HTTP cache headers.
 */
public class CachedJsonRequest extends CompressedJsonRequest {

    private String accept = "application/octet-stream";
    private String contentType = "application/octet-stream";

    public CachedJsonRequest(String method, String mUrl, Response.Listener<JSONObject> listener, Response.ErrorListener errorListener) {
        super(method, mUrl, listener, errorListener);
    }

    @Override
    protected Response<JSONObject> parseNetworkResponse(NetworkResponse response) {
        try {
            byte[] raw = ByteCompressor.decompress(response.data);
            String jsonString = new String(raw, HttpHeaderParser.parseCharset(response.headers));
            JSONObject jsonObject = new JSONObject(jsonString);

            // DISK CACHE
            Cache.Entry entry = new Cache.Entry();
            // The stored bytes are the still-compressed body, so a cached entry goes through the
            // same decompression as a fresh one.
            entry.data = response.data; // raw response body
            entry.c = System.currentTimeMillis();
            // "ttl" in the response is given in hours
            entry.e = System.currentTimeMillis() + TimeUnit.HOURS.toMillis(jsonObject.getLong("ttl"));
            entry.f = entry.e;

            return Response.success(jsonObject, entry);
        } catch (UnsupportedEncodingException e) {
            return Response.error(new ParseError(e));
        } catch (Exception je) {
            return Response.error(new ParseError(je));
        }
    }

    @Override
    public String a() {
        return super.a();
    }

    @Override
    public Map<String, String> b() throws AuthFailureError {
        // Returns only these two entries; nothing from the superclass is merged in.
        HashMap<String, String> headers = new HashMap<>();
        headers.put("Accept", accept);
        headers.put("Content-Type", contentType);
        return headers;
    }

    @Override
    public String c() {
        return contentType;
    }
}
