package com.zenralix.youtunes.utility;

import com.zenralix.youtunes.MusicApp;

import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

/**
 * Byte cache keyed by name. Each entry keeps the time it was written; callers decide from that
 * time whether it is still fresh. Entries live in files under the app's cache directory and are
 * also kept in memory until clear().
 */
public class CacheManager2 {

    private static volatile CacheManager2 instance;

    private final File dir;
    private final Map<String, Entry> memory = new HashMap<>();

    private static class Entry {
        final long time;
        final byte[] data;

        Entry(long time, byte[] data) {
            this.time = time;
            this.data = data;
        }
    }

    public static CacheManager2 getInstance() {
        if (instance == null) {
            synchronized (CacheManager2.class) {
                if (instance == null) {
                    instance = new CacheManager2(new File(MusicApp.getInstance().getCacheDir(), "data_cache"));
                }
            }
        }
        return instance;
    }

    private CacheManager2(File dir) {
        this.dir = dir;
    }

    /**
     * Write time in ms, or 0 when nothing is stored under the key.
     */
    public synchronized long getUpdateTime(String key) {
        Entry entry = load(key);
        return entry != null ? entry.time : 0;
    }

    /**
     * The stored bytes, or null.
     */
    public synchronized byte[] getData(String key) {
        Entry entry = load(key);
        return entry != null ? entry.data : null;
    }

    /**
     * Stores the bytes with the current time. Returns false when the file cannot be written.
     */
    public synchronized boolean putData(String key, byte[] data) {
        Entry entry = new Entry(System.currentTimeMillis(), data);
        memory.put(key, entry);
        DataOutputStream out = null;
        try {
            if (!dir.exists()) {
                dir.mkdirs();
            }
            out = new DataOutputStream(new FileOutputStream(new File(dir, key)));
            out.writeLong(entry.time);
            out.write(data);
            return true;
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        } finally {
            close(out);
        }
    }

    /**
     * Drops the copies held in memory; the files stay.
     */
    public synchronized void clear() {
        memory.clear();
    }

    private Entry load(String key) {
        Entry entry = memory.get(key);
        if (entry == null) {
            File file = new File(dir, key);
            if (file.exists()) {
                DataInputStream in = null;
                try {
                    in = new DataInputStream(new FileInputStream(file));
                    long time = in.readLong();
                    ByteArrayOutputStream bytes = new ByteArrayOutputStream();
                    byte[] buffer = new byte[4096];
                    for (int n; (n = in.read(buffer)) > 0; ) {
                        bytes.write(buffer, 0, n);
                    }
                    entry = new Entry(time, bytes.toByteArray());
                    memory.put(key, entry);
                } catch (IOException e) {
                    e.printStackTrace();
                } finally {
                    close(in);
                }
            }
        }
        return entry;
    }

    private static void close(Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (IOException ignored) {
            }
        }
    }
}
