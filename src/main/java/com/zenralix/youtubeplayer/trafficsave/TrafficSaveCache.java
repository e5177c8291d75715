package com.zenralix.youtubeplayer.trafficsave;

import android.net.Uri;

import com.zenralix.youtubeplayer.webview.InterceptedResponse;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

/**
 * Index of the stream pieces StreamDownloader saved for the current video. While active, a
 * request for a saved piece is answered from its file instead of the network.
 */
public class TrafficSaveCache {

    private final Map<String, File> pieces = new HashMap<String, File>();
    private volatile boolean active = false;

    public void setActive(boolean active) {
        this.active = active;
    }

    /**
     * The saved piece for a tagged stream URL, or null when inactive or not saved.
     */
    public InterceptedResponse getResponse(String url, Map<String, String> headers) {
        if (!active) return null;
        String key = keyOf(url);
        File file;
        synchronized (pieces) {
            file = key != null ? pieces.get(key) : null;
        }
        if (file == null || !file.exists()) return null;

        try {
            String mimeType = Uri.parse(url).getQueryParameter("mime");
            if (mimeType == null) mimeType = "video/mp4";
            Map<String, String> myHeaders = new HashMap<String, String>();
            myHeaders.put("Content-Type", mimeType);
            myHeaders.put("Content-Length", Long.toString(file.length()));
            myHeaders.put("Cache-Control", "no-cache");
            myHeaders.put("Access-Control-Allow-Credentials", "true");
            myHeaders.put("Access-Control-Allow-Origin", "https://www.youtube.com");
            return new InterceptedResponse(mimeType, null, 200, "OK", myHeaders, new FileInputStream(file));
        } catch (IOException ex) {
            ex.printStackTrace();
            return null;
        }
    }

    void put(String url, File file) {
        String key = keyOf(url);
        if (key == null) return;
        synchronized (pieces) {
            pieces.put(key, file);
        }
    }

    void clear() {
        synchronized (pieces) {
            pieces.clear();
        }
    }

    /**
     * Video id, stream type and byte range of a URL tagged with ytid and yttype; null otherwise.
     */
    static String keyOf(String url) {
        Uri uri = Uri.parse(url);
        String videoId = uri.getQueryParameter("ytid");
        String type = uri.getQueryParameter("yttype");
        if (videoId == null || type == null) return null;
        String range = uri.getQueryParameter("range");
        return videoId + "_" + type + "_" + (range != null ? range : "all");
    }
}
