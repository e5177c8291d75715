package com.zenralix.youtunes.network2.service;

import com.zenralix.youtunes.datasource.model.YTMusic;

import retrofit2.http.Body;
import retrofit2.http.POST;
import retrofit2.http.Url;
import rx.Observable;

/**
 * The music API. Every call posts one request message to the URL the control center gives for it
 * and gets back the matching response message.
 */
public interface MusicService {

    @POST
    Observable<YTMusic.NewSearchResponse> post(@Url String url, @Body YTMusic.NewSearchRequest request);

    @POST
    Observable<YTMusic.ArtistResponse> post(@Url String url, @Body YTMusic.ArtistRequest request);

    @POST
    Observable<YTMusic.AlbumResponse> post(@Url String url, @Body YTMusic.AlbumRequest request);

    @POST
    Observable<YTMusic.HomeNewreleaseAllResponse> post(@Url String url, @Body YTMusic.HomeNewreleaseAllRequest request);

    @POST
    Observable<YTMusic.PlaylistResponse> post(@Url String url, @Body YTMusic.PlaylistRequest request);

    @POST
    Observable<YTMusic.HomePlaylistAllResponse> post(@Url String url, @Body YTMusic.HomePlaylistAllRequest request);

    @POST
    Observable<YTMusic.HomeResponse> post(@Url String url, @Body YTMusic.HomeRequest request);

    @POST
    Observable<YTMusic.CreatePlaylistResponse> post(@Url String url, @Body YTMusic.CreatePlaylistRequest request);

    @POST
    Observable<YTMusic.ImportPlaylistResponse> post(@Url String url, @Body YTMusic.ImportPlaylistRequest request);

    @POST
    Observable<YTMusic.UpdatePlaylistResponse> post(@Url String url, @Body YTMusic.UpdatePlaylistRequest request);

    @POST
    Observable<YTMusic.DeletePlaylistResponse> post(@Url String url, @Body YTMusic.DeletePlaylistRequest request);

    @POST
    Observable<YTMusic.CreateUserResponse> post(@Url String url, @Body YTMusic.CreateUserRequest request);

    @POST
    Observable<YTMusic.UserInfoResponse> post(@Url String url, @Body YTMusic.UserInfoRequest request);

    @POST
    Observable<YTMusic.ListDetailResponse> post(@Url String url, @Body YTMusic.ListDetailRequest request);

    @POST
    Observable<YTMusic.AddFavoriteResponse> post(@Url String url, @Body YTMusic.AddFavoriteRequest request);

    @POST
    Observable<YTMusic.UpdatePlaylistMetaResponse> post(@Url String url, @Body YTMusic.UpdatePlaylistMetaRequest request);

    @POST
    Observable<YTMusic.UpdateAlbumMetaResponse> post(@Url String url, @Body YTMusic.UpdateAlbumMetaRequest request);

    @POST
    Observable<YTMusic.CollectYoutubeItemResponse> post(@Url String url, @Body YTMusic.CollectYoutubeItemRequest request);

    @POST
    Observable<YTMusic.SearchMoreResponse> post(@Url String url, @Body YTMusic.SearchMoreRequest request);

    @POST
    Observable<YTMusic.PolicyResponse> post(@Url String url, @Body YTMusic.PolicyRequest request);

    @POST
    Observable<YTMusic.HotspotResponse> post(@Url String url, @Body YTMusic.HotspotRequest request);

    @POST
    Observable<YTMusic.RelatedPlaylistResponse> post(@Url String url, @Body YTMusic.RelatedPlaylistRequest request);

    @POST
    Observable<YTMusic.InvalidVIDResponse> post(@Url String url, @Body YTMusic.InvalidVIDRequest request);

    @POST
    Observable<YTMusic.GcmTokenResponse> post(@Url String url, @Body YTMusic.GcmTokenRequest request);

    @POST
    Observable<YTMusic.CategoryDetailResponse> post(@Url String url, @Body YTMusic.CategoryDetailRequest request);

    @POST
    Observable<YTMusic.TrackResponse> post(@Url String url, @Body YTMusic.TrackRequest request);

    @POST
    Observable<YTMusic.TopchartResponse> post(@Url String url, @Body YTMusic.TopchartRequest request);

    @POST
    Observable<YTMusic.UpdateResponse> post(@Url String url, @Body YTMusic.UpdateRequest request);
}
