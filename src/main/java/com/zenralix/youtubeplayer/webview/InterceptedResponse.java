/*
 * Carries a replacement response from a RequestInterceptor back to an engine, which turns it into
 * its own response object. The six-argument constructor adds a status line and headers. The
 * three-argument one leaves statusCode at -1, which tells engines to build the short response form
 * from mime type, encoding and data alone.
 */
package com.zenralix.youtubeplayer.webview;

import java.io.InputStream;
import java.util.Map;

public class InterceptedResponse {
    public String mimeType;
    public String encoding;
    // -1 means no status line is given, so only mime type, encoding and data are used
    public int statusCode;
    public String reasonPhrase;
    public Map<String,String> responseHeaders;
    public InputStream data;

    public InterceptedResponse(String mimeType, String encoding, InputStream data) {
        this.mimeType = mimeType;
        this.encoding = encoding;
        this.data = data;
        this.statusCode = -1;
    }

    public InterceptedResponse(String mimeType, String encoding, int statusCode, String reasonPhrase, Map<String, String> responseHeaders, InputStream data) {
        this.mimeType = mimeType;
        this.encoding = encoding;
        this.data = data;
        this.statusCode = statusCode;
        this.reasonPhrase = reasonPhrase;
        this.responseHeaders = responseHeaders;
    }
}
