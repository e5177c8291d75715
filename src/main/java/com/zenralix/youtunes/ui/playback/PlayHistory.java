/*
 * Keeps an in-memory copy of recently played track ids read from PlayHistoryProvider and tells
 * registered CountListeners whenever the cached count is refreshed. All provider work goes through
 * runTask, which runs it on one background thread and applies the result on the main thread. The
 * cache is rebuilt by reload at construction, on refresh, after deleteOldest and whenever the
 * content observer sees a change on CONTENT_URI. recordPlay uses the cache to choose between
 * updating an existing row and inserting a new one. An insert made while 100 ids are cached
 * deletes the row with the oldest play_time instead of growing the cache.
 */
package com.zenralix.youtunes.ui.playback;

import android.content.Context;
import android.database.ContentObserver;
import android.database.Cursor;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.zenralix.youtunes.datasource.model.PlayRecord;
import com.zenralix.youtunes.datasource.model.YTMusic.TrackInfo;
import com.zenralix.youtunes.utility.CollectionUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Executors;

/**
 * This class maintains a cache of up to 100 recently played song ids.
 */
public class PlayHistory {
    private Context context;
    /**
     * Synchronized because it is refilled on the main thread while recordPlay and getCount may
     * read it from callers; after a reload it holds at most 100 ids in ascending _id order.
     */
    private List<String> cachedIds = Collections.synchronizedList(new ArrayList<String>());
    private ContentObserver observer;
    private rx.Scheduler scheduler;
    private static volatile PlayHistory instance;

    public interface CountListener {
        void onCountChanged(int count);
    }

    /**
     * Null while nobody is registered; created on the first addListener and dropped again when the
     * last listener is removed.
     */
    private ArrayList<CountListener> listeners;

    private PlayHistory(Context context) {
        scheduler = rx.schedulers.Schedulers.from(Executors.newSingleThreadExecutor());
        // A main-looper Handler makes onChange run on the main thread; both overloads end in
        // reload.
        observer = new ContentObserver(new Handler(Looper.getMainLooper())) {
            @Override
            public void onChange(boolean selfChange) {
                this.onChange(selfChange, null);
            }

            @Override
            public void onChange(boolean selfChange, Uri uri) {
                reload();
            }
        };

        // Only the application context is kept, so this long-lived singleton does not hold on to
        // an Activity passed in.
        this.context = context.getApplicationContext();
        this.context.getContentResolver().registerContentObserver(PlayHistoryProvider.CONTENT_URI, false,
                                                                  observer);
        // The first load is asynchronous: getCount returns 0 and recordPlay sees an empty cache
        // until it completes.
        reload();
    }

    public static PlayHistory getInstance(Context context) {
        if (instance == null) {
            synchronized (PlayHistory.class) {
                if (instance == null) {
                    instance = new PlayHistory(context);
                }
            }
        }
        return instance;
    }

    public void refresh() {
        reload();
    }

    /**
     * Queries on the background thread, then clears and refills cachedIds on the main thread and
     * reports the new size even if it did not change.
     */
    private void reload() {
        runTask(new rx.Observable.OnSubscribe<List<String>>() {
            @Override
            public void call(rx.Subscriber<? super List<String>> subscriber) {
                subscriber.onNext(queryTrackIds());
            }
        }, new rx.functions.Action1<List<String>>() {
            @Override
            public void call(List<String> list) {
                cachedIds.clear();
                cachedIds.addAll(list);
                notifyCountChanged(cachedIds.size());
            }
        });
    }

    /**
     * Because the scheduler has a single thread, tasks run in the order they were submitted, so a
     * reload queued after a write sees that write.
     */
    private <T> void runTask(rx.Observable.OnSubscribe<T> task, rx.functions.Action1<T> subScriber) {
        rx.Observable.create(task).subscribeOn(scheduler).observeOn(rx.android.schedulers.AndroidSchedulers.mainThread()).subscribe(subScriber);
    }

    public int getCount() {
        return cachedIds.size();
    }

    /**
     * The limit is put in the sort clause, so at most 100 rows come back, lowest _id first. An
     * exception is printed and swallowed, and whatever ids were read so far are returned, possibly
     * none.
     */
    private List<String> queryTrackIds() {

        List<String> result = new ArrayList<>();

        Cursor cursor = null;
        try {
            cursor = context.getContentResolver()
                    .query(PlayHistoryProvider.HistoryColumns.recordUri, new String[]{"tid",
                                    "_id"}, null, null,
                           "_id asc limit 100");

            if (cursor != null && cursor.getCount() > 0) {
                while (cursor.moveToNext()) {
                    result.add(cursor.getString(cursor.getColumnIndex("tid")));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        return result;
    }

    private void notifyCountChanged(int count) {
        if (listeners != null) {
            int size = listeners.size();
            for (int i = 0; i < size; i++) {
                listeners.get(i).onCountChanged(count);
            }
        }
    }

    public void addListener(CountListener listener) {
        if (listeners == null) {
            listeners = new ArrayList<>();
        }
        listeners.add(listener);
    }

    public void removeListener(CountListener listener) {
        if (listeners != null) {
            listeners.remove(listener);
            if (listeners.size() == 0) {
                listeners = null;
            }
        }
    }

    /**
     * The cache check can lag behind the provider because reloads are asynchronous; an id not yet
     * cached leads to an insert.
     */
    public void recordPlay(TrackInfo trackInfo) {
        final PlayRecord record = PlayRecord.buildPlayRecord(trackInfo);
        if (cachedIds.contains(trackInfo.getId())) {
            updateRecord(record);
        } else {
            insertRecord(record);
        }
    }

    /**
     * The background part emits the track id only when the provider returns a row Uri, and null
     * otherwise, which the callback ignores.
     */
    private void insertRecord(final PlayRecord record) {
        runTask(new rx.Observable.OnSubscribe<String>() {
            @Override
            public void call(rx.Subscriber<? super String> subscriber) {
                Uri uri = context.getContentResolver()
                        .insert(PlayHistoryProvider.HistoryColumns.recordUri, PlayRecord.toContentValues(record));
                subscriber.onNext(uri != null ? record.getTrackId() : null);
            }
        }, new rx.functions.Action1<String>() {
            @Override
            public void call(String result) {
                if (!TextUtils.isEmpty(result)) {
                    // At the cap the new id is not added here; for example, with 100 cached ids a
                    // successful insert triggers deleteOldest, whose reload then rebuilds the
                    // cache from the provider.
                    if (cachedIds.size() >= 100) {
                        deleteOldest();
                    } else {
                        cachedIds.add(result);
                        notifyCountChanged(cachedIds.size());
                    }
                }
            }
        });
    }

    /**
     * Updates every row whose tid matches; the affected row count is emitted but not used, and the
     * cache is left as is.
     */
    private void updateRecord(final PlayRecord record) {
        runTask(new rx.Observable.OnSubscribe<Integer>() {
            @Override
            public void call(rx.Subscriber<? super Integer> subscriber) {
                int count = context.getContentResolver()
                        .update(PlayHistoryProvider.HistoryColumns.recordUri, PlayRecord.toContentValues(record),
                                "tid = ? ",
                                new String[]{record.getTrackId()});
                subscriber.onNext(count);
            }
        }, new rx.functions.Action1<Integer>() {
            @Override
            public void call(Integer integer) {
            }
        });
    }

    /**
     * Finds the _id of the first row by ascending play_time and deletes that row. When no row is
     * found or the id fails CollectionUtils.isValidId, nothing is deleted, emitted or reloaded.
     */
    private void deleteOldest() {
        runTask(new rx.Observable.OnSubscribe<Integer>() {
            @Override
            public void call(rx.Subscriber<? super Integer> subscriber) {
                Cursor cursor = null;
                String id = null;
                try {
                    cursor = context.getContentResolver()
                            .query(PlayHistoryProvider.HistoryColumns.recordUri, new String[]{"_id"}, null,
                                   null, "play_time asc");
                    if (cursor != null && cursor.getCount() > 0 && cursor.moveToNext()) {
                        id = cursor.getString(cursor.getColumnIndex("_id"));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    if (cursor != null) {
                        cursor.close();
                    }
                }

                if (CollectionUtils.isValidId(id)) {
                    int count = context.getContentResolver()
                            .delete(PlayHistoryProvider.HistoryColumns.recordUri, "_id = ?",
                                    new String[]{id});
                    subscriber.onNext(count);
                    // Called on the background thread, this queues a reload task behind the
                    // current one rather than running it at once.
                    reload();
                }
            }
        }, new rx.functions.Action1<Integer>() {
            @Override
            public void call(Integer integer) {
            }
        });
    }

}
