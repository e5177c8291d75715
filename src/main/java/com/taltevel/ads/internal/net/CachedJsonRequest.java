/*
 * Sends a compressed JSON request like its parent but builds its own Volley cache entry from the
 * response. The entry stores the still-compressed body, and its expiry comes from the response's
 * own "ttl" field instead of HTTP cache headers. Requests carry only octet-stream Accept and
 * Content-Type headers.
 */
package com.taltevel.ads.internal.net;

import com.taltevel.ads.internal.util.ByteCompressor;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import org.json.JSONObject;
import com.android.volley.AuthFailureError;
import com.android.volley.Cache;
import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;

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
            // Volley parses cached bytes again through parseNetworkResponse, so the compressed
            // form is what has to be stored.
            entry.data = response.data; // raw response body
            entry.serverDate = System.currentTimeMillis();
            // "ttl" in the response is given in hours
            entry.ttl = System.currentTimeMillis() + TimeUnit.HOURS.toMillis(jsonObject.getLong("ttl"));
            entry.softTtl = entry.ttl;

            return Response.success(jsonObject, entry);
        } catch (UnsupportedEncodingException e) {
            return Response.error(new ParseError(e));
        } catch (Exception je) {
            return Response.error(new ParseError(je));
        }
    }

    @Override
    public String getCacheKey() {
        return super.getCacheKey();
    }

    @Override
    public Map<String, String> getHeaders() throws AuthFailureError {
        // Replaces any inherited headers with just these two, so no other header is sent.
        HashMap<String, String> headers = new HashMap<>();
        headers.put("Accept", accept);
        headers.put("Content-Type", contentType);
        return headers;
    }

    @Override
    public String getBodyContentType() {
        return contentType;
    }
}
