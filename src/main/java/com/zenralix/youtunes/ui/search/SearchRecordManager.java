/*
 * Keeps the search history as a single in-memory list, newest first, loaded from ConfigPreferences
 * under "search_records" as a JSON array and written back in the same form. addRecord,
 * removeRecord and clearRecords change the list, notify the registered listeners synchronously and
 * then post a save message to a main-looper handler. Saves are coalesced, so several changes in a
 * row produce one write. getRecords hands out the live list, so readers such as adapters see
 * changes without copying.
 */
package com.zenralix.youtunes.ui.search;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import com.zenralix.youtunes.prefs.ConfigPreferences;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

public class SearchRecordManager {

    /**
     * volatile makes the double-checked locking in getInstance see a fully built instance.
     */
    private static volatile SearchRecordManager instance;
    private Context appContext;
    /**
     * A synchronized wrapper, so single calls from other threads are atomic; iteration and
     * check-then-act sequences such as addRecord are not covered by it.
     */
    private List<String> records;
    /**
     * Message 10000 is posted by each change. If three changes are made in one main-thread pass,
     * three messages queue; the first two see later ones pending and skip, and only the last
     * writes the current list.
     */
    private Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 10000) {
                // Persist only once no further save requests are pending
                if (!handler.hasMessages(10000)) {
                    saveRecords(records);
                }
            }
        }
    };
    private ArrayList<RecordListener> listeners;

    /**
     * Only the context from the very first call is used, and only its application context is kept.
     */
    public static SearchRecordManager getInstance(Context context) {
        if (instance == null) {
            synchronized (SearchRecordManager.class) {
                if (instance == null) {
                    instance = new SearchRecordManager(context);
                }
            }
        }
        return instance;
    }

    private SearchRecordManager(Context appContext) {
        this.records = Collections.synchronizedList(new ArrayList<String>());
        this.appContext = appContext.getApplicationContext();
        // Preferences are read on whichever thread first calls getInstance.
        String recordString = ConfigPreferences.getInstance().readString("search_records");
        List<String> recordList = parseRecords(recordString);
        if (recordList != null && recordList.size() > 0) {
            records.addAll(recordList);
        }
    }

    public List<String> getRecords() {
        return records;
    }

    /**
     * Listeners get the new total size; callbacks run on the thread that made the change.
     */
    private void notifyRecordAdded(String record) {
        if (listeners != null) {
            for (int i = 0, size = listeners.size(); i < size; i++) {
                listeners.get(i).onRecordAdded(records.size(), record);
            }
        }
    }

    private void notifyRecordsChanged(String... removed) {
        if (listeners != null) {
            for (int i = 0, size = listeners.size(); i < size; i++) {
                listeners.get(i).onRecordsChanged(records.size(), removed);
            }
        }
    }

    /**
     * The list is created on first add and set back to null when the last listener is removed;
     * adding the same listener twice gives it two callbacks.
     */
    public void addListener(RecordListener recordListener) {
        if (listeners == null) {
            listeners = new ArrayList<>();
        }
        listeners.add(recordListener);
    }

    public void removeListener(RecordListener recordListener) {
        if (listeners != null) {
            listeners.remove(recordListener);
            if (listeners.size() == 0) {
                listeners = null;
            }
        }
    }

    /**
     * Exact duplicates are rejected with no notify and no save. Starting from ["b","a"], adding
     * "a" returns false, and adding "c" gives ["c","b","a"].
     */
    public boolean addRecord(String record) {
        if (!records.contains(record)) {
            records.add(0, record);
            notifyRecordAdded(record);
            handler.sendEmptyMessage(10000);
            return true;
        }
        return false;
    }

    /**
     * Listeners are notified and a save is scheduled even when the record was not present and the
     * result is false.
     */
    public boolean removeRecord(String record) {
        boolean result = records.remove(record);
        notifyRecordsChanged(record);
        handler.sendEmptyMessage(10000);
        return result;
    }

    /**
     * The entries are copied out before clearing so listeners still receive what was removed.
     */
    public void clearRecords() {
        String[] temp = new String[records.size()];
        records.toArray(temp);
        records.clear();
        notifyRecordsChanged(temp);
        handler.sendEmptyMessage(10000);
    }

    /**
     * Returns null for an empty string, an empty array or malformed JSON, and the constructor
     * treats each of these as no history.
     */
    private List<String> parseRecords(String recordsString) {
        List<String> records = null;
        if (!TextUtils.isEmpty(recordsString)) {
            try {
                JSONArray jsonArray = new JSONArray(recordsString);
                int size = jsonArray.length();
                if (size > 0) {
                    records = new ArrayList<>(size);
                    for (int i = 0; i < size; i++) {
                        records.add(jsonArray.getString(i));
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return records;
    }

    private String serializeRecords(List<String> records) {
        JSONArray jsonArray = new JSONArray();
        for (int i = 0, size = records.size(); i < size; i++) {
            try {
                jsonArray.put(i, records.get(i));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return jsonArray.toString();
    }

    /**
     * The result of putString2 is returned, but the handler ignores it.
     */
    private boolean saveRecords(List<String> records) {
        String recordsString = serializeRecords(records);
        return ConfigPreferences.getInstance().putString2("search_records", recordsString);
    }

    /**
     * Implemented by pages that redraw when the history changes.
     */
    public interface RecordListener {

        void onRecordAdded(int total, String record);

        void onRecordsChanged(int total, String... removed);
    }
}
