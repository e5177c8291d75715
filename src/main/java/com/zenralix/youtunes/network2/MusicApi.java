/*
 * Static entry points for the music backend, one per operation, each returning an RxJava 1
 * Observable. Every method except submitFeedback passes ControlCenterSource.mapApiUrl an endpoint
 * key and a function. When that function is called with a URL string, it builds the request
 * through RequestFactory and posts it with the shared MusicService from MusicServiceClient.
 * submitFeedback instead sends a compressed JSON body over its own OkHttp client and parses the
 * reply with Gson. The two subscribe helpers at the end fix the flag at 2 and hand the Observable
 * to RequestScheduler with the caller's actions.
 */
package com.zenralix.youtunes.network2;

import com.alibaba.fastjson.JSON;
import com.google.gson.Gson;
import com.zenralix.youtunes.datasource.ControlCenterSource;
import com.zenralix.youtunes.datasource.RequestFactory;
import com.zenralix.youtunes.datasource.model.YTMusic;
import com.zenralix.youtunes.datasource.security.DeflateCodec;
import com.zenralix.youtunes.network.RequestScheduler;
import com.zenralix.youtunes.ui.settings.feedback.FeedbackRequest;
import com.zenralix.youtunes.ui.settings.feedback.FeedbackResponse;

import okhttp3.Response;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;

import rx.Observable;
import rx.Subscription;
import rx.functions.Action1;
import rx.functions.Func1;

import java.util.List;

public class MusicApi {

	/* Observable */

	public static Observable<YTMusic.NewSearchResponse> getNewSearch(final String searchString) {
		// The first argument is the endpoint key. The search string is only captured here;
		// RequestFactory turns it into a request when mapApiUrl invokes call with a URL, not when
		// getNewSearch returns.
		return ControlCenterSource.mapApiUrl("new_search", new Func1<String, Observable<YTMusic.NewSearchResponse>>() {
			@Override
			public Observable<YTMusic.NewSearchResponse> call(String url) {
				// The URL handed to call goes straight to post together with the freshly built
				// request, and post's Observable is returned unchanged.
				return MusicServiceClient.getService().post(url, RequestFactory.newSearchRequest(searchString));
			}
		});
	}

	public static Observable<YTMusic.ArtistResponse> getArtist(final String artistId) {
		return ControlCenterSource.mapApiUrl("artist", new Func1<String, Observable<YTMusic.ArtistResponse>>() {
			@Override
			public Observable<YTMusic.ArtistResponse> call(String url) {
				return MusicServiceClient.getService().post(url, RequestFactory.artistRequest(artistId));
			}
		});
	}

	public static Observable<YTMusic.AlbumResponse> getAlbum(final String albumId) {
		return ControlCenterSource.mapApiUrl("album", new Func1<String, Observable<YTMusic.AlbumResponse>>() {
			@Override
			public Observable<YTMusic.AlbumResponse> call(String url) {
				return MusicServiceClient.getService().post(url, RequestFactory.albumRequest(albumId));
			}
		});
	}

	/**
	 * region and flag reach RequestFactory unchanged. Nothing here checks their values, so any
	 * range rule is enforced outside this method.
	 */
	public static Observable<YTMusic.HomeNewreleaseAllResponse> getHomeNewrelease(final String region, final int flag) {
		return ControlCenterSource.mapApiUrl("home_newrelease_all", new Func1<String, Observable<YTMusic.HomeNewreleaseAllResponse>>() {
			@Override
			public Observable<YTMusic.HomeNewreleaseAllResponse> call(String url) {
				return MusicServiceClient.getService().post(url, RequestFactory.homeNewreleaseAllRequest(region, flag));
			}
		});
	}

	public static Observable<YTMusic.PlaylistResponse> getPlaylist(final String playlistId) {
		return ControlCenterSource.mapApiUrl("playlist", new Func1<String, Observable<YTMusic.PlaylistResponse>>() {
			@Override
			public Observable<YTMusic.PlaylistResponse> call(String url) {
				return MusicServiceClient.getService().post(url, RequestFactory.playlistRequest(playlistId));
			}
		});
	}

	/**
	 * type and flag are forwarded as given, in the same order as this method's parameters.
	 */
	public static Observable<YTMusic.HomePlaylistAllResponse> getHomePlaylist(final String region, final int type, final int flag) {
		return ControlCenterSource.mapApiUrl("home_playlist_all", new Func1<String, Observable<YTMusic.HomePlaylistAllResponse>>() {
			@Override
			public Observable<YTMusic.HomePlaylistAllResponse> call(String url) {
				return MusicServiceClient.getService().post(url, RequestFactory.homePlaylistAllRequest(region, type, flag));
			}
		});
	}

	public static Observable<YTMusic.HomeResponse> getHome(final String region) {
		return ControlCenterSource.mapApiUrl("home", new Func1<String, Observable<YTMusic.HomeResponse>>() {
			@Override
			public Observable<YTMusic.HomeResponse> call(String url) {
				// The request is built into a local first. This gives the same result as building
				// it inline, as getNewSearch does.
				final YTMusic.HomeRequest homeRequest = RequestFactory.homeRequest(region);
				return MusicServiceClient.getService().post(url, homeRequest);
			}
		});
	}

	public static Observable<YTMusic.CreatePlaylistResponse> createPlaylist(final String userId, final String playlistName) {
		return ControlCenterSource.mapApiUrl("create_playlist", new Func1<String, Observable<YTMusic.CreatePlaylistResponse>>() {
			@Override
			public Observable<YTMusic.CreatePlaylistResponse> call(String url) {
				return MusicServiceClient.getService().post(url, RequestFactory.createPlaylistRequest(userId, playlistName));
			}
		});
	}

	/**
	 * Only the list reference is captured, so RequestFactory sees items as they stand when call
	 * runs, not as they were when importPlaylist was called.
	 */
	public static Observable<YTMusic.ImportPlaylistResponse> importPlaylist(final String userId, final String playlistName, final List<YTMusic.ImportItem> items) {
		return ControlCenterSource.mapApiUrl("import_playlist", new Func1<String, Observable<YTMusic.ImportPlaylistResponse>>() {
			@Override
			public Observable<YTMusic.ImportPlaylistResponse> call(String url) {
				final YTMusic.ImportPlaylistRequest importPlaylistRequest = RequestFactory.importPlaylistRequest(userId, playlistName, items);
				return MusicServiceClient.getService().post(url, importPlaylistRequest);
			}
		});
	}

	/**
	 * As with importPlaylist, addList and removeList are read when call runs. Changes the caller
	 * makes to either list before then reach the request.
	 */
	public static Observable<YTMusic.UpdatePlaylistResponse> updatePlaylist(final String playlistId, final String playlistName, final List<String> addList, final List<String> removeList) {
		return ControlCenterSource.mapApiUrl("update_playlist", new Func1<String, Observable<YTMusic.UpdatePlaylistResponse>>() {
			@Override
			public Observable<YTMusic.UpdatePlaylistResponse> call(String url) {
				final YTMusic.UpdatePlaylistRequest updatePlaylistRequest = RequestFactory.updatePlaylistRequest(playlistId, playlistName, addList, removeList);
				return MusicServiceClient.getService().post(url, updatePlaylistRequest);
			}
		});
	}

	/**
	 * The deleteItems array is captured by reference. Its elements are read by RequestFactory only
	 * when call runs.
	 */
	public static Observable<YTMusic.DeletePlaylistResponse> deletePlaylist(final String userId, final YTMusic.DeleteItem[] deleteItems) {
		return ControlCenterSource.mapApiUrl("delete_playlist", new Func1<String, Observable<YTMusic.DeletePlaylistResponse>>() {
			@Override
			public Observable<YTMusic.DeletePlaylistResponse> call(String url) {
				final YTMusic.DeletePlaylistRequest deletePlaylistRequest = RequestFactory.deletePlaylistRequest(userId, deleteItems);
				return MusicServiceClient.getService().post(url, deletePlaylistRequest);
			}
		});
	}

	/**
	 * Unlike the other methods, the caller supplies the finished request, and the same object is
	 * posted each time call runs.
	 */
	public static Observable<YTMusic.CreateUserResponse> createUser(final YTMusic.CreateUserRequest createUserRequest) {
		return ControlCenterSource.mapApiUrl("create_user", new Func1<String, Observable<YTMusic.CreateUserResponse>>() {
			@Override
			public Observable<YTMusic.CreateUserResponse> call(String url) {
				return MusicServiceClient.getService().post(url, createUserRequest);
			}
		});
	}

	public static Observable<YTMusic.UserInfoResponse> getUserInfo(final String userId) {
		return ControlCenterSource.mapApiUrl("user_info", new Func1<String, Observable<YTMusic.UserInfoResponse>>() {
			@Override
			public Observable<YTMusic.UserInfoResponse> call(String url) {
				return MusicServiceClient.getService().post(url, RequestFactory.userInfoRequest(userId));
			}
		});
	}

	public static Observable<YTMusic.ListDetailResponse> getListDetail(final String userId, final int type) {
		return ControlCenterSource.mapApiUrl("list_detail", new Func1<String, Observable<YTMusic.ListDetailResponse>>() {
			@Override
			public Observable<YTMusic.ListDetailResponse> call(String url) {
				final YTMusic.ListDetailRequest listDetailRequest = RequestFactory.listDetailRequest(userId, type);
				return MusicServiceClient.getService().post(url, listDetailRequest);
			}
		});
	}

	/**
	 * The parameter order here is userId, vid, collect, while RequestFactory.addFavoriteRequest
	 * takes collect first. Keep the two in step when changing either signature.
	 */
	public static Observable<YTMusic.AddFavoriteResponse> addFavorite(final String userId, final String vid, final int collect) {
		return ControlCenterSource.mapApiUrl("add_favorite", new Func1<String, Observable<YTMusic.AddFavoriteResponse>>() {
			@Override
			public Observable<YTMusic.AddFavoriteResponse> call(String url) {
				final YTMusic.AddFavoriteRequest addFavoriteRequest = RequestFactory.addFavoriteRequest(collect, userId, vid);
				return MusicServiceClient.getService().post(url, addFavoriteRequest);
			}
		});
	}

	/**
	 * flag is forwarded as given. subscribeUpdatePlaylistMeta always passes 2.
	 */
	public static Observable<YTMusic.UpdatePlaylistMetaResponse> updatePlaylistMeta(final String playlistId, final int flag) {
		return ControlCenterSource.mapApiUrl("update_playlist_meta", new Func1<String, Observable<YTMusic.UpdatePlaylistMetaResponse>>() {
			@Override
			public Observable<YTMusic.UpdatePlaylistMetaResponse> call(String url) {
				final YTMusic.UpdatePlaylistMetaRequest updatePlaylistMetaRequest = RequestFactory.updatePlaylistMetaRequest(playlistId, flag);
				return MusicServiceClient.getService().post(url, updatePlaylistMetaRequest);
			}
		});
	}

	/**
	 * Mirrors updatePlaylistMeta for albums. subscribeUpdateAlbumMeta always passes 2 as the flag.
	 */
	public static Observable<YTMusic.UpdateAlbumMetaResponse> updateAlbumMeta(final String albumId, final int flag) {
		return ControlCenterSource.mapApiUrl("update_album_meta", new Func1<String, Observable<YTMusic.UpdateAlbumMetaResponse>>() {
			@Override
			public Observable<YTMusic.UpdateAlbumMetaResponse> call(String url) {
				final YTMusic.UpdateAlbumMetaRequest updateAlbumMetaRequest = RequestFactory.updateAlbumMetaRequest(albumId, flag);
				return MusicServiceClient.getService().post(url, updateAlbumMetaRequest);
			}
		});
	}

	/**
	 * clientId, playlistId and item are forwarded unchanged. Only the reference to item is
	 * captured, so RequestFactory reads its state when call runs.
	 */
	public static Observable<YTMusic.CollectYoutubeItemResponse> collectYoutubeItem(final String clientId, final String playlistId, final YTMusic.YoutubeItem item) {
		return ControlCenterSource.mapApiUrl("collect_youtube_item", new Func1<String, Observable<YTMusic.CollectYoutubeItemResponse>>() {
			@Override
			public Observable<YTMusic.CollectYoutubeItemResponse> call(String url) {
				final YTMusic.CollectYoutubeItemRequest collectYoutubeItemRequest = RequestFactory.collectYoutubeItemRequest(clientId, playlistId, item);
				return MusicServiceClient.getService().post(url, collectYoutubeItemRequest);
			}
		});
	}

	/**
	 * searchType and continuation are handed on as given. Paging through results means calling
	 * this again with the next continuation value.
	 */
	public static Observable<YTMusic.SearchMoreResponse> searchMore(final String searchString, final YTMusic.SearchType searchType, final int continuation) {
		return ControlCenterSource.mapApiUrl("search_more", new Func1<String, Observable<YTMusic.SearchMoreResponse>>() {
			@Override
			public Observable<YTMusic.SearchMoreResponse> call(String url) {
				final YTMusic.SearchMoreRequest searchMoreRequest = RequestFactory.searchMoreRequest(searchString, searchType, continuation);
				return MusicServiceClient.getService().post(url, searchMoreRequest);
			}
		});
	}

	/**
	 * getPolicy, getSearchHotspot and getUpdate take no arguments. Their requests come wholly from
	 * RequestFactory each time call runs.
	 */
	public static Observable<YTMusic.PolicyResponse> getPolicy() {
		return ControlCenterSource.mapApiUrl("policy", new Func1<String, Observable<YTMusic.PolicyResponse>>() {
			@Override
			public Observable<YTMusic.PolicyResponse> call(String url) {
				final YTMusic.PolicyRequest policyRequest = RequestFactory.policyRequest();
				return MusicServiceClient.getService().post(url, policyRequest);
			}
		});
	}

	public static Observable<YTMusic.HotspotResponse> getSearchHotspot() {
		return ControlCenterSource.mapApiUrl("search_hotspot", new Func1<String, Observable<YTMusic.HotspotResponse>>() {
			@Override
			public Observable<YTMusic.HotspotResponse> call(String url) {
				final YTMusic.HotspotRequest hotspotRequest = RequestFactory.hotspotRequest();
				return MusicServiceClient.getService().post(url, hotspotRequest);
			}
		});
	}

	public static Observable<YTMusic.RelatedPlaylistResponse> getRelatedPlaylist(final String playlistId, final String playlistName, final int flag) {
		return ControlCenterSource.mapApiUrl("related_playlist", new Func1<String, Observable<YTMusic.RelatedPlaylistResponse>>() {
			@Override
			public Observable<YTMusic.RelatedPlaylistResponse> call(String url) {
				final YTMusic.RelatedPlaylistRequest relatedPlaylistRequest = RequestFactory.relatedPlaylistRequest(playlistId, playlistName, flag);
				return MusicServiceClient.getService().post(url, relatedPlaylistRequest);
			}
		});
	}

	public static Observable<YTMusic.InvalidVIDResponse> getInvalidVid(final String vid) {
		return ControlCenterSource.mapApiUrl("invalid_vid", new Func1<String, Observable<YTMusic.InvalidVIDResponse>>() {
			@Override
			public Observable<YTMusic.InvalidVIDResponse> call(String url) {
				final YTMusic.InvalidVIDRequest invalidVIDRequest = RequestFactory.invalidVidRequest(vid);
				return MusicServiceClient.getService().post(url, invalidVIDRequest);
			}
		});
	}

	/**
	 * Both the user id and the token are forwarded without checks, so a null or empty token is
	 * posted as is.
	 */
	public static Observable<YTMusic.GcmTokenResponse> registerGcmToken(final String userId, final String gcmToken) {
		return ControlCenterSource.mapApiUrl("gcm_token", new Func1<String, Observable<YTMusic.GcmTokenResponse>>() {
			@Override
			public Observable<YTMusic.GcmTokenResponse> call(String url) {
				final YTMusic.GcmTokenRequest gcmTokenRequest = RequestFactory.gcmTokenRequest(userId, gcmToken);
				return MusicServiceClient.getService().post(url, gcmTokenRequest);
			}
		});
	}

	/**
	 * categoryId and continuation are ints forwarded unchanged to RequestFactory.
	 */
	public static Observable<YTMusic.CategoryDetailResponse> getCategoryDetail(final int categoryId, final int continuation) {
		return ControlCenterSource.mapApiUrl("category_detail", new Func1<String, Observable<YTMusic.CategoryDetailResponse>>() {
			@Override
			public Observable<YTMusic.CategoryDetailResponse> call(String url) {
				final YTMusic.CategoryDetailRequest categoryDetailRequest = RequestFactory.categoryDetailRequest(categoryId, continuation);
				return MusicServiceClient.getService().post(url, categoryDetailRequest);
			}
		});
	}

	public static Observable<YTMusic.TrackResponse> getTrack(final String trackId) {
		return ControlCenterSource.mapApiUrl("track", new Func1<String, Observable<YTMusic.TrackResponse>>() {
			@Override
			public Observable<YTMusic.TrackResponse> call(String url) {
				final YTMusic.TrackRequest trackRequest = RequestFactory.trackRequest(trackId);
				return MusicServiceClient.getService().post(url, trackRequest);
			}
		});
	}

	public static Observable<YTMusic.TopchartResponse> getTopchart(final String region) {
		return ControlCenterSource.mapApiUrl("topchart", new Func1<String, Observable<YTMusic.TopchartResponse>>() {
			@Override
			public Observable<YTMusic.TopchartResponse> call(String url) {
				final YTMusic.TopchartRequest topchartRequest = RequestFactory.topchartRequest(region);
				return MusicServiceClient.getService().post(url, topchartRequest);
			}
		});
	}

	public static Observable<YTMusic.UpdateResponse> getUpdate() {
		return ControlCenterSource.mapApiUrl("update", new Func1<String, Observable<YTMusic.UpdateResponse>>() {
			@Override
			public Observable<YTMusic.UpdateResponse> call(String url) {
				final YTMusic.UpdateRequest updateRequest = RequestFactory.updateRequest();
				return MusicServiceClient.getService().post(url, updateRequest);
			}
		});
	}

	/**
	 * Feedback takes a path of its own: it uses no MusicService and builds the request by hand.
	 * The request runs synchronously inside call, so the network I/O happens on whatever thread
	 * invokes the function.
	 */
	public static Observable<FeedbackResponse> submitFeedback(final String content, final String contact) {
		return ControlCenterSource.mapApiUrl("feedback", new Func1<String, Observable<FeedbackResponse>>() {
			@Override
			public Observable<FeedbackResponse> call(String url) {
				// Every failure, including encoding, network, null client and parse errors, is
				// caught. The exception is handed to Observable.error instead of being thrown.
				try {

					// Client and device info come from RequestFactory. content and contact are
					// copied in as given, with no check here.
					FeedbackRequest feedbackRequest = new FeedbackRequest();
					feedbackRequest.setClientInfo(RequestFactory.buildClientInfo());
					feedbackRequest.setDeviceInfo(RequestFactory.buildDeviceInfo());
					feedbackRequest.setContent(content);
					feedbackRequest.setContactInfo(contact);
					// Serialized with fastjson, while the reply below is read with Gson, so the
					// request and response classes are mapped by two different libraries.
					String requestJson = JSON.toJSONString(feedbackRequest);
					// The JSON text is encoded as UTF-8 and passed through DeflateCodec.compress.
					// The resulting bytes are the whole request body.
					byte[] compressedBytes = DeflateCodec.compress(requestJson.getBytes("utf-8"));

					// Accept is application/json here because the reply is parsed as plain JSON.
					// If createClient throws, that ends up in the catch.
					OkHttpClient httpClient = MusicServiceClient.createClient("application/json");
					// Content-Type is set here, by the body's media type and again by
					// HeaderInterceptor. header replaces rather than appends, and all three set
					// application/octet-stream.
					Request request = new Request.Builder()
							.url(url)
							.header("Content-Type", "application/octet-stream")
							.post(RequestBody.create(MediaType.parse("application/octet-stream"), compressedBytes))
							.build();
					// execute blocks until a reply arrives or one of createClient's timeouts
					// fires: 30 s to connect, 60 s to read and write. An I/O failure throws into
					// the catch.
					Response response = httpClient.newCall(request).execute();
					// string reads the whole body and closes it. A null body throws
					// NullPointerException, which the catch also covers.
					String responseString = response.body().string();
					// Gson parses the text whatever the HTTP status code. Malformed JSON throws
					// into the catch, while an empty body makes fromJson return null, which is
					// then emitted.
					FeedbackResponse feedbackResponse = new Gson().fromJson(responseString, FeedbackResponse.class);
					return Observable.just(feedbackResponse);
				} catch (Exception e) {
					e.printStackTrace();
					return Observable.error(e);
				}
			}
		});
	}

	/* Subscription */

	public static Subscription subscribeUpdatePlaylistMeta(String playlistId, Action1<YTMusic.UpdatePlaylistMetaResponse> onNext, Action1<Throwable> onError) {
		// The flag is fixed at 2. The returned Subscription lets the caller unsubscribe.
		return RequestScheduler.subscribeIoThenMainWithError(updatePlaylistMeta(playlistId, 2), onNext, onError);
	}

	public static Subscription subscribeUpdateAlbumMeta(String albumId, Action1<YTMusic.UpdateAlbumMetaResponse> onNext, Action1<Throwable> onError) {
		// Same as subscribeUpdatePlaylistMeta but for albums, again with the flag fixed at 2.
		return RequestScheduler.subscribeIoThenMainWithError(updateAlbumMeta(albumId, 2), onNext, onError);
	}
}
