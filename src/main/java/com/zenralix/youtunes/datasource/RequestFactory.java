/*
 * Builds the protobuf request messages sent to the music service, and stamps each with a
 * ClientInfo and DeviceInfo rebuilt from app and system state on every call. Most methods copy
 * their arguments straight into a builder. Some optional user ids, playlist ids and lists are set
 * only when non-empty, so absent values stay unset. The class also converts a YoutubeItem into a
 * TrackInfo by packing the serialized item into the track id as Base64; isYoutubeTrack and
 * parseYoutubeItem read that form back. It also builds local PlaylistInfo and DeleteItem values.
 */
package com.zenralix.youtunes.datasource;

import android.content.Context;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Base64;

import com.zenralix.youtunes.MusicApp;
import com.zenralix.youtunes.datasource.model.FacebookUserInfo;
import com.zenralix.youtunes.datasource.model.YTMusic.AddFavoriteRequest;
import com.zenralix.youtunes.datasource.model.YTMusic.AlbumRequest;
import com.zenralix.youtunes.datasource.model.YTMusic.ArtistRequest;
import com.zenralix.youtunes.datasource.model.YTMusic.AuthType;
import com.zenralix.youtunes.datasource.model.YTMusic.BannerInfo;
import com.zenralix.youtunes.datasource.model.YTMusic.CategoryDetailRequest;
import com.zenralix.youtunes.datasource.model.YTMusic.ClientInfo;
import com.zenralix.youtunes.datasource.model.YTMusic.CollectYoutubeItemRequest;
import com.zenralix.youtunes.datasource.model.YTMusic.CreatePlaylistRequest;
import com.zenralix.youtunes.datasource.model.YTMusic.CreateUserRequest;
import com.zenralix.youtunes.datasource.model.YTMusic.DeleteItem;
import com.zenralix.youtunes.datasource.model.YTMusic.DeletePlaylistRequest;
import com.zenralix.youtunes.datasource.model.YTMusic.DeviceInfo;
import com.zenralix.youtunes.datasource.model.YTMusic.GcmTokenRequest;
import com.zenralix.youtunes.datasource.model.YTMusic.HomeNewreleaseAllRequest;
import com.zenralix.youtunes.datasource.model.YTMusic.HomePlaylistAllRequest;
import com.zenralix.youtunes.datasource.model.YTMusic.HomeRequest;
import com.zenralix.youtunes.datasource.model.YTMusic.HotspotRequest;
import com.zenralix.youtunes.datasource.model.YTMusic.ImportItem;
import com.zenralix.youtunes.datasource.model.YTMusic.ImportPlaylistRequest;
import com.zenralix.youtunes.datasource.model.YTMusic.InvalidVIDRequest;
import com.zenralix.youtunes.datasource.model.YTMusic.ListDetailRequest;
import com.zenralix.youtunes.datasource.model.YTMusic.NewSearchRequest;
import com.zenralix.youtunes.datasource.model.YTMusic.PlaylistInfo;
import com.zenralix.youtunes.datasource.model.YTMusic.PlaylistRequest;
import com.zenralix.youtunes.datasource.model.YTMusic.PolicyRequest;
import com.zenralix.youtunes.datasource.model.YTMusic.RelatedPlaylistRequest;
import com.zenralix.youtunes.datasource.model.YTMusic.SearchMoreRequest;
import com.zenralix.youtunes.datasource.model.YTMusic.SearchType;
import com.zenralix.youtunes.datasource.model.YTMusic.TopchartRequest;
import com.zenralix.youtunes.datasource.model.YTMusic.TrackInfo;
import com.zenralix.youtunes.datasource.model.YTMusic.TrackRequest;
import com.zenralix.youtunes.datasource.model.YTMusic.UpdateAlbumMetaRequest;
import com.zenralix.youtunes.datasource.model.YTMusic.UpdatePlaylistMetaRequest;
import com.zenralix.youtunes.datasource.model.YTMusic.UpdatePlaylistRequest;
import com.zenralix.youtunes.datasource.model.YTMusic.UpdateRequest;
import com.zenralix.youtunes.datasource.model.YTMusic.UserInfo;
import com.zenralix.youtunes.datasource.model.YTMusic.UserInfoRequest;
import com.zenralix.youtunes.datasource.model.YTMusic.YoutubeItem;
import com.zenralix.youtunes.prefs.ConfigPreferences;
import com.zenralix.youtunes.utility.NetworkUtils;
import com.zenralix.youtunes.utility.TextHelper;

import java.util.List;
import java.util.Locale;

public class RequestFactory {

    /**
     * Channel, package name, version name and version code are fixed literals. The signature
     * digest, installer, user group and the three ad channel preference strings are read at call
     * time. The digest and installer pass through TextHelper.fillNull before being set, because
     * proto setters do not accept null.
     */
    public static ClientInfo buildClientInfo() {
        MusicApp app = MusicApp.getInstance();
        return ClientInfo.newBuilder()
                .setChannel("B1")
                .setPkgName("com.example.free.music")
                .setSignatureMD5(TextHelper.fillNull(NetworkUtils.getSignatureMd5(app)))
                .setVersionName("1.0.4385")
                .setVersionCode(10049)
                .setInstallerPackageName(TextHelper.fillNull(app.getPackageManager()
                        .getInstallerPackageName(app.getPackageName())))
                .setUserGroupId(NetworkUtils.getUserGroupId(app))
                .setChannelNetwork(ConfigPreferences.getInstance().readString("ad_channel_net_work"))
                .setChannelCampaign(ConfigPreferences.getInstance().readString("ad_channel_campaign"))
                .setChannelAdGroup(ConfigPreferences.getInstance().readString("ad_channel_ad_group"))
                .build();
    }

    public static DeviceInfo buildDeviceInfo() {
        Context appContext = MusicApp.getInstance();
        // getSystemService may return null, for example on devices without telephony, and then the
        // network country stays the empty string.
        TelephonyManager telephonyManager = (TelephonyManager) appContext.getSystemService(Context.TELEPHONY_SERVICE);
        String networkCountry = "";
        if (telephonyManager != null) {
            networkCountry = telephonyManager.getNetworkCountryIso();
        }
        // Combines identifiers from helpers with Build constants and the language of the default
        // Locale; every value is read fresh for each request.
        return DeviceInfo.newBuilder()
                .setAndroidId(NetworkUtils.getAndroidId(appContext))
                .setDeviceCountry(NetworkUtils.getDeviceCountry(appContext))
                .setNetworkCountry(networkCountry)
                .setConfigLanguage(NetworkUtils.getConfigLanguage(appContext))
                .setDeviceModel(Build.MODEL)
                .setDeviceVendor(Build.MANUFACTURER)
                .setFingerprint(Build.FINGERPRINT)
                .setLocalLanguage(Locale.getDefault().getLanguage())
                .setSdkInt(Build.VERSION.SDK_INT)
                .setImei(NetworkUtils.getImei(appContext))
                .build();
    }

    /**
     * Carries only the raw search string beside the standard client and device info.
     */
    public static NewSearchRequest newSearchRequest(String searchString) {
        return NewSearchRequest.newBuilder()
                .setClientInfo(buildClientInfo())
                .setDeviceInfo(buildDeviceInfo())
                .setSearchString(searchString)
                .build();
    }

    /**
     * A null or empty userId leaves LbeId unset, which also keeps a null from reaching the setter,
     * so anonymous callers can pass null.
     */
    public static HomeRequest homeRequest(String userId) {
        HomeRequest.Builder builder = HomeRequest.newBuilder()
                .setClientInfo(buildClientInfo())
                .setDeviceInfo(buildDeviceInfo());
        if (!TextUtils.isEmpty(userId)) {
            builder.setLbeId(userId);
        }
        return builder.build();
    }

    public static ArtistRequest artistRequest(String artistId) {
        return ArtistRequest.newBuilder()
                .setClientInfo(buildClientInfo())
                .setDeviceInfo(buildDeviceInfo())
                .setArtistId(artistId).build();
    }

    public static AlbumRequest albumRequest(String albumId) {
        return AlbumRequest.newBuilder()
                .setClientInfo(buildClientInfo())
                .setDeviceInfo(buildDeviceInfo())
                .setAlbumId(albumId).build();
    }

    /**
     * startOffset is always set; the user id follows the same optional rule as in homeRequest.
     */
    public static HomeNewreleaseAllRequest homeNewreleaseAllRequest(String userId,
                                                                    int startOffset) {
        HomeNewreleaseAllRequest.Builder builder = HomeNewreleaseAllRequest.newBuilder()
                .setClientInfo(buildClientInfo())
                .setDeviceInfo(buildDeviceInfo())
                .setStartOffset(startOffset);
        if (!TextUtils.isEmpty(userId)) {
            builder.setLbeId(userId);
        }
        return builder.build();
    }

    public static PlaylistRequest playlistRequest(String playlistId) {
        return PlaylistRequest.newBuilder()
                .setDeviceInfo(buildDeviceInfo())
                .setClientInfo(buildClientInfo())
                .setPlaylistId(playlistId)
                .build();
    }

    /**
     * type and startOffset are always set, but LbeId only when userId is non-empty.
     */
    public static HomePlaylistAllRequest homePlaylistAllRequest(String userId,
                                                                int type, int startOffset) {
        HomePlaylistAllRequest.Builder builder = HomePlaylistAllRequest.newBuilder()
                .setClientInfo(buildClientInfo())
                .setDeviceInfo(buildDeviceInfo())
                .setStartOffset(startOffset)
                .setType(type);
        if (!TextUtils.isEmpty(userId)) {
            builder.setLbeId(userId);
        }
        return builder.build();
    }

    /**
     * Sign-up request with the GOOGLE auth type; every string argument goes straight to a setter,
     * so none of them may be null.
     */
    public static CreateUserRequest createUserRequest(String name, String oauthId, String OAuthToken, String avatarUrl) {
        return CreateUserRequest.newBuilder()
                .setDeviceInfo(buildDeviceInfo())
                .setClientInfo(buildClientInfo())
                .setName(name)
                .setOauthId(oauthId)
                .setOauthToken(OAuthToken)
                .setAvatar(avatarUrl)
                .setOauthType(AuthType.GOOGLE)
                .build();
    }

    /**
     * Same request shape with the FACEBOOK auth type, and it also carries the email from fbInfo;
     * all of fbInfo's getters must return non-null values.
     */
    public static CreateUserRequest createFacebookUserRequest(FacebookUserInfo fbInfo) {
        return CreateUserRequest.newBuilder()
                .setDeviceInfo(buildDeviceInfo())
                .setClientInfo(buildClientInfo())
                .setName(fbInfo.getName())
                .setOauthId(fbInfo.getId())
                .setAvatar(fbInfo.getAvatarUrl())
                .setEmail(fbInfo.getEmail())
                .setOauthToken(fbInfo.getAccessToken())
                .setOauthType(AuthType.FACEBOOK)
                .build();
    }

    /**
     * The user id is required here, unlike in homeRequest, and is set without an emptiness check.
     */
    public static CreatePlaylistRequest createPlaylistRequest(String listName, String userId) {
        return CreatePlaylistRequest.newBuilder()
                .setDeviceInfo(buildDeviceInfo())
                .setClientInfo(buildClientInfo())
                .setName(listName)
                .setLbeId(userId)
                .build();
    }

    public static ImportPlaylistRequest importPlaylistRequest(String userId, String playlistName,
                                                              List<ImportItem> importItem) {
        ImportPlaylistRequest.Builder builder = ImportPlaylistRequest.newBuilder();
        builder.setDeviceInfo(buildDeviceInfo())
                .setClientInfo(buildClientInfo())
                .setPlaylistName(playlistName)
                .setLbeId(userId);
        // This guard lets callers pass null or an empty list, which gives a request with no import
        // items; otherwise items are appended in list order.
        if (importItem != null && importItem.size() > 0) {
            for (int i = 0, len = importItem.size(); i < len; i++) {
                builder.addImportItem(importItem.get(i));
            }
        }
        return builder.build();
    }

    public static UserInfoRequest userInfoRequest(String userId) {
        return UserInfoRequest.newBuilder()
                .setClientInfo(buildClientInfo())
                .setDeviceInfo(buildDeviceInfo())
                .setLbeId(userId)
                .build();
    }

    /**
     * listId and type are passed through unchanged.
     */
    public static ListDetailRequest listDetailRequest(String listId, int type) {
        return ListDetailRequest.newBuilder()
                .setClientInfo(buildClientInfo())
                .setDeviceInfo(buildDeviceInfo())
                .setListId(listId)
                .setType(type)
                .build();
    }

    /**
     * All three values are always set, so userId and listId must be non-null.
     */
    public static AddFavoriteRequest addFavoriteRequest(int type, String userId, String listId) {
        return AddFavoriteRequest.newBuilder()
                .setDeviceInfo(buildDeviceInfo())
                .setClientInfo(buildClientInfo())
                .setType(type)
                .setLbeId(userId)
                .setListId(listId)
                .build();
    }

    /**
     * Items are appended in the order given; a call with no varargs gives an empty delete list.
     * Build each item with one of the buildDeleteItemKind wrappers.
     */
    public static DeletePlaylistRequest deletePlaylistRequest(String userId, DeleteItem... deleteItems) {
        DeletePlaylistRequest.Builder builder = DeletePlaylistRequest.newBuilder();
        builder.setDeviceInfo(buildDeviceInfo());
        builder.setClientInfo(buildClientInfo());
        builder.setLbeId(userId);
        for (DeleteItem deleteItem : deleteItems) {
            builder.addDeleteItem(deleteItem);
        }
        return builder.build();
    }

    /**
     * Private so that callers pick a type through the wrappers below.
     */
    private static DeleteItem buildDeleteItem(int type, String listId) {
        return DeleteItem.newBuilder()
                .setType(type)
                .setListId(listId)
                .build();
    }

    /**
     * Each wrapper fixes the type code given by its suffix: Kind1 sends 1, Kind2 sends 2 and Kind3
     * sends 3.
     */
    public static DeleteItem buildDeleteItemKind2(String listId) {
        return buildDeleteItem(2, listId);
    }

    public static DeleteItem buildDeleteItemKind1(String listId) {
        return buildDeleteItem(1, listId);
    }

    public static DeleteItem buildDeleteItemKind3(String listId) {
        return buildDeleteItem(3, listId);
    }

    /**
     * albumId and updateType are passed through unchanged.
     */
    public static UpdateAlbumMetaRequest updateAlbumMetaRequest(String albumId, int updateType) {
        return UpdateAlbumMetaRequest.newBuilder()
                .setClientInfo(buildClientInfo())
                .setDeviceInfo(buildDeviceInfo())
                .setAlbumId(albumId)
                .setUpdateType(updateType)
                .build();
    }

    public static UpdatePlaylistMetaRequest updatePlaylistMetaRequest(String playlistId, int updateType) {
        return UpdatePlaylistMetaRequest.newBuilder()
                .setClientInfo(buildClientInfo())
                .setDeviceInfo(buildDeviceInfo())
                .setPlaylistId(playlistId)
                .setUpdateType(updateType)
                .setUpdateType(updateType)
                .build();
    }

    /**
     * The YoutubeItem is embedded whole, together with the user and playlist ids.
     */
    public static CollectYoutubeItemRequest collectYoutubeItemRequest(String userId, String playlistId, YoutubeItem youtubeItem) {
        return CollectYoutubeItemRequest.newBuilder()
                .setClientInfo(buildClientInfo())
                .setDeviceInfo(buildDeviceInfo())
                .setLbeId(userId)
                .setPlaylistId(playlistId)
                .setYoutubeItem(youtubeItem)
                .build();
    }

    /**
     * The add and delete lists are optional and independent: either may be null or empty, and one
     * request can add and remove tracks at once.
     */
    public static UpdatePlaylistRequest updatePlaylistRequest(String userId, String playlistId,
                                                              List<String> addTrackIds, List<String> delTrackIds) {
        UpdatePlaylistRequest.Builder builder = UpdatePlaylistRequest.newBuilder();
        builder.setClientInfo(buildClientInfo());
        builder.setDeviceInfo(buildDeviceInfo());
        builder.setLbeId(userId);
        builder.setPlaylistId(playlistId);
        if (addTrackIds != null && addTrackIds.size() > 0) {
            builder.addAllAddTrackId(addTrackIds);
        }
        if (delTrackIds != null && delTrackIds.size() > 0) {
            builder.addAllDelTrackId(delTrackIds);
        }
        return builder.build();
    }

    // Without an id, the serialized item is carried in the track id as "youtube_id;<base64>"
    public static TrackInfo buildTrackInfo(YoutubeItem item, String id) {
        // The prefix survives only on the empty-id path; a non-empty id replaces the whole value,
        // so that track starts with the prefix only if id itself does.
        String realId = "youtube_id;";
        if (TextUtils.isEmpty(id)) {
            byte[] bytes = item.toByteArray();
            // Base64.DEFAULT inserts line breaks into the output, so the id can contain newlines;
            // parseYoutubeItem decodes with the same flag, which accepts them.
            realId += Base64.encodeToString(bytes, Base64.DEFAULT);
        } else {
            realId = id;
        }

        // Vid always takes the item's own id, whichever track id was chosen above.
        return TrackInfo.newBuilder()
                .setId(realId)
                .setName(item.getName())
                .setThumbnail(item.getThumbnail())
                .setDuration(item.getDuration())
                .setVid(item.getId())
                .build();
    }

    /**
     * Only the prefix is tested, without its semicolon. A null trackInfo or an empty id returns
     * false.
     */
    public static boolean isYoutubeTrack(TrackInfo trackInfo) {
        return trackInfo != null
                && !TextUtils.isEmpty(trackInfo.getId())
                && trackInfo.getId().startsWith("youtube_id");
    }

    /**
     * Reverses the empty-id form of buildTrackInfo. trackInfo must be non-null, because getId is
     * called outside the try. It returns null when the id is empty, does not split into exactly
     * two parts, has a different prefix, or fails to decode or parse. For example, "youtube_id;"
     * alone splits into one part, since split drops trailing empty strings.
     */
    public static YoutubeItem parseYoutubeItem(TrackInfo trackInfo) {
        YoutubeItem youtubeItem = null;
        String trackId = trackInfo.getId();
        if (!TextUtils.isEmpty(trackId)) {
            try {
                // The Base64 alphabet has no ';', so a packed id always splits into exactly the
                // prefix and the payload.
                String[] strings = trackId.split(";");
                if (strings != null && strings.length == 2) {
                    if (TextUtils.equals(strings[0], "youtube_id")) {
                        byte[] bytes = Base64.decode(strings[1], Base64.DEFAULT);
                        youtubeItem = YoutubeItem.parseFrom(bytes);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return youtubeItem;
    }

    /**
     * Local playlist description whose play count starts at zero.
     */
    public static PlaylistInfo buildPlaylistInfo(String id, String name, UserInfo userInfo) {
        return PlaylistInfo.newBuilder().setId(id).setName(name).setUserInfo(userInfo).setPlayedTimes(0).build();
    }

    /**
     * Turns a banner into a playlist entry; the banner's cover is the only cover URL.
     */
    public static PlaylistInfo playlistInfoFromBanner(BannerInfo bannerInfo) {
        return PlaylistInfo.newBuilder().addCoverUrl(bannerInfo.getCoverUrl())
                .setId(bannerInfo.getId())
                .setName(bannerInfo.getName())
                .setPlayedTimes(0)
                .setUserInfo(bannerInfo.getUserInfo())
                .build();
    }

    /**
     * searchString, type and index are passed through unchanged.
     */
    public static SearchMoreRequest searchMoreRequest(String searchString, SearchType type, int index) {
        return SearchMoreRequest.newBuilder().setClientInfo(buildClientInfo())
                .setDeviceInfo(buildDeviceInfo())
                .setSearchString(searchString)
                .setIndex(index)
                .setType(type)
                .build();
    }

    public static PolicyRequest policyRequest() {
        return PolicyRequest.newBuilder().setClientInfo(buildClientInfo()).setDeviceInfo(buildDeviceInfo()).build();
    }

    public static HotspotRequest hotspotRequest() {
        return HotspotRequest.newBuilder().setClientInfo(buildClientInfo()).setDeviceInfo(buildDeviceInfo()).build();
    }

    /**
     * trackId and index are always set; playlistId only when it is non-empty.
     */
    public static RelatedPlaylistRequest relatedPlaylistRequest(String trackId, String playlistId, int index) {
        RelatedPlaylistRequest.Builder builder = RelatedPlaylistRequest.newBuilder();
        builder.setDeviceInfo(buildDeviceInfo());
        builder.setClientInfo(buildClientInfo());
        builder.setTrackId(trackId);
        if (!TextUtils.isEmpty(playlistId)) {
            builder.setPlaylistId(playlistId);
        }
        builder.setIndex(index);
        return builder.build();
    }

    /**
     * The trackId argument is sent in the video id field.
     */
    public static InvalidVIDRequest invalidVidRequest(String trackId) {
        InvalidVIDRequest.Builder builder = InvalidVIDRequest.newBuilder()
                .setClientInfo(buildClientInfo())
                .setDeviceInfo(buildDeviceInfo());
        builder.setVideoId(trackId);
        return builder.build();
    }

    /**
     * Both the token and the user id are always set, so neither may be null.
     */
    public static GcmTokenRequest gcmTokenRequest(String token, String userId) {
        GcmTokenRequest.Builder builder = GcmTokenRequest.newBuilder()
                .setClientInfo(buildClientInfo())
                .setDeviceInfo(buildDeviceInfo());
        builder.setGcmToken(token);
        builder.setLbeId(userId);
        return builder.build();
    }

    /**
     * trackId is passed through as the only field besides client and device info.
     */
    public static TrackRequest trackRequest(String trackId) {
        TrackRequest.Builder builder = TrackRequest.newBuilder()
                .setClientInfo(buildClientInfo())
                .setDeviceInfo(buildDeviceInfo());
        builder.setTrackId(trackId);
        return builder.build();
    }

    public static TopchartRequest topchartRequest(String topchartId) {
        TopchartRequest.Builder builder = TopchartRequest.newBuilder()
                .setClientInfo(buildClientInfo())
                .setDeviceInfo(buildDeviceInfo());
        builder.setTopchartId(topchartId);
        return builder.build();
    }

    /**
     * Both ints are passed through unchanged.
     */
    public static CategoryDetailRequest categoryDetailRequest(int id, int index) {
        return CategoryDetailRequest.newBuilder().setClientInfo(buildClientInfo())
                .setDeviceInfo(buildDeviceInfo())
                .setId(id)
                .setIndex(index)
                .build();
    }

    /**
     * Like policyRequest and hotspotRequest, this carries nothing beyond client and device info.
     */
    public static UpdateRequest updateRequest() {
        return UpdateRequest.newBuilder().setClientInfo(buildClientInfo()).setDeviceInfo(buildDeviceInfo()).build();
    }

}
