/*
 * Asks the server to refresh metadata for a playlist or an album, sending at most one request per
 * remote id until one fails. updatePlaylistMeta and updateAlbumMeta mark the id in the shared
 * lastUpdateTimes map before requesting. The request then goes through subscribeAsync, which runs
 * it on one background thread and delivers the outcome on the main thread. A non-zero status code
 * or a thrown error removes the mark so a later call can retry. A successful reply keeps the mark,
 * so repeat calls for that id do nothing while this singleton lives.
 */
package com.zenralix.youtunes.ui.playback;

import android.support.v4.util.ArrayMap;

import com.zenralix.youtunes.datasource.model.YTMusic;
import com.zenralix.youtunes.network.NetworkErrorReporter;
import com.zenralix.youtunes.network2.MusicApi;
import com.zenralix.youtunes.track.EventLogger;

import java.util.Map;
import java.util.concurrent.Executors;

public class MetaUpdater {
    /**
     * Volatile so the double-checked locking in getInstance never hands another thread a partly
     * built instance.
     */
    private static volatile MetaUpdater instance;
    /**
     * Only whether an id is present matters; the stored time is never read here.
     */
    private Map<String, Long> lastUpdateTimes = new ArrayMap<>();
    /**
     * Backed by one thread, so requests run one after another in the order they were submitted.
     */
    private rx.Scheduler scheduler;

    public static MetaUpdater getInstance() {
        if (instance == null) {
            synchronized (MetaUpdater.class) {
                if (instance == null) {
                    instance = new MetaUpdater();
                }
            }
        }
        return instance;
    }


    private MetaUpdater() {
        scheduler = rx.schedulers.Schedulers.from(Executors.newSingleThreadExecutor());
    }

    /**
     * Returns the Subscription so a caller could cancel it; the request methods below ignore it.
     */
    public <T> rx.Subscription subscribeAsync(rx.Observable<T> obs, rx.functions.Action1<T> onNext, rx.functions.Action1<Throwable> onError) {
        return obs.subscribeOn(scheduler).observeOn(rx.android.schedulers.AndroidSchedulers.mainThread()).subscribe(onNext, onError);
    }

    public void updatePlaylistMeta(final String localId, final String playlistId) {
        // Keyed by playlistId even though the request is sent with localId, so two local entries
        // for the same remote playlist share one mark.
        Long lastUpdate = lastUpdateTimes.get(playlistId);
        if (lastUpdate == null) {
            lastUpdateTimes.put(playlistId, System.currentTimeMillis());
            requestPlaylistMeta(localId, playlistId);
        }
    }

    public void updateAlbumMeta(final String localId, final String albumId) {
        Long lastUpdate = lastUpdateTimes.get(albumId);
        if (lastUpdate == null) {
            lastUpdateTimes.put(albumId, System.currentTimeMillis());
            requestAlbumMeta(localId, albumId);
        }
    }

    private void requestPlaylistMeta(final String localId, final String playlistId) {
        rx.Observable<YTMusic.UpdatePlaylistMetaResponse> obs = MusicApi.updatePlaylistMeta(localId, 1);
        subscribeAsync(obs, new rx.functions.Action1<YTMusic.UpdatePlaylistMetaResponse>() {
            @Override
            public void call(YTMusic.UpdatePlaylistMetaResponse updatePlaylistMetaResponse) {
                // Only status code 0 counts as success; anything else clears the mark, so the next
                // updatePlaylistMeta call for this id retries.
                if (updatePlaylistMetaResponse.getStatusCode() != 0) {
                    lastUpdateTimes.remove(playlistId);
                    EventLogger.logHttpError("updatePlaylistMeta", "httpcodefail", String.valueOf
                            (updatePlaylistMetaResponse.getStatusCode()));
                }
            }
        }, new NetworkErrorReporter("updatePlaylistMeta") {
            @Override
            public void call(Throwable throwable) {
                // Clears the mark before NetworkErrorReporter handles the error, so a failed
                // request does not block later retries.
                lastUpdateTimes.remove(playlistId);
                super.call(throwable);
            }
        });
    }

    /**
     * Same flow as requestPlaylistMeta, with the album id as the key.
     */
    private void requestAlbumMeta(String localId, final String albumId) {
        rx.Observable<YTMusic.UpdateAlbumMetaResponse> obs = MusicApi.updateAlbumMeta(localId, 1);
        subscribeAsync(obs, new rx.functions.Action1<YTMusic.UpdateAlbumMetaResponse>() {
            @Override
            public void call(YTMusic.UpdateAlbumMetaResponse updateAlbumMetaResponse) {
                if (updateAlbumMetaResponse.getStatusCode() != 0) {
                    lastUpdateTimes.remove(albumId);
                    EventLogger.logHttpError("updateAlbumMeta", "httpcodefail", String.valueOf
                            (updateAlbumMetaResponse.getStatusCode()));
                }
            }
        }, new NetworkErrorReporter("updateAlbumMeta") {
            @Override
            public void call(Throwable throwable) {
                lastUpdateTimes.remove(albumId);
                super.call(throwable);
            }
        });
    }

}
