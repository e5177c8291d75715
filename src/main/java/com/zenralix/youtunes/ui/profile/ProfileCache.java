/*
 * Keeps the signed-in user's profile, the request that created that user, and the tracks of the
 * favorites playlist as protobuf bytes in ConfigPreferences, each encoded by PayloadCodec and then
 * Base64. The two responses also get an in-memory copy that every save clears and the next read
 * rebuilds from the store. A store listener watches the profile and favorites keys, reloads the
 * value and passes it to the registered listeners. The fetch and update methods call MusicApi
 * through RequestScheduler and, on status code 0, write through the same save path. The first
 * entry of the stored playlist list is treated throughout as the favorites playlist.
 */
package com.zenralix.youtunes.ui.profile;

import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;

import com.zenralix.free.music.R;
import com.zenralix.youtunes.MusicApp;
import com.zenralix.youtunes.datasource.model.YTMusic.AlbumInfo;
import com.zenralix.youtunes.datasource.model.YTMusic.CreateUserRequest;
import com.zenralix.youtunes.datasource.model.YTMusic.ListDetailResponse;
import com.zenralix.youtunes.datasource.model.YTMusic.PlaylistInfo;
import com.zenralix.youtunes.datasource.model.YTMusic.TopChartsInfo;
import com.zenralix.youtunes.datasource.model.YTMusic.TrackInfo;
import com.zenralix.youtunes.datasource.model.YTMusic.UpdatePlaylistResponse;
import com.zenralix.youtunes.datasource.model.YTMusic.UserInfo;
import com.zenralix.youtunes.datasource.model.YTMusic.UserInfoResponse;
import com.zenralix.youtunes.datasource.security.PayloadCodec;
import com.zenralix.youtunes.network.NetworkErrorReporter;
import com.zenralix.youtunes.network.RequestScheduler;
import com.zenralix.youtunes.network2.MusicApi;
import com.zenralix.youtunes.prefs.ConfigPreferences;
import com.zenralix.youtunes.track.EventLogger;

import rx.Subscription;
import rx.functions.Action1;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * 使用 ConfigPreferences 保存登录相关的动态数据，字段。
 */
public class ProfileCache {
    /**
     * Volatile so the double-checked locking in getInstance never hands another thread a reference
     * to a half-built object.
     */
    private static volatile ProfileCache instance;

    // 保存 UserInfoResponse 的key
    private static final String KEY_USER_INFO_RESPONSE = "user_info";

    // 保存 CreateUserRequest 的key
    private static final String KEY_CREATE_USER_REQUEST = "create_user_request";

    // 保存默认收藏列表歌曲结果
    private static final String KEY_FAVORITE_PLAYLIST_TRACKS = "favorite_playlist_tracks";
    /**
     * Parsed copy of the stored profile; null means not loaded yet or invalidated by a save, and
     * the next getUserInfoResponse parses the stored bytes again.
     */
    private UserInfoResponse userInfo;
    /**
     * Created on the first add and set back to null when the last listener is removed, so the
     * notify methods must check for null.
     */
    private ArrayList<UserInfoListener> userInfoListeners;
    /**
     * Parsed copy of the stored favorites response, with the same null-means-reload rule as
     * userInfo.
     */
    private ListDetailResponse favoriteTracks;
    private ArrayList<TracksListener> tracksListeners;

    /**
     * Called for every key change in ConfigPreferences, but only the profile and favorites keys
     * are handled; a change to the create-user key notifies no one. The copy is nulled first so
     * listeners get the freshly stored value, not the old one.
     */
    private ConfigPreferences.KeyChangeListener storeListener = new ConfigPreferences.KeyChangeListener() {
        @Override public void onKeyChanged(ConfigPreferences.PreferenceKey<?> key) {
            if (TextUtils.equals(key.getName(), KEY_USER_INFO_RESPONSE)) {
                userInfo = null;
                // Null when the store now holds nothing or bytes that fail to parse, for example
                // after clearCache, so listeners must accept null.
                UserInfoResponse newInfo = getUserInfoResponse();
                notifyUserInfoListeners(newInfo);
            } else if (TextUtils.equals(key.getName(), KEY_FAVORITE_PLAYLIST_TRACKS)) {
                favoriteTracks = null;
                // A fresh list copied from the stored response, or null when no favorites are
                // stored.
                List<TrackInfo> tracks = getFavoriteTracks();
                notifyTracksListeners(tracks);
            }
        }
    };

    /**
     * Reached only through getInstance, so the store listener is registered once per process.
     */
    private ProfileCache() {
        ConfigPreferences.getInstance().registerListener(storeListener);
    }

    /**
     * Locks only while instance is still null; later calls return the existing object without
     * synchronizing.
     */
    public static ProfileCache getInstance() {
        if (instance == null) {
            synchronized (ProfileCache.class) {
                if (instance == null) {
                    instance = new ProfileCache();
                }
            }
        }
        return instance;
    }

    /**
     * No duplicate check: a listener added twice is notified twice and needs two removes.
     */
    public void addUserInfoListener(UserInfoListener listener) {
        if (userInfoListeners == null) {
            userInfoListeners = new ArrayList<UserInfoListener>();
        }
        userInfoListeners.add(listener);
    }

    /**
     * ArrayList.remove(Object) drops only the first equal entry.
     */
    public void removeUserInfoListener(UserInfoListener listener) {
        if (userInfoListeners != null) {
            userInfoListeners.remove(listener);
            if (userInfoListeners.size() == 0) {
                userInfoListeners = null;
            }
        }
    }

    /**
     * Walks by index with the size taken once before the loop.
     */
    private void notifyUserInfoListeners(UserInfoResponse userInfoResponse) {
        if (userInfoListeners != null) {
            for (int i = 0, size = userInfoListeners.size(); i < size; i++) {
                userInfoListeners.get(i).onUserInfoUpdated(userInfoResponse);
            }
        }
    }

    /**
     * Sends the current profile, possibly the in-memory copy, to the listeners without any store
     * change.
     */
    public void refreshUserInfo() {
        notifyUserInfoListeners(getUserInfoResponse());
    }

    public void addTracksListener(TracksListener listener) {
        if (tracksListeners == null) {
            tracksListeners = new ArrayList<TracksListener>();
        }
        tracksListeners.add(listener);
    }

    public void removeTracksListener(TracksListener listener) {
        if (tracksListeners != null) {
            tracksListeners.remove(listener);
            if (tracksListeners.size() == 0) {
                tracksListeners = null;
            }
        }
    }

    private void notifyTracksListeners(List<TrackInfo> tracks) {
        if (tracksListeners != null) {
            for (int i = 0, size = tracksListeners.size(); i < size; i++) {
                tracksListeners.get(i).onTracksChanged(tracks);
            }
        }
    }

    /**
     * Returns null when nothing is stored or the bytes fail to parse; the exception is printed,
     * not thrown.
     */
    public synchronized CreateUserRequest getCreateUserRequest() {
        byte[] bytes = loadData(KEY_CREATE_USER_REQUEST);
        CreateUserRequest request = null;
        if (bytes != null && bytes.length != 0) {
            try {
                request = CreateUserRequest.parseFrom(bytes);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return request;
    }

    /**
     * request must be non-null since its bytes are taken directly; returns whether the encoded
     * write succeeded.
     */
    public synchronized boolean saveCreateUserRequest(CreateUserRequest request) {
        return saveData(KEY_CREATE_USER_REQUEST, request.toByteArray());
    }

    /**
     * Clearing the copy before writing means the next read parses the stored bytes even if the
     * store listener does not fire.
     */
    public synchronized boolean saveUserInfo(UserInfoResponse response) {
        userInfo = null;
        return saveData(KEY_USER_INFO_RESPONSE, response.toByteArray());
    }

    /**
     * 同步方法用来保证userInfo同步
     */
    public synchronized UserInfoResponse getUserInfoResponse() {
        if (userInfo != null) {
            return userInfo;
        }
        byte[] bytes = loadData(KEY_USER_INFO_RESPONSE);
        if (bytes == null || bytes.length == 0) {
            return null;
        }
        // On a parse failure userInfo stays null, so null is returned and the next call tries to
        // parse again.
        try {
            userInfo = UserInfoResponse.parseFrom(bytes);
        } catch (IOException ignore) {
        }
        return userInfo;
    }

    /**
     * Null when no profile is stored, otherwise the user entry of the stored response.
     */
    public UserInfo getUserInfo() {
        UserInfoResponse response = getUserInfoResponse();
        if (response != null) {
            return response.getUserInfo();
        }
        return null;
    }

    /**
     * Same pattern as saveUserInfo: drop the copy, then write the encoded bytes.
     */
    public synchronized boolean saveFavoriteTracks(ListDetailResponse response) {
        favoriteTracks = null;
        return saveData(KEY_FAVORITE_PLAYLIST_TRACKS, response.toByteArray());
    }

    /**
     * Returns the cached copy if present, else parses the stored bytes; unreadable bytes leave the
     * cache null and give null.
     */
    public ListDetailResponse getFavoriteTracksResponse() {
        if (favoriteTracks != null) {
            return favoriteTracks;
        }
        byte[] bytes = loadData(KEY_FAVORITE_PLAYLIST_TRACKS);
        if (bytes == null || bytes.length == 0) {
            return null;
        }
        try {
            favoriteTracks = ListDetailResponse.parseFrom(bytes);
        } catch (IOException ignore) {
        }
        return favoriteTracks;
    }

    public List<TrackInfo> getFavoriteTracks() {
        ListDetailResponse response = getFavoriteTracksResponse();
        if (response == null) {
            return null;
        }
        return toTrackList(response);
    }

    /**
     * Copies the response's track list into a new ArrayList in the same order.
     */
    private List<TrackInfo> toTrackList(ListDetailResponse response) {
        List<TrackInfo> infos = response.getTrackInfoList();
        List<TrackInfo> list = new ArrayList<>(infos.size());
        for (TrackInfo info : infos) {
            list.add(info);
        }
        return list;
    }

    /**
     * Replaces the whole stored favorites list with the given response and logs how many tracks it
     * holds.
     */
    public void updateFavoritePlaylistDetails2(ListDetailResponse response) {
        saveFavoriteTracks(response);
        Log.i("fzy", "updateFavoritePlaylistDetails() save " + response.getTrackInfoCount() + " tracks");
    }

    /**
     * Appends to the end with no duplicate check, so adding a track twice stores it twice. Returns
     * false when no favorites have been stored yet, so nothing is added before the first fetch.
     */
    public boolean addLocalFavoriteTrack2(TrackInfo trackInfo) {
        ListDetailResponse response = getFavoriteTracksResponse();
        if (response == null) return false;
        ListDetailResponse.Builder builder = ListDetailResponse.newBuilder().mergeFrom(response);
        builder.addTrackInfo(trackInfo);
        ListDetailResponse newResponse = builder.build();
        Log.i("fzy", "addLocalFavoriteTrack() trackId:" + trackInfo.getId());
        return saveFavoriteTracks(newResponse);
    }

    /**
     * Removes only the first track whose id matches; with ids [a, b, a], removing "a" finds index
     * 0 and stores [b, a].
     */
    public boolean removeLocalFavoriteTrack2(String trackId) {
        ListDetailResponse response = getFavoriteTracksResponse();
        if (response == null) return false;

        int index = -1;
        List<TrackInfo> infoList = response.getTrackInfoList();
        for (int i = 0, size = infoList.size(); i < size; i++) {
            TrackInfo info = infoList.get(i);
            if (TextUtils.equals(info.getId(), trackId)) {
                index = i;
                break;
            }
        }
        Log.i("fzy", "removeLocalFavoriteTrack() trackId:" + trackId + " index:" + index);
        // No match: nothing is written and false is returned.
        if (index < 0) return false;

        ListDetailResponse.Builder builder = ListDetailResponse.newBuilder().mergeFrom(response);
        builder.removeTrackInfo(index);
        ListDetailResponse newResponse = builder.build();
        return saveFavoriteTracks(newResponse);
    }

    /**
     * Matches on vid, not id, and reparses the stored bytes when the in-memory copy was cleared by
     * a save.
     */
    public boolean containsVid(String vid) {
        List<TrackInfo> infos = getFavoriteTracks();
        if (infos == null || infos.size() == 0) {
            return false;
        }
        for (TrackInfo info : infos) {
            if (TextUtils.equals(info.getVid(), vid)) {
                return true;
            }
        }

        return false;
    }

    /**
     * Appends the album to the stored profile and returns the result of saveUserInfo; false when
     * no profile is stored.
     */
    public boolean addAlbumInfo2(AlbumInfo info) {
        UserInfoResponse response = getUserInfoResponse();
        if (response == null) return false;

        UserInfoResponse.Builder builder = UserInfoResponse.newBuilder().mergeFrom(response);
        builder.addAlbumInfo(info);

        UserInfoResponse newResponse = builder.build();
        return saveUserInfo(newResponse);
    }

    /**
     * Returns true once the write was attempted, whatever saveUserInfo reports; false only when no
     * profile is stored.
     */
    public boolean addPlaylistInfo2(PlaylistInfo playlistInfo) {
        UserInfoResponse response = getUserInfoResponse();
        if (response == null) return false;

        UserInfoResponse.Builder builder = UserInfoResponse.newBuilder().mergeFrom(response);
        builder.addPlaylistInfo(playlistInfo);

        UserInfoResponse newResponse = builder.build();
        saveUserInfo(newResponse);
        return true;
    }

    /**
     * Same shape as addPlaylistInfo2 but appends to the top chart list.
     */
    public boolean addTopChart2(TopChartsInfo info) {
        UserInfoResponse response = getUserInfoResponse();
        if (response == null) return false;

        UserInfoResponse.Builder builder = UserInfoResponse.newBuilder().mergeFrom(response);
        builder.addTopChart(info);

        UserInfoResponse newResponse = builder.build();
        saveUserInfo(newResponse);
        return true;
    }

    /**
     * Drops the first album whose id matches; false when no profile is stored or no id matches.
     */
    public boolean removeAlbumInfo2(String id) {
        UserInfoResponse response = getUserInfoResponse();
        if (response == null) return false;

        int index = -1;
        List<AlbumInfo> infoList = response.getAlbumInfoList();
        for (int i = 0, size = infoList.size(); i < size; i++) {
            AlbumInfo info = infoList.get(i);
            if (TextUtils.equals(info.getId(), id)) {
                index = i;
                break;
            }
        }
        if (index == -1) return false;

        UserInfoResponse.Builder builder = UserInfoResponse.newBuilder().mergeFrom(response);
        builder.removeAlbumInfo(index);
        UserInfoResponse newResponse = builder.build();
        saveUserInfo(newResponse);
        return true;
    }

    /**
     * Drops the first playlist whose id matches. Removing index 0 makes the next playlist the one
     * every favorites method uses.
     */
    public boolean removePlaylistInfo2(String id) {
        UserInfoResponse response = getUserInfoResponse();
        if (response == null) return false;

        int index = -1;
        List<PlaylistInfo> infoList = response.getPlaylistInfoList();
        for (int i = 0, size = infoList.size(); i < size; i++) {
            PlaylistInfo info = infoList.get(i);
            if (TextUtils.equals(info.getId(), id)) {
                index = i;
                break;
            }
        }
        if (index == -1) return false;

        UserInfoResponse.Builder builder = UserInfoResponse.newBuilder().mergeFrom(response);
        builder.removePlaylistInfo(index);
        UserInfoResponse newResponse = builder.build();
        saveUserInfo(newResponse);
        return true;
    }

    /**
     * Drops the first top chart whose id matches, with the same return rules as removeAlbumInfo2.
     */
    public boolean removeTopChart2(String id) {
        UserInfoResponse response = getUserInfoResponse();
        if (response == null) return false;

        int index = -1;
        List<TopChartsInfo> infoList = response.getTopChartList();
        for (int i = 0, size = infoList.size(); i < size; i++) {
            TopChartsInfo info = infoList.get(i);
            if (TextUtils.equals(info.getId(), id)) {
                index = i;
                break;
            }
        }
        if (index == -1) return false;

        UserInfoResponse.Builder builder = UserInfoResponse.newBuilder().mergeFrom(response);
        builder.removeTopChart(index);
        UserInfoResponse newResponse = builder.build();
        saveUserInfo(newResponse);
        return true;
    }

    /**
     * Needs a stored profile because the request is keyed by its lbeId; without one the callback
     * gets onError(null) and null is returned, so callers must allow a null Subscription.
     */
    public Subscription fetchUserInfo(final UserInfoCallback callback) {
        UserInfo userInfo = getUserInfo();
        if (userInfo == null) {
            if (callback != null) {
                callback.onError(null);
            }
            return null;
        }

        return RequestScheduler.subscribeIoThenMainWithError(
                MusicApi.getUserInfo(userInfo.getLbeId()), new Action1<UserInfoResponse>() {
                    @Override public void call(UserInfoResponse userInfoResponse) {
                        // Status 0 is success. The favorites name is replaced before saving, so
                        // the stored copy and the one handed to the callback match.
                        if (userInfoResponse.getStatusCode() == 0) {
                            UserInfoResponse response = withFavoritePlaylistName(userInfoResponse);
                            saveUserInfo(response);
                            if (callback != null) {
                                callback.onUserInfoLoaded(response);
                            }
                        } else {
                            if (callback != null) {
                                callback.onError(null);
                            }
                            // A non-zero status reaches the callback as onError(null) and is
                            // logged with the code as text.
                            EventLogger.logHttpError("getUserInfo", "httpcodefail",
                                    String.valueOf(userInfoResponse.getStatusCode()));
                        }

                    }
                },
                new NetworkErrorReporter("getUserInfo") {
                    // The callback hears of the failure before the base reporter handles it.
                    @Override public void call(Throwable throwable) {
                        if (callback != null) {
                            callback.onError(throwable);
                        }
                        super.call(throwable);
                    }
                });
    }

    /**
     * 拉取默认收藏列表里的歌曲
     */
    public Subscription fetchFavoriteTracks(final TracksCallback callback) {
        // Needs a stored profile with at least one playlist; either missing gives onError(null)
        // and a null Subscription.
        UserInfoResponse response = getUserInfoResponse();
        if (response == null) {
            if (callback != null) {
                callback.onError(null);
            }
            return null;
        }
        List<PlaylistInfo> playlistInfos = response.getPlaylistInfoList();
        if (playlistInfos == null || playlistInfos.size() == 0) {
            if (callback != null) {
                callback.onError(null);
            }
            return null;
        }

        // Requests the details of the first playlist, the one the rest of this class treats as
        // favorites.
        Subscription subscription = RequestScheduler.subscribeIoThenMainWithError(
                MusicApi.getListDetail(playlistInfos.get(0).getId(), 1),
                new Action1<ListDetailResponse>() {
                    @Override public void call(ListDetailResponse listDetailResponse) {
                        if (listDetailResponse.getStatusCode() == 0) {
                            // The stored copy and the list given to the callback both come from
                            // the same response.
                            saveFavoriteTracks(listDetailResponse);
                            if (callback != null) {
                                List<TrackInfo> infos = toTrackList(listDetailResponse);
                                callback.onTracksLoaded(infos);
                            }
                        } else {
                            if (callback != null) {
                                callback.onError(null);
                            }
                            EventLogger.logHttpError("getListDetails", "httpcodefail",
                                    String.valueOf(listDetailResponse.getStatusCode()));
                        }

                    }
                },
                new NetworkErrorReporter("getListDetails") {
                    @Override public void call(Throwable throwable) {
                        if (callback != null) {
                            callback.onError(throwable);
                        }
                        super.call(throwable);
                    }
                });
        return subscription;
    }

    /**
     * 把track加进默认收藏列表(如果没准备好不会添加)
     */
    public Subscription addTracksToPlaylist(final UpdateCallback callback,
            final TrackInfo... tracks) {
        // Tells the server first and changes the local favorites only after status 0; with no
        // stored favorites the local append is skipped, though the callback still gets onSuccess.
        UserInfoResponse response = getUserInfoResponse();
        if (response == null) {
            if (callback != null) {
                callback.onError(null);
            }
            return null;
        }
        List<PlaylistInfo> playlistInfos = response.getPlaylistInfoList();
        if (playlistInfos == null || playlistInfos.size() == 0) {
            if (callback != null) {
                callback.onError(null);
            }
            return null;
        }

        // The user id and playlist id are read once here and captured by the request below.
        final String userId = response.getUserInfo().getLbeId();
        final String playlistId = response.getPlaylistInfoList().get(0).getId();
        // The server receives track ids, not vids.
        ArrayList<String> songs = new ArrayList<>(tracks.length);
        for (TrackInfo track : tracks) {
            songs.add(track.getId());
        }
        Subscription subscription = RequestScheduler.subscribeIoThenMainWithError(
                MusicApi.updatePlaylist(userId, playlistId, songs, null),
                new Action1<UpdatePlaylistResponse>() {
                    @Override public void call(UpdatePlaylistResponse updatePlaylistResponse) {
                        if (updatePlaylistResponse.getStatusCode() == 0) {
                            // Each track is appended and saved on its own, so the stored list is
                            // rewritten once per track.
                            for (TrackInfo track : tracks) {
                                addLocalFavoriteTrack2(track);
                            }
                            if (callback != null) {
                                callback.onSuccess();
                            }
                        } else {
                            if (callback != null) {
                                callback.onError(null);
                            }
                            EventLogger.logHttpError("updatePlaylist", "httpcodefail",
                                    String.valueOf(updatePlaylistResponse.getStatusCode()));
                        }

                    }
                },
                new NetworkErrorReporter("updatePlaylist") {
                    @Override public void call(Throwable throwable) {
                        if (callback != null) {
                            callback.onError(throwable);
                        }

                        super.call(throwable);
                    }
                });
        return subscription;
    }

    /**
     * Id of the first stored playlist, or null when there is no profile or it holds no playlists.
     */
    public String getDefaultPlaylistId() {
        UserInfoResponse response = getUserInfoResponse();
        if (response == null) {
            return null;
        }
        if (response.getPlaylistInfoCount() > 0) {
            return response.getPlaylistInfo(0).getId();
        }
        return null;
    }

    /**
     * 是不是当前用户的歌单
     */
    public boolean isOwnPlaylist(PlaylistInfo playlist) {
        // Ownership is decided only by comparing the lbeId of the stored user with the lbeId on
        // the playlist's user entry.
        UserInfoResponse response = getUserInfoResponse();
        if (response == null) {
            return false;
        }
        return TextUtils.equals(response.getUserInfo().getLbeId(), playlist.getUserInfo().getLbeId());
    }

    /**
     * 是不是当前用户的收藏
     */
    public static boolean isFavoritePlaylist(PlaylistInfo playlist) {
        // Static, so it reads the profile through the singleton; true only when the playlist's id
        // equals the first stored playlist's id.
        ProfileCache cache = ProfileCache.getInstance();
        UserInfoResponse response = cache.getUserInfoResponse();
        if (response == null) {
            return false;
        }
        List<PlaylistInfo> infos = response.getPlaylistInfoList();
        if (infos == null || infos.size() == 0) return false;
        PlaylistInfo favoritePlaylist = infos.get(0);
        return TextUtils.equals(favoritePlaylist.getId(), playlist.getId());
    }

    /**
     * Maps a vid to the id of the first favorite with that vid; null when nothing matches or no
     * favorites are stored.
     */
    public String getTrackIdByVid(String vid) {
        List<TrackInfo> infos = getFavoriteTracks();
        if (infos == null || infos.size() == 0) return null;
        for (TrackInfo info : infos) {
            if (TextUtils.equals(info.getVid(), vid)) {
                return info.getId();
            }
        }
        return null;
    }

    /**
     * Mirrors addTracksToPlaylist but sends the ids as the removal list and passes null for
     * additions.
     */
    public Subscription removeTracksFromPlaylist(final UpdateCallback callback,
            final TrackInfo... tracks) {
        UserInfoResponse response = getUserInfoResponse();
        if (response == null) {
            if (callback != null) {
                callback.onError(null);
            }
            return null;
        }
        List<PlaylistInfo> playlistInfos = response.getPlaylistInfoList();
        if (playlistInfos == null || playlistInfos.size() == 0) {
            if (callback != null) {
                callback.onError(null);
            }
            return null;
        }

        final String userId = response.getUserInfo().getLbeId();
        final String playlistId = response.getPlaylistInfoList().get(0).getId();
        ArrayList<String> removeList = new ArrayList<>(tracks.length);
        for (TrackInfo track : tracks) {
            removeList.add(track.getId());
        }
        Subscription subscription = RequestScheduler.subscribeIoThenMainWithError(
                MusicApi.updatePlaylist(userId, playlistId, null, removeList),
                new Action1<UpdatePlaylistResponse>() {
                    @Override public void call(UpdatePlaylistResponse updatePlaylistResponse) {
                        if (updatePlaylistResponse.getStatusCode() == 0) {
                            // Each id is removed locally on its own; an id not in the stored list
                            // changes nothing and its false result is ignored.
                            for (TrackInfo track : tracks) {
                                removeLocalFavoriteTrack2(track.getId());
                            }
                            if (callback != null) {
                                callback.onSuccess();
                            }
                        } else {
                            if (callback != null) {
                                callback.onError(null);
                            }
                            EventLogger.logHttpError("updatePlaylist", "httpcodefail",
                                    String.valueOf(updatePlaylistResponse.getStatusCode()));
                        }

                    }
                },
                new NetworkErrorReporter("updatePlaylist") {
                    @Override public void call(Throwable throwable) {
                        if (callback != null) {
                            callback.onError(throwable);
                        }

                        super.call(throwable);
                    }
                });
        return subscription;
    }

    /**
     * A null array stores a null string, which clearCache uses to erase a key. Otherwise the bytes
     * go through PayloadCodec with the same numeric argument that loadData passes, then Base64
     * with DEFAULT flags; any exception gives false.
     */
    private boolean saveData(String key, byte[] data) {
        try {
            if (data == null) {
                return ConfigPreferences.getInstance().putString2(key, (String) null);
            }
            byte[] encryptedData = PayloadCodec.encryptPayload(data, 4.37213640136E07);
            String encryptedString = Base64.encodeToString(encryptedData, Base64.DEFAULT);
            return ConfigPreferences.getInstance().putString2(key, encryptedString);
        } catch (Exception ignore) {
            return false;
        }
    }

    /**
     * A missing or empty string means nothing stored and gives null, as does an IOException while
     * decoding.
     */
    private byte[] loadData(String key) {
        String encryptedString = ConfigPreferences.getInstance().readString(key);
        if (TextUtils.isEmpty(encryptedString)) {
            return null;
        }
        try {
            byte[] encryptedData = Base64.decode(encryptedString, Base64.DEFAULT);
            return PayloadCodec.decryptPayload(encryptedData, 4.37213640136E07);
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Returns a new response whose first playlist carries the localized favorites name; every
     * other field is copied unchanged, and a response without playlists comes back as given.
     */
    public UserInfoResponse withFavoritePlaylistName(UserInfoResponse response) {
        if (response == null) return null;
        List<PlaylistInfo> infos = response.getPlaylistInfoList();
        if (infos == null || infos.size() == 0) {
            return response;
        }

        // The name comes from the app's string resources, so it follows the device language at the
        // moment of the call.
        String name = MusicApp.getInstance().getResources().getString(R.string.my_favorite_songs);
        PlaylistInfo fav = PlaylistInfo.newBuilder().mergeFrom(infos.get(0)).setName(name).build();
        return response.newBuilderForType().mergeFrom(response).setPlaylistInfo(0, fav).build();
    }

    /**
     * Drops both in-memory copies, then writes null under each key; once the profile and favorites
     * keys change, the store listener notifies listeners with null.
     */
    public void clearCache() {
        userInfo = null;
        favoriteTracks = null;
        saveData(KEY_USER_INFO_RESPONSE, null);
        saveData(KEY_FAVORITE_PLAYLIST_TRACKS, null);
        saveData(KEY_CREATE_USER_REQUEST, null);
    }

    /**
     * onError receives null for a missing profile or a non-zero status code, and the Throwable for
     * a request failure.
     */
    public interface UserInfoCallback {
        void onUserInfoLoaded(UserInfoResponse userInfo);

        void onError(Throwable error);
    }

    /**
     * Outcome of an add or remove on the favorites playlist; onSuccess follows a status-0 reply
     * and the local update.
     */
    public interface UpdateCallback {
        void onSuccess();

        void onError(Throwable error);
    }

    /**
     * onTracksLoaded receives a new list copied from the response that was just saved.
     */
    public interface TracksCallback {
        void onTracksLoaded(List<TrackInfo> infos);

        void onError(Throwable error);
    }

    /**
     * Notified after a profile key change or refreshUserInfo; the value may be null.
     */
    public interface UserInfoListener {
        void onUserInfoUpdated(UserInfoResponse userInfo);
    }

    /**
     * Notified after a change to the favorites key, with a fresh copy of the stored tracks or
     * null.
     */
    public interface TracksListener {
        void onTracksChanged(List<TrackInfo> infos);
    }
}
