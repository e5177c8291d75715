package com.zenralix.youtubeplayer.trafficsave;

import android.net.Uri;
import android.text.TextUtils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;

/**
 * Fetches the stream pieces of the current video and keeps a copy of each in a cache directory,
 * so a replay of the same video can be served by TrafficSaveCache. Starting another video drops
 * the copies.
 */
public class StreamDownloader {

    private final File dir;
    private final TrafficSaveCache cache;
    private String videoId;

    public StreamDownloader(File cacheDir, TrafficSaveCache cache) {
        this.dir = new File(cacheDir, "trafficsave");
        this.cache = cache;
    }

    public synchronized void setVideoId(String videoId) {
        if (!TextUtils.equals(this.videoId, videoId)) {
            this.videoId = videoId;
            cache.clear();
            File[] files = dir.listFiles();
            if (files != null) for (File file : files) file.delete();
        }
    }

    /**
     * The piece's bytes, saved for later; null when the URL is not a stream of the current video
     * or the download fails.
     */
    public byte[] download(String url, Map<String, String> headers) {
        String key = TrafficSaveCache.keyOf(url);
        synchronized (this) {
            if (key == null || videoId == null || !videoId.equals(Uri.parse(url).getQueryParameter("ytid"))) return null;
        }
        try {
            HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
            if (headers != null) for (Map.Entry<String, String> hdr : headers.entrySet())
                conn.setRequestProperty(hdr.getKey(), hdr.getValue());
            InputStream in = conn.getInputStream();
            ByteArrayOutputStream bufs = new ByteArrayOutputStream();
            try {
                byte[] buffer = new byte[8192];
                for (int len; (len = in.read(buffer)) > 0; ) bufs.write(buffer, 0, len);
            } finally {
                in.close();
                conn.disconnect();
            }
            byte[] data = bufs.toByteArray();
            save(url, key, data);
            return data;
        } catch (IOException ex) {
            ex.printStackTrace();
            return null;
        }
    }

    private synchronized void save(String url, String key, byte[] data) {
        // A piece of a video that is no longer current is not kept.
        if (!TextUtils.equals(videoId, Uri.parse(url).getQueryParameter("ytid"))) return;
        try {
            if (!dir.exists()) dir.mkdirs();
            File file = new File(dir, key);
            FileOutputStream out = new FileOutputStream(file);
            try {
                out.write(data);
            } finally {
                out.close();
            }
            cache.put(url, file);
        } catch (IOException ex) {
            ex.printStackTrace();
        }
    }
}
