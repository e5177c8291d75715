/*
 * Opens one HTTP stream per URL in a GlideUrlList and returns them together as a StreamList.
 * loadData walks the URLs in order and calls openWithRedirects for each one. That method records
 * every connection it opens, follows 3xx responses recursively and passes 2xx bodies through
 * getStream. The streams list and the connection map are shared state that cleanup later closes
 * and disconnects. cancel only sets a flag, which is read after each connect.
 */
package com.zenralix.youtunes.glide.fetch;

import android.support.v4.util.ArrayMap;
import android.text.TextUtils;
import android.util.Log;

import com.bumptech.glide.Priority;
import com.bumptech.glide.load.data.DataFetcher;
import com.bumptech.glide.load.model.GlideUrl;
import com.bumptech.glide.util.ContentLengthInputStream;
import com.zenralix.youtunes.glide.model.GlideUrlList;
import com.zenralix.youtunes.glide.model.StreamList;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URISyntaxException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Map;

public class HttpUrlFetcher implements DataFetcher<StreamList> {

    private static final String TAG      = "HttpUrlFetcher";
    /**
     * Fixed at construction; loadData and getId both read it in list order.
     */
    private final GlideUrlList  urls;
    private StreamList          streams;
    /**
     * Volatile so that a cancel from another thread is seen by the thread running
     * openWithRedirects.
     */
    private volatile boolean    isCancelled;
    /**
     * Holds every connection opened, including each redirect hop, keyed by its URL so cleanup can
     * disconnect them all.
     */
    private ArrayMap<URL, HttpURLConnection> connections;

    public HttpUrlFetcher(GlideUrlList urls) {
        this.urls = urls;
        int size = urls.size();
        connections = new ArrayMap<>(size);
        streams = new StreamList(size);
    }

    @Override
    public StreamList loadData(Priority priority) throws Exception {
        // Appends to the shared streams field rather than a fresh list, so cleanup closes exactly
        // what was returned; a cancelled URL adds a null entry.
        StreamList result = streams;
        for (GlideUrl urlRequest : urls) {
            result.add(openWithRedirects(urlRequest.toURL(), 0, null, urlRequest.getHeaders()));
        }
        return result;
    }

    private InputStream openWithRedirects(URL url, int redirects, URL lastUrl, Map<String, String> headers) throws IOException {
        if (redirects >= 5) {
            throw new IOException("Too many (> 5) redirects!");
        } else {
            try {
                // Only the URL just left is compared, so a longer cycle is stopped by the redirect
                // count; if either URL cannot become a URI, this check is skipped.
                if (lastUrl != null && url.toURI().equals(lastUrl.toURI())) {
                    throw new IOException("In re-direct loop");
                }
            } catch (URISyntaxException ignored) {
            }
        }

        HttpURLConnection urlConnection = (HttpURLConnection) url.openConnection();
        // Stored before connecting so cleanup can disconnect it even when a later step throws.
        connections.put(url, urlConnection);

        // The same headers are sent on every hop of a redirect chain.
        for (Map.Entry<String, String> headerEntry : headers.entrySet()) {
            urlConnection.addRequestProperty(headerEntry.getKey(), headerEntry.getValue());
        }
        urlConnection.setConnectTimeout(2500);
        urlConnection.setReadTimeout(2500);
        urlConnection.setUseCaches(false);
        urlConnection.setDoInput(true);

        urlConnection.connect();
        InputStream result = null;
        // A cancelled fetch yields no stream.
        if (isCancelled) {
            // Returns after connect but before the status is read, leaving the connection for
            // cleanup.
            return null;
        }
        final int statusCode = urlConnection.getResponseCode();
        // Integer division groups codes by class: 204 gives 2 and 302 gives 3.
        if (statusCode / 100 == 2) {
            result = getStream(urlConnection);
        } else if (statusCode / 100 == 3) {
            String redirectUrlString = urlConnection.getHeaderField("Location");
            if (TextUtils.isEmpty(redirectUrlString)) {
                throw new IOException("Received empty or null redirect url");
            }
            // Resolved against the current URL, so a relative Location such as /img/a.jpg keeps
            // the current host.
            URL redirectUrl = new URL(url, redirectUrlString);
            result = openWithRedirects(redirectUrl, redirects + 1, url, headers);
        } else {
            // HttpURLConnection reports -1 when the response is not valid HTTP.
            if (statusCode == -1) {
                throw new IOException("Unable to retrieve response code from HttpUrlConnection.");
            }
            throw new IOException("Request failed " + statusCode + ": " + urlConnection.getResponseMessage());
        }
        return result;
    }

    private InputStream getStream(HttpURLConnection urlConnection) throws IOException {
        InputStream result;
        // With no content encoding, the body is wrapped with the declared Content-Length;
        // otherwise the raw stream is returned.
        if (TextUtils.isEmpty(urlConnection.getContentEncoding())) {
            int contentLength = urlConnection.getContentLength();
            result = ContentLengthInputStream.obtain(urlConnection.getInputStream(), contentLength);
        } else {
            if (Log.isLoggable(TAG, Log.DEBUG)) {
                Log.d(TAG, "Got non empty content encoding: " + urlConnection.getContentEncoding());
            }
            result = urlConnection.getInputStream();
        }
        return result;
    }

    @Override
    public void cleanup() {
        // Null entries come from cancelled fetches and are skipped; a close failure is printed and
        // the loop goes on.
        for (InputStream is : streams) {
            if (is != null) {
                try {
                    is.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        streams.clear();

        // Iterates over a copy of the keys, because removing from the map while walking its own
        // key set would break the iteration.
        for (URL urlKey : new ArrayList<>(connections.keySet())) {
            HttpURLConnection urlConnection = connections.remove(urlKey);
            if (urlConnection != null) {
                urlConnection.disconnect();
            }
        }
    }

    @Override
    public String getId() {
        // Concatenates each URL's cache key in list order with no separator, so the same URLs in
        // another order give a different id.
        StringBuffer sb = new StringBuffer();
        for (GlideUrl u : urls) {
            sb.append(u.getCacheKey());
        }
        return sb.toString();
    }

    @Override
    public void cancel() {
        isCancelled = true;
    }
}
