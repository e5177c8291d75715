/*
 * A Volley JSON request whose body is compressed before sending. The response body is
 * decompressed, decoded with the charset from the response headers and parsed into a JSONObject,
 * with caching driven by the HTTP cache headers.
 */
package com.taltevel.ads.internal.net;

import com.taltevel.ads.internal.util.ByteCompressor;

import java.io.IOException;
import java.io.UnsupportedEncodingException;

import org.json.JSONObject;
import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;
import com.android.volley.toolbox.JsonRequest;

public class CompressedJsonRequest extends JsonRequest<JSONObject> {

    public CompressedJsonRequest(String method, String mUrl, Response.Listener<JSONObject> listener, Response.ErrorListener errorListener) {
        super(method, mUrl, listener, errorListener);
    }

    @Override
    public byte[] getBody() {
        try {
            return ByteCompressor.compress(super.getBody());
        } catch (IOException e) {
            e.printStackTrace();
            // A compression failure sends an empty body rather than failing the request.
            return new byte[0];
        }
    }

    @Override
    protected Response<JSONObject> parseNetworkResponse(NetworkResponse response) {
        try {
            byte[] raw = ByteCompressor.decompress(response.data);
            String jsonString = new String(raw, HttpHeaderParser.parseCharset(response.headers));
            JSONObject jsonObject = new JSONObject(jsonString);
            return Response.success(jsonObject, HttpHeaderParser.parseCacheHeaders(response));
        } catch (UnsupportedEncodingException e) {
            return Response.error(new ParseError(e));
        } catch (Exception je) {
            // Any other failure, such as bad compressed data or invalid JSON, also becomes a
            // ParseError, so the error listener receives it and no exception escapes.
            return Response.error(new ParseError(je));
        }
    }
}
