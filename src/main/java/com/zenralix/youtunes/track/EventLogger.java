/*
 * Static helpers that build a map of named event properties and pass it to AmplitudeTracker. Most
 * helpers create an ArrayMap, put their arguments under fixed keys, mostly as strings through
 * String.valueOf, and call logEvent, which first adds login fields read from ProfileCache;
 * sendEvent skips that step and logDebugEvent only writes to Logcat. A few helpers translate small
 * integer codes into names through switch tables. logHttpError throttles itself with a timestamp
 * kept in ConfigPreferences, and addTrackFields reads the live position and duration from the
 * PlaybackController singleton.
 */
package com.zenralix.youtunes.track;

import android.support.v4.util.ArrayMap;
import android.text.TextUtils;
import android.util.Log;

import com.zenralix.youtunes.datasource.model.YTMusic;
import com.zenralix.youtunes.prefs.ConfigPreferences;
import com.zenralix.youtunes.ui.playback.PlaybackController;
import com.zenralix.youtunes.ui.profile.ProfileCache;
import com.zenralix.youtunes.utility.TextHelper;

import java.util.Map;
import java.util.concurrent.TimeUnit;

import org.json.JSONException;
import org.json.JSONObject;

public class EventLogger {
    /**
     * Goes through logEvent, so the event still carries the two login fields even with no
     * properties of its own.
     */
    public static void logBareEvent(String eventId) {
        logEvent(eventId, new ArrayMap<>());
    }

    /**
     * Forwards the string map unchanged; unlike logEvent it adds no login fields.
     */
    public static void sendEvent(String eventId, Map<String, String> params) {
        AmplitudeTracker.getInstance().logEvent(eventId, params);
    }

    /**
     * Mutates the caller's map by adding the login fields before sending, so the map must accept
     * puts and the caller sees the added keys afterwards.
     */
    public static void logEvent(String eventId, Map<String, Object> params) {
        addUserFields(params);
        AmplitudeTracker.getInstance().logEvent(eventId, params);
    }

    /**
     * Builds a JSONObject only to print it under the Logcat tag "fzy"; nothing reaches
     * AmplitudeTracker. A value JSONObject.put rejects, such as a NaN double, is skipped with a
     * stack trace while the rest still print, and a null map prints an empty object.
     */
    public static void logDebugEvent(String eventId, Map<String, Object> extras) {
        JSONObject extrasJson = new JSONObject();
        if (extras != null) {
            for (String key : extras.keySet()) {
                try {
                    extrasJson.put(key, extras.get(key));
                } catch (JSONException ex) {
                    ex.printStackTrace();
                }
            }
        }
        Log.d("fzy", "event:" + eventId + " args:" + extrasJson.toString());
    }

    /**
     * isLogin is true whenever ProfileCache holds user info; without it lbeId is sent as an empty
     * string rather than left out, so both keys are always present.
     */
    public static void addUserFields(Map<String, Object> params) {
        YTMusic.UserInfo userInfo = ProfileCache.getInstance().getUserInfo();
        params.put("isLogin", userInfo != null);
        params.put("lbeId", userInfo != null ? userInfo.getLbeId() : "");
    }

    /**
     * Added to each helper's field count to give the ArrayMap its starting capacity; it is only a
     * size hint and the map grows as needed. For example logHomeShow starts with 1 + 4 = 5 slots
     * and ends with six entries once logEvent adds the two login fields.
     */
    private static int baseExtraCount() {
        return 1;
    }

    public static void logHomeShow(String loginType, String loginSource, boolean isLogin, boolean isShowDialog) {
        Map<String, Object> params = new ArrayMap<>(baseExtraCount() + 4);
        params.put("loginType", loginType);
        params.put("loginSource", loginSource);
        // Booleans here are sent as the strings "true" or "false", as in most helpers.
        params.put("isToLogin", String.valueOf(isLogin));
        params.put("isExitWindow", String.valueOf(isShowDialog));
        logEvent("event_home_show", params);
    }

    public static void logBannerClick(String bannerId, int bannerPos) {
        Map<String, Object> params = new ArrayMap<>(baseExtraCount() + 2);
        params.put("position", String.valueOf(bannerPos));
        params.put("id", bannerId);
        logEvent("event_home_click_banner", params);
    }

    public static void logItemClick(String event, String id, int pos, String name) {
        // The event id comes from the caller, so the same three keys can be sent under different
        // event names.
        Map<String, Object> params = new ArrayMap<>(baseExtraCount() + 2);
        params.put("position", String.valueOf(pos));
        params.put("id", id);
        params.put("name", name);
        logEvent(event, params);
    }

    public static void logPlaylistClick(String event, String playSource, String playId, int pos) {
        Map<String, Object> params = new ArrayMap<>(baseExtraCount() + 3);
        params.put("position", String.valueOf(pos));
        params.put("id", playId);
        params.put("playlistSection", playSource);
        logEvent(event, params);
    }

    public static void logClickAction(String eventId, String clickAction) {
        Map<String, Object> params = new ArrayMap<>(baseExtraCount() + 1);
        params.put("clickAction", clickAction);
        logEvent(eventId, params);
    }

    public static void logIdSourceEvent(String eventId, String source, String id) {
        Map<String, Object> params = new ArrayMap<>(baseExtraCount() + 2);
        params.put("id", id);
        params.put("source", source);
        logEvent(eventId, params);
    }

    public static void logSourceOnly(String eventId, String source) {
        Map<String, Object> params = new ArrayMap<>(baseExtraCount() + 1);
        params.put("source", source);
        logEvent(eventId, params);
    }

    /**
     * Same key and capacity as logSourceOnly.
     */
    public static void logSourceCopy(String eventId, String source) {
        Map<String, Object> params = new ArrayMap<>(baseExtraCount() + 1);
        params.put("source", source);
        logEvent(eventId, params);
    }

    /**
     * Keys and arguments do not line up by name: "source" receives type, "mode" receives source
     * and "playPage" receives modeType.
     */
    public static void logModeEvent(String eventId, String type, String source, String modeType) {
        Map<String, Object> params = new ArrayMap<>(baseExtraCount() + 2);
        params.put("source", type);
        params.put("mode", source);
        params.put("playPage", modeType);
        logEvent(eventId, params);
    }

    /**
     * id is left out when trackId is null or empty, and position when it is below zero, so -1
     * omits it while 0 is kept; unlike most helpers, position goes in as an Integer, not a string.
     */
    public static void logTrackClick(String eventId, String clickAction, String source, String trackId, int position) {
        Map<String, Object> params = new ArrayMap<>(baseExtraCount() + 4);
        if (!TextUtils.isEmpty(trackId)) {
            params.put("id", trackId);
        }
        if (position > -1) {
            params.put("position", position);
        }
        params.put("clickAction", clickAction);
        params.put("source", source);
        logEvent(eventId, params);
    }

    public static void logCollectionClick(String eventId, String clickAction, String source, boolean isCollection) {
        Map<String, Object> params = new ArrayMap<>(baseExtraCount() + 3);
        params.put("collection", String.valueOf(isCollection));
        params.put("clickAction", clickAction);
        params.put("source", source);
        logEvent(eventId, params);
    }

    /**
     * Same as logFavoriteChange with the event fixed to "event_playback_favorite".
     */
    public static void logFavorite(String trackId, boolean isFav) {
        logFavoriteChange("event_playback_favorite", trackId, isFav);
    }

    public static void logFavoriteChange(String event, String trackId, boolean isFav) {
        Map<String, Object> params = new ArrayMap<>(baseExtraCount() + 2);
        params.put("isFavorite", String.valueOf(isFav));
        params.put("id", trackId);
        logEvent(event, params);
    }

    public static void logTrackPlay(int currentPosition, int duration, YTMusic.TrackInfo trackItem) {
        logTrackPlayProgress("event_track_play", currentPosition, duration, trackItem);
    }

    /**
     * playTime and totalTime are the raw ints as strings; with a null track only these two and the
     * login fields are sent. albumName, artistName and vid are added only when present, and artist
     * names are joined by TextHelper.formatArtistNames.
     */
    public static void logTrackPlayProgress(String event, int currentPosition, int duration, YTMusic.TrackInfo trackItem) {
        Map<String, Object> params = new ArrayMap<>();
        params.put("playTime", String.valueOf(currentPosition));
        params.put("totalTime", String.valueOf(duration));
        if (trackItem != null) {
            params.put("track_id", trackItem.getId());
            params.put("name", trackItem.getName());
            if (trackItem.getAlbumInfo() != null) {
                params.put("albumName", trackItem.getAlbumInfo().getName());
            }
            if (trackItem.getArtistInfoList() != null && trackItem.getArtistInfoList().size() > 0) {
                params.put("artistName", TextHelper.formatArtistNames(trackItem.getArtistInfoList()));
            }
            if (!TextUtils.isEmpty(trackItem.getVid())) {
                params.put("vid", trackItem.getVid());
            }
        }
        logEvent(event, params);
    }

    /**
     * Unlike logFavoriteChange, the id goes under "track_id".
     */
    public static void logLockScreenFavorite(boolean isFav, String trackId) {
        Map<String, Object> params = new ArrayMap<>(baseExtraCount() + 2);
        params.put("isFavorite", String.valueOf(isFav));
        params.put("track_id", trackId);
        logEvent("event_lock_screen_favorite", params);
    }

    /**
     * The clickAction argument is sent under the key "source".
     */
    public static void logNamedSource(String eventId, String clickAction, String name) {
        Map<String, Object> params = new ArrayMap<>(baseExtraCount() + 2);
        params.put("name", name);
        params.put("source", clickAction);
        logEvent(eventId, params);
    }

    public static void logLoginResult(String loginType, boolean loginResult, String page) {
        Map<String, Object> params = new ArrayMap<>(baseExtraCount() + 3);
        params.put("loginType", loginType);
        params.put("source", page);
        params.put("loginResult", String.valueOf(loginResult));
        logEvent("event_login_result", params);
    }

    /**
     * The trackId argument is sent under the key "type".
     */
    public static void logShareDialog(String trackId) {
        Map<String, Object> params = new ArrayMap<>(baseExtraCount() + 1);
        params.put("type", trackId);
        logEvent("event_show_share_dialog", params);
    }

    public static void logShareTarget(String type, String appLabel, String packageName) {
        Map<String, Object> params = new ArrayMap<>(baseExtraCount() + 3);
        params.put("type", type);
        params.put("appLabel", appLabel);
        params.put("packageName", packageName);
        logEvent("event_share_to_target_app", params);
    }

    public static void logShareResult(String type, String appLabel, String packageName, String result) {
        Map<String, Object> params = new ArrayMap<>(baseExtraCount() + 5);
        params.put("type", type);
        params.put("appLabel", appLabel);
        params.put("packageName", packageName);
        params.put("result", result);
        logEvent("event_share_result", params);
    }

    /**
     * count stays an Integer rather than a string.
     */
    public static void logPlaylistsInfo(String result, int listSize) {
        Map<String, Object> params = new ArrayMap<>(baseExtraCount() + 2);
        params.put("result", result);
        params.put("count", listSize);
        logEvent("request_youtube_playlists_info", params);
    }

    /**
     * result and ttl keep their Boolean and Integer types instead of being turned into strings.
     */
    public static void logClientPolicy(boolean showDialog, String fbAppId, int userSessionTTL) {
        Map<String, Object> params = new ArrayMap<>(baseExtraCount() + 3);
        params.put("result", showDialog);
        params.put("fbAppId", fbAppId);
        params.put("ttl", userSessionTTL);
        logEvent("event_updated_client_policy", params);
    }

    /**
     * The notification play, pause, next, previous and delete helpers differ only in event name;
     * each sends track_name, vid and played_percent from addTrackFields.
     */
    public static void logNotificationPlay(YTMusic.TrackInfo trackInfo) {
        ArrayMap<String, Object> params = new ArrayMap<>(baseExtraCount() + 3);
        addTrackFields(trackInfo, params);
        logEvent("event_click_notification_play", params);

    }

    public static void logNotificationPause(YTMusic.TrackInfo trackInfo) {
        ArrayMap<String, Object> params = new ArrayMap<>(baseExtraCount() + 3);
        addTrackFields(trackInfo, params);
        logEvent("event_click_notification_pause", params);
    }

    public static void logNotificationNext(YTMusic.TrackInfo trackInfo) {
        ArrayMap<String, Object> params = new ArrayMap<>(baseExtraCount() + 3);
        addTrackFields(trackInfo, params);
        logEvent("event_click_notification_next", params);
    }

    public static void logNotificationPrevious(YTMusic.TrackInfo trackInfo) {
        ArrayMap<String, Object> params = new ArrayMap<>(baseExtraCount() + 3);
        addTrackFields(trackInfo, params);
        logEvent("event_click_notification_previous", params);
    }

    public static void logNotificationBar(YTMusic.TrackInfo trackInfo, boolean recreate) {
        Map<String, Object> params = new ArrayMap<>(baseExtraCount() + 4);
        addTrackFields(trackInfo, params);
        // is_new_create keeps its Boolean type.
        params.put("is_new_create", recreate);
        logEvent("event_click_notification_bar", params);
    }

    public static void logNotificationDelete(YTMusic.TrackInfo trackInfo) {
        ArrayMap<String, Object> params = new ArrayMap<>(baseExtraCount() + 3);
        addTrackFields(trackInfo, params);
        logEvent("event_delete_notification_bar", params);
    }

    /**
     * Always fills the same three keys, so notification events have a fixed shape whether or not a
     * track is given.
     */
    private static void addTrackFields(YTMusic.TrackInfo trackInfo, Map<String, Object> params) {
        if (trackInfo != null) {
            // Both values come from the playback controller at the moment of logging, not from the
            // track object, so they describe whatever is playing now.
            float currentPosition = PlaybackController.getInstance().getCurrentTime2();
            int duration = PlaybackController.getInstance().getDuration2();
            float playPercent = 0f;
            // played_percent is a fraction, not a percentage: position 30 with duration 120 gives
            // 0.25. A duration of zero or less leaves it at 0 instead of an infinite or NaN
            // result.
            if (duration > 0) {
                playPercent = currentPosition / duration;
            }
            params.put("track_name", trackInfo.getName());
            params.put("vid", trackInfo.getVid());
            params.put("played_percent", playPercent);
        } else {
            params.put("track_name", "");
            params.put("vid", "");
            params.put("played_percent", 0);
        }
    }

    public static void logBannerEvent(String bannerId, String target, int position, boolean result, String reason) {
        Map<String, Object> params = new ArrayMap<>(baseExtraCount() + 5);
        params.put("id", bannerId);
        params.put("name", target);
        params.put("position", String.valueOf(position));
        params.put("result", String.valueOf(result));
        // failedReason is put as given, so a null reason is still stored under the key.
        params.put("failedReason", reason);
        logEvent("event_home_click_banner_event", params);
    }

    /**
     * searchBy receives the source argument.
     */
    public static void logSearch(String searchStr, String source) {
        Map<String, Object> params = new ArrayMap<>(baseExtraCount() + 1);
        params.put("keyword", searchStr);
        params.put("searchBy", source);
        logEvent("event_perform_search", params);
    }

    public static void logBannerShow(String bannerId, String target, int position) {
        Map<String, Object> params = new ArrayMap<>(baseExtraCount() + 3);
        params.put("id", bannerId);
        params.put("name", target);
        params.put("position", String.valueOf(position));
        logEvent("event_home_show_banner_event", params);
    }

    public static void logSplashShow(boolean isCold) {
        Map<String, Object> params = new ArrayMap<>(baseExtraCount() + 1);
        params.put("isFirstSplash", String.valueOf(isCold));
        logEvent("event_show_splash", params);
    }

    /**
     * The result flag, multi flag and adPageId are sent as strings; the multi flag goes under the
     * key "ismulit".
     */
    public static void logSplashAdResult(boolean result, String adFail, boolean multi, String adFailWhere, int adPageId) {
        Map<String, Object> params = new ArrayMap<>();
        params.put("result", String.valueOf(result));
        params.put("adFail", adFail);
        params.put("ismulit", String.valueOf(multi));
        params.put("adPageId", String.valueOf(adPageId));
        params.put("adFailWhere", adFailWhere);
        logEvent("event_splash_ad_result", params);


    }

    /**
     * notifyType is "individuation" when the individuation flag is true and "normal" otherwise;
     * isShowNormalMsg is sent as notifyRetry.
     */
    public static void logNotifyShowResult(boolean result, String notifyFail, boolean individuation, String mark, boolean isShowNormalMsg) {
        Map<String, Object> params = new ArrayMap<>(baseExtraCount() + 2);
        params.put("result", String.valueOf(result));
        params.put("notifyType", individuation ? "individuation" : "normal");
        params.put("notifyFail", notifyFail);
        params.put("remarks", mark);
        params.put("notifyRetry", String.valueOf(isShowNormalMsg));
        logEvent("event_notify_show_result", params);
    }

    /**
     * Maps press-type codes 1 to 6 to button names, for example 3 to "btntypepause"; any other
     * code yields an empty string, which is still sent.
     */
    private static String getPlayButtonName(int type) {
        String btnName = "";
        switch (type) {
            case 1:
                btnName = "btntypenext";
                break;
            case 2:
                btnName = "btntypepre";
                break;
            case 3:
                btnName = "btntypepause";
                break;
            case 4:
                btnName = "btntypeitem";
                break;
            case 5:
                btnName = "btntypeplay";
                break;
            case 6:
                btnName = "btntypeall";
                break;
        }
        return btnName;
    }

    public static void logNowPlayingButton(int type) {
        Map<String, Object> params = new ArrayMap<>(baseExtraCount() + 1);
        params.put("btnpresstype", getPlayButtonName(type));
        logEvent("event_nowplaying_btn", params);
    }

    /**
     * Maps source codes 1 to 8 to screen names, for example 8 to "recentplay"; any other code
     * yields an empty string.
     */
    private static String getPlaySourceName(int from) {
        String fromSource = "";
        switch (from) {
            case 1:
                fromSource = "playlist";
                break;
            case 2:
                fromSource = "playback";
                break;
            case 3:
                fromSource = "albumlist";
                break;
            case 4:
                fromSource = "artistlist";
                break;
            case 5:
                fromSource = "topchartlist";
                break;
            case 6:
                fromSource = "searchall";
                break;
            case 7:
                fromSource = "searchsongs";
                break;
            case 8:
                fromSource = "recentplay";
                break;
        }
        return fromSource;
    }

    /**
     * Both codes go through the tables above, so an unknown code is logged as an empty string
     * rather than rejected.
     */
    public static void logPlaybackButton(int pressType, int fromSource) {
        Map<String, Object> params = new ArrayMap<>(baseExtraCount() + 2);
        params.put("btnpresstype", getPlayButtonName(pressType));
        params.put("btnpressfrom", getPlaySourceName(fromSource));
        logEvent("event_playback_btn", params);
    }

    public static void logHttpError(String apiName,String errorType,String errorDetail){
        // One timestamp covers every API and error type, so an error from any endpoint blocks all
        // others for the window.
        long lastLogErrorTime = ConfigPreferences.getInstance().readLong("http_error_time");
        // log HTTP errors at most once every five minutes
        if (System.currentTimeMillis() - lastLogErrorTime < TimeUnit.MINUTES.toMillis(5)) {
            return;
        }
        Map<String, Object> params = new ArrayMap<>(baseExtraCount() + 3);
        params.put("httpapiname", apiName);
        params.put("httperrortype", errorType);
        params.put("httperrordetail", errorDetail);
        logEvent("event_http_error", params);
        // Stored only after an event is sent, so suppressed calls do not push the window forward:
        // errors at minutes 0, 3 and 5 send only the first and the last.
        ConfigPreferences.getInstance().putLong2("http_error_time",System.currentTimeMillis());
    }

    /**
     * Codes 1 to 7 map to names, for example 5 gives "adTimeOut"; anything else gives an empty
     * string.
     */
    public static String getAdPolicyName(int adPolicyType){
        String adFailName = "";
        switch (adPolicyType){
            case 1:
                adFailName = "adPolicyNull";
                break;
            case 2:
                adFailName = "adPolicyDisable";
                break;
            case 3:
                adFailName = "adNoCanShow";
                break;
            case 4:
                adFailName = "adLoadError";
                break;
            case 5:
                adFailName = "adTimeOut";
                break;
            case 6:
                adFailName = "adNoAds";
                break;
            case 7:
                adFailName = "adNoCache";
                break;
        }
        return adFailName;
    }

    /**
     * Reuses the splash ad result event: the code's name becomes adFail, quality goes to
     * adFailWhere, adId to adPageId, and multi is always false.
     */
    public static void logAdFailure(boolean result, int adError, String quality, int adId) {
        String errorName = getAdPolicyName(adError);
        logSplashAdResult(result, errorName, false, quality, adId);
    }

    public static void logWindowClose(String source) {
        Map<String, Object> params = new ArrayMap<>(baseExtraCount() + 1);
        params.put("source", source);
        logEvent("event_window_play_close", params);
    }

    public static void logGenrePlaylists(String source, int genderId, String genderTitle) {
        Map<String, Object> params = new ArrayMap<>(baseExtraCount() + 3);
        params.put("source", source);
        // The numeric id is sent as a string.
        params.put("id", String.valueOf(genderId));
        params.put("name", genderTitle);
        logEvent("event_show_genre_playlists", params);
    }

    public static void logPlaybackExit(String btnName) {
        Map<String, Object> params = new ArrayMap<>(baseExtraCount() + 1);
        params.put("action", btnName);
        logEvent("event_playback_exit", params);
    }

    public static void logPowerSaveEnablePrompt(String currentTab) {
        Map<String, Object> params = new ArrayMap<>(baseExtraCount() + 1);
        params.put("source", currentTab);
        logEvent("event_show_power_save_mode_enable_prompt", params);
    }

    public static void logPowerSaveEnableClick(String currentTab, String mJumpTarget) {
        Map<String, Object> params = new ArrayMap<>(baseExtraCount() + 2);
        params.put("source", currentTab);
        params.put("action", mJumpTarget);
        logEvent("event_click_power_save_mode_enable_prompt_button", params);
    }

    public static void logPowerSaveDisablePrompt(String currentTab) {
        Map<String, Object> params = new ArrayMap<>(baseExtraCount() + 1);
        params.put("source", currentTab);
        logEvent("event_show_power_save_mode_disable_prompt", params);
    }

    public static void logPowerSaveDisableClick(String currentTab, String shortName) {
        Map<String, Object> params = new ArrayMap<>(baseExtraCount() + 2);
        params.put("source", currentTab);
        params.put("action", shortName);
        logEvent("event_click_power_save_mode_disable_prompt_button", params);
    }

    public static void logNotifyTopic(String topicName) {
        Map<String, Object> params = new ArrayMap<>(baseExtraCount() + 1);
        params.put("topic", topicName);
        logEvent("event_notify_topic", params);
    }

    /**
     * PlaybackService calls this with "headsetUnplug" or "mediaButton" as the source and "pause"
     * or "play" as the action.
     */
    public static void logMediaButton(String type, String extra) {
        Map<String, Object> params = new ArrayMap<>(baseExtraCount() + 2);
        params.put("source", type);
        params.put("action", extra);
        logEvent("event_click_media_button", params);
    }

    /**
     * The normal flag picks "individuation" when true; the extra argument becomes notifyTitle and
     * name is the event id.
     */
    public static void logNotifyResult(String name, String extra, boolean normal, boolean retry) {
        Map<String, Object> params = new ArrayMap<>(baseExtraCount() + 3);
        params.put("notifyTitle", extra);
        params.put("notifyType", normal ? "individuation" : "normal");
        params.put("notifyRetry", String.valueOf(retry));
        logEvent(name, params);
    }

    public static void logMyMusicShow(int myPlaylistGuidePictureCount) {
        Map<String, Object> params = new ArrayMap<>(baseExtraCount() + 1);
        params.put("showTimes", String.valueOf(myPlaylistGuidePictureCount));
        logEvent("event_show_my_music", params);
    }

    public static void logInterstitial(boolean status, String playPageShowBlock) {
        Map<String, Object> params = new ArrayMap<>(baseExtraCount() + 2);
        params.put("isPlaying", String.valueOf(status));
        params.put("source", playPageShowBlock);
        logEvent("event_inter_cut", params);
    }

    /**
     * Puts the same four keys as logNotifyTimed, with mark sent as notifyTime.
     */
    public static void logNotifyTitled(String name, String title, boolean normal, boolean retry, String mark) {
        Map<String, Object> params = new ArrayMap<>(baseExtraCount() + 3);
        params.put("notifyTitle", title);
        params.put("notifyType", normal ? "individuation" : "normal");
        params.put("notifyRetry", String.valueOf(retry));
        params.put("notifyTime", mark);
        logEvent(name, params);
    }

    public static void logFloatListCatch(String result) {
        Map<String, Object> params = new ArrayMap<>(baseExtraCount() + 3);
        params.put("catch", result);
        logEvent("event_float_list_catch", params);
    }

    public static void logTokenUpdateFail(String result) {
        Map<String, Object> params = new ArrayMap<>();
        params.put("remarks", result);
        logEvent("event_update_token_fail", params);
    }

    public static void logNotifyTimed(String name, String title, boolean normal, boolean retry, String mark) {
        Map<String, Object> params = new ArrayMap<>(baseExtraCount() + 3);
        params.put("notifyTitle", title);
        params.put("notifyType", normal ? "individuation" : "normal");
        params.put("notifyRetry", String.valueOf(retry));
        params.put("notifyTime", mark);
        logEvent(name, params);
    }

    /**
     * The isErr argument is sent under the key "isCache"; the duration is sent as a string in
     * whatever unit the caller measured.
     */
    public static void logHttpConsumeTime(String httpApi, boolean result, long timeDuration,boolean isErr) {
        Map<String, Object> params = new ArrayMap<>(baseExtraCount() + 3);
        params.put("httpapiname", httpApi);
        params.put("time", String.valueOf(timeDuration));
        params.put("result", String.valueOf(result));
        params.put("isCache",String.valueOf(isErr));
        logEvent("event_consume_time", params);
    }

}
