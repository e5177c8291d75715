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

import d.aa;
import d.t;
import d.v;
import d.y;
import d.z;

import g.c_2;
import g.j;
import g.c.b_2;
import g.c.e_2;

import java.util.List;

/**
 * Static wrappers for the music backend. Each call passes a fixed key (such as "home" or "track")
 * to ControlCenterSource.mapApiUrl along with a callback from the resolved URL to the request, so
 * a key string must not be renamed on its own.
 */
public class MusicApi {

	/* Observable */

	public static c_2<YTMusic.NewSearchResponse> getNewSearch(final String searchString) {
		// The request is built inside the callback, so RequestFactory runs only when a URL is
		// supplied, not when getNewSearch is called. The other wrappers follow the same pattern.
		return ControlCenterSource.mapApiUrl("new_search", new e_2<String, c_2<YTMusic.NewSearchResponse>>() {
			@Override
			public c_2<YTMusic.NewSearchResponse> a(String url) {
				return MusicServiceClient.getService().post(url, RequestFactory.newSearchRequest(searchString));
			}
		});
	}

	public static c_2<YTMusic.ArtistResponse> getArtist(final String artistId) {
		return ControlCenterSource.mapApiUrl("artist", new e_2<String, c_2<YTMusic.ArtistResponse>>() {
			@Override
			public c_2<YTMusic.ArtistResponse> a(String url) {
				return MusicServiceClient.getService().post(url, RequestFactory.artistRequest(artistId));
			}
		});
	}

	public static c_2<YTMusic.AlbumResponse> getAlbum(final String albumId) {
		return ControlCenterSource.mapApiUrl("album", new e_2<String, c_2<YTMusic.AlbumResponse>>() {
			@Override
			public c_2<YTMusic.AlbumResponse> a(String url) {
				return MusicServiceClient.getService().post(url, RequestFactory.albumRequest(albumId));
			}
		});
	}

	/**
	 * region and flag are passed to RequestFactory unchanged; no range is checked here.
	 */
	public static c_2<YTMusic.HomeNewreleaseAllResponse> getHomeNewrelease(final String region, final int flag) {
		return ControlCenterSource.mapApiUrl("home_newrelease_all", new e_2<String, c_2<YTMusic.HomeNewreleaseAllResponse>>() {
			@Override
			public c_2<YTMusic.HomeNewreleaseAllResponse> a(String url) {
				return MusicServiceClient.getService().post(url, RequestFactory.homeNewreleaseAllRequest(region, flag));
			}
		});
	}

	public static c_2<YTMusic.PlaylistResponse> getPlaylist(final String playlistId) {
		return ControlCenterSource.mapApiUrl("playlist", new e_2<String, c_2<YTMusic.PlaylistResponse>>() {
			@Override
			public c_2<YTMusic.PlaylistResponse> a(String url) {
				return MusicServiceClient.getService().post(url, RequestFactory.playlistRequest(playlistId));
			}
		});
	}

	public static c_2<YTMusic.HomePlaylistAllResponse> getHomePlaylist(final String region, final int type, final int flag) {
		return ControlCenterSource.mapApiUrl("home_playlist_all", new e_2<String, c_2<YTMusic.HomePlaylistAllResponse>>() {
			@Override
			public c_2<YTMusic.HomePlaylistAllResponse> a(String url) {
				return MusicServiceClient.getService().post(url, RequestFactory.homePlaylistAllRequest(region, type, flag));
			}
		});
	}

	public static c_2<YTMusic.HomeResponse> getHome(final String region) {
		return ControlCenterSource.mapApiUrl("home", new e_2<String, c_2<YTMusic.HomeResponse>>() {
			@Override
			public c_2<YTMusic.HomeResponse> a(String url) {
				final YTMusic.HomeRequest homeRequest = RequestFactory.homeRequest(region);
				return MusicServiceClient.getService().post(url, homeRequest);
			}
		});
	}

	public static c_2<YTMusic.CreatePlaylistResponse> createPlaylist(final String userId, final String playlistName) {
		return ControlCenterSource.mapApiUrl("create_playlist", new e_2<String, c_2<YTMusic.CreatePlaylistResponse>>() {
			@Override
			public c_2<YTMusic.CreatePlaylistResponse> a(String url) {
				return MusicServiceClient.getService().post(url, RequestFactory.createPlaylistRequest(userId, playlistName));
			}
		});
	}

	/**
	 * items is handed to RequestFactory as is, so an empty or null list is not screened here.
	 */
	public static c_2<YTMusic.ImportPlaylistResponse> importPlaylist(final String userId, final String playlistName, final List<YTMusic.ImportItem> items) {
		return ControlCenterSource.mapApiUrl("import_playlist", new e_2<String, c_2<YTMusic.ImportPlaylistResponse>>() {
			@Override
			public c_2<YTMusic.ImportPlaylistResponse> a(String url) {
				final YTMusic.ImportPlaylistRequest importPlaylistRequest = RequestFactory.importPlaylistRequest(userId, playlistName, items);
				return MusicServiceClient.getService().post(url, importPlaylistRequest);
			}
		});
	}

	/**
	 * Both lists go to RequestFactory in the order add, then remove; swapping them would invert
	 * the edit.
	 */
	public static c_2<YTMusic.UpdatePlaylistResponse> updatePlaylist(final String playlistId, final String playlistName, final List<String> addList, final List<String> removeList) {
		return ControlCenterSource.mapApiUrl("update_playlist", new e_2<String, c_2<YTMusic.UpdatePlaylistResponse>>() {
			@Override
			public c_2<YTMusic.UpdatePlaylistResponse> a(String url) {
				final YTMusic.UpdatePlaylistRequest updatePlaylistRequest = RequestFactory.updatePlaylistRequest(playlistId, playlistName, addList, removeList);
				return MusicServiceClient.getService().post(url, updatePlaylistRequest);
			}
		});
	}

	/**
	 * deleteItems is passed through unchanged; a null or empty array is not rejected here.
	 */
	public static c_2<YTMusic.DeletePlaylistResponse> deletePlaylist(final String userId, final YTMusic.DeleteItem[] deleteItems) {
		return ControlCenterSource.mapApiUrl("delete_playlist", new e_2<String, c_2<YTMusic.DeletePlaylistResponse>>() {
			@Override
			public c_2<YTMusic.DeletePlaylistResponse> a(String url) {
				final YTMusic.DeletePlaylistRequest deletePlaylistRequest = RequestFactory.deletePlaylistRequest(userId, deleteItems);
				return MusicServiceClient.getService().post(url, deletePlaylistRequest);
			}
		});
	}

	public static c_2<YTMusic.CreateUserResponse> createUser(final YTMusic.CreateUserRequest createUserRequest) {
		return ControlCenterSource.mapApiUrl("create_user", new e_2<String, c_2<YTMusic.CreateUserResponse>>() {
			@Override
			public c_2<YTMusic.CreateUserResponse> a(String url) {
				return MusicServiceClient.getService().post(url, createUserRequest);
			}
		});
	}

	public static c_2<YTMusic.UserInfoResponse> getUserInfo(final String userId) {
		return ControlCenterSource.mapApiUrl("user_info", new e_2<String, c_2<YTMusic.UserInfoResponse>>() {
			@Override
			public c_2<YTMusic.UserInfoResponse> a(String url) {
				return MusicServiceClient.getService().post(url, RequestFactory.userInfoRequest(userId));
			}
		});
	}

	public static c_2<YTMusic.ListDetailResponse> getListDetail(final String userId, final int type) {
		return ControlCenterSource.mapApiUrl("list_detail", new e_2<String, c_2<YTMusic.ListDetailResponse>>() {
			@Override
			public c_2<YTMusic.ListDetailResponse> a(String url) {
				final YTMusic.ListDetailRequest listDetailRequest = RequestFactory.listDetailRequest(userId, type);
				return MusicServiceClient.getService().post(url, listDetailRequest);
			}
		});
	}

	public static c_2<YTMusic.AddFavoriteResponse> addFavorite(final String userId, final String vid, final int collect) {
		return ControlCenterSource.mapApiUrl("add_favorite", new e_2<String, c_2<YTMusic.AddFavoriteResponse>>() {
			@Override
			public c_2<YTMusic.AddFavoriteResponse> a(String url) {
				// RequestFactory.addFavoriteRequest takes collect first and then userId and vid,
				// unlike this method's parameter order. Keep the arguments in this order.
				final YTMusic.AddFavoriteRequest addFavoriteRequest = RequestFactory.addFavoriteRequest(collect, userId, vid);
				return MusicServiceClient.getService().post(url, addFavoriteRequest);
			}
		});
	}

	public static c_2<YTMusic.UpdatePlaylistMetaResponse> updatePlaylistMeta(final String playlistId, final int flag) {
		return ControlCenterSource.mapApiUrl("update_playlist_meta", new e_2<String, c_2<YTMusic.UpdatePlaylistMetaResponse>>() {
			@Override
			public c_2<YTMusic.UpdatePlaylistMetaResponse> a(String url) {
				final YTMusic.UpdatePlaylistMetaRequest updatePlaylistMetaRequest = RequestFactory.updatePlaylistMetaRequest(playlistId, flag);
				return MusicServiceClient.getService().post(url, updatePlaylistMetaRequest);
			}
		});
	}

	public static c_2<YTMusic.UpdateAlbumMetaResponse> updateAlbumMeta(final String albumId, final int flag) {
		return ControlCenterSource.mapApiUrl("update_album_meta", new e_2<String, c_2<YTMusic.UpdateAlbumMetaResponse>>() {
			@Override
			public c_2<YTMusic.UpdateAlbumMetaResponse> a(String url) {
				final YTMusic.UpdateAlbumMetaRequest updateAlbumMetaRequest = RequestFactory.updateAlbumMetaRequest(albumId, flag);
				return MusicServiceClient.getService().post(url, updateAlbumMetaRequest);
			}
		});
	}

	public static c_2<YTMusic.CollectYoutubeItemResponse> collectYoutubeItem(final String clientId, final String playlistId, final YTMusic.YoutubeItem item) {
		return ControlCenterSource.mapApiUrl("collect_youtube_item", new e_2<String, c_2<YTMusic.CollectYoutubeItemResponse>>() {
			@Override
			public c_2<YTMusic.CollectYoutubeItemResponse> a(String url) {
				final YTMusic.CollectYoutubeItemRequest collectYoutubeItemRequest = RequestFactory.collectYoutubeItemRequest(clientId, playlistId, item);
				return MusicServiceClient.getService().post(url, collectYoutubeItemRequest);
			}
		});
	}

	/**
	 * continuation is an int passed straight through. The first page and later pages differ only
	 * by this value.
	 */
	public static c_2<YTMusic.SearchMoreResponse> searchMore(final String searchString, final YTMusic.SearchType searchType, final int continuation) {
		return ControlCenterSource.mapApiUrl("search_more", new e_2<String, c_2<YTMusic.SearchMoreResponse>>() {
			@Override
			public c_2<YTMusic.SearchMoreResponse> a(String url) {
				final YTMusic.SearchMoreRequest searchMoreRequest = RequestFactory.searchMoreRequest(searchString, searchType, continuation);
				return MusicServiceClient.getService().post(url, searchMoreRequest);
			}
		});
	}

	public static c_2<YTMusic.PolicyResponse> getPolicy() {
		return ControlCenterSource.mapApiUrl("policy", new e_2<String, c_2<YTMusic.PolicyResponse>>() {
			@Override
			public c_2<YTMusic.PolicyResponse> a(String url) {
				final YTMusic.PolicyRequest policyRequest = RequestFactory.policyRequest();
				return MusicServiceClient.getService().post(url, policyRequest);
			}
		});
	}

	public static c_2<YTMusic.HotspotResponse> getSearchHotspot() {
		return ControlCenterSource.mapApiUrl("search_hotspot", new e_2<String, c_2<YTMusic.HotspotResponse>>() {
			@Override
			public c_2<YTMusic.HotspotResponse> a(String url) {
				final YTMusic.HotspotRequest hotspotRequest = RequestFactory.hotspotRequest();
				return MusicServiceClient.getService().post(url, hotspotRequest);
			}
		});
	}

	public static c_2<YTMusic.RelatedPlaylistResponse> getRelatedPlaylist(final String playlistId, final String playlistName, final int flag) {
		return ControlCenterSource.mapApiUrl("related_playlist", new e_2<String, c_2<YTMusic.RelatedPlaylistResponse>>() {
			@Override
			public c_2<YTMusic.RelatedPlaylistResponse> a(String url) {
				final YTMusic.RelatedPlaylistRequest relatedPlaylistRequest = RequestFactory.relatedPlaylistRequest(playlistId, playlistName, flag);
				return MusicServiceClient.getService().post(url, relatedPlaylistRequest);
			}
		});
	}

	public static c_2<YTMusic.InvalidVIDResponse> getInvalidVid(final String vid) {
		return ControlCenterSource.mapApiUrl("invalid_vid", new e_2<String, c_2<YTMusic.InvalidVIDResponse>>() {
			@Override
			public c_2<YTMusic.InvalidVIDResponse> a(String url) {
				final YTMusic.InvalidVIDRequest invalidVIDRequest = RequestFactory.invalidVidRequest(vid);
				return MusicServiceClient.getService().post(url, invalidVIDRequest);
			}
		});
	}

	public static c_2<YTMusic.GcmTokenResponse> registerGcmToken(final String userId, final String gcmToken) {
		return ControlCenterSource.mapApiUrl("gcm_token", new e_2<String, c_2<YTMusic.GcmTokenResponse>>() {
			@Override
			public c_2<YTMusic.GcmTokenResponse> a(String url) {
				final YTMusic.GcmTokenRequest gcmTokenRequest = RequestFactory.gcmTokenRequest(userId, gcmToken);
				return MusicServiceClient.getService().post(url, gcmTokenRequest);
			}
		});
	}

	public static c_2<YTMusic.CategoryDetailResponse> getCategoryDetail(final int categoryId, final int continuation) {
		return ControlCenterSource.mapApiUrl("category_detail", new e_2<String, c_2<YTMusic.CategoryDetailResponse>>() {
			@Override
			public c_2<YTMusic.CategoryDetailResponse> a(String url) {
				final YTMusic.CategoryDetailRequest categoryDetailRequest = RequestFactory.categoryDetailRequest(categoryId, continuation);
				return MusicServiceClient.getService().post(url, categoryDetailRequest);
			}
		});
	}

	public static c_2<YTMusic.TrackResponse> getTrack(final String trackId) {
		return ControlCenterSource.mapApiUrl("track", new e_2<String, c_2<YTMusic.TrackResponse>>() {
			@Override
			public c_2<YTMusic.TrackResponse> a(String url) {
				final YTMusic.TrackRequest trackRequest = RequestFactory.trackRequest(trackId);
				return MusicServiceClient.getService().post(url, trackRequest);
			}
		});
	}

	public static c_2<YTMusic.TopchartResponse> getTopchart(final String region) {
		return ControlCenterSource.mapApiUrl("topchart", new e_2<String, c_2<YTMusic.TopchartResponse>>() {
			@Override
			public c_2<YTMusic.TopchartResponse> a(String url) {
				final YTMusic.TopchartRequest topchartRequest = RequestFactory.topchartRequest(region);
				return MusicServiceClient.getService().post(url, topchartRequest);
			}
		});
	}

	public static c_2<YTMusic.UpdateResponse> getUpdate() {
		return ControlCenterSource.mapApiUrl("update", new e_2<String, c_2<YTMusic.UpdateResponse>>() {
			@Override
			public c_2<YTMusic.UpdateResponse> a(String url) {
				final YTMusic.UpdateRequest updateRequest = RequestFactory.updateRequest();
				return MusicServiceClient.getService().post(url, updateRequest);
			}
		});
	}

	/**
	 * Unlike the other wrappers, feedback does not go through MusicServiceClient.getService(). It
	 * serialises with fastjson, deflates the bytes, posts them with its own client and parses the
	 * reply with Gson.
	 */
	public static c_2<FeedbackResponse> submitFeedback(final String content, final String contact) {
		return ControlCenterSource.mapApiUrl("feedback", new e_2<String, c_2<FeedbackResponse>>() {
			@Override
			public c_2<FeedbackResponse> a(String url) {
				// Every failure, including encoding, network, null client and parse errors, is
				// caught. The exception is handed to c_2.a instead of being thrown.
				try {

					FeedbackRequest feedbackRequest = new FeedbackRequest();
					// Client and device info are read when the callback runs, not when
					// submitFeedback is called.
					feedbackRequest.setClientInfo(RequestFactory.buildClientInfo());
					feedbackRequest.setDeviceInfo(RequestFactory.buildDeviceInfo());
					feedbackRequest.setContent(content);
					feedbackRequest.setContactInfo(contact);
					String requestJson = JSON.toJSONString(feedbackRequest);
					// The charset is named explicitly so the compressed bytes do not depend on the
					// platform default. The checked UnsupportedEncodingException falls into the
					// catch below.
					byte[] compressedBytes = DeflateCodec.compress(requestJson.getBytes("utf-8"));

					// Accept is application/json here because the reply is parsed as plain JSON.
					// If createClient returned null, the call below throws NullPointerException
					// and ends up in the catch.
					v httpClient = MusicServiceClient.createClient("application/json");
					// Content-Type is octet-stream both in the header and in the body's media
					// type, matching the deflated payload. The interceptor in createClient also
					// sets the same header.
					y request = new y.a_2()
							.a(url)
							.a("Content-Type", "application/octet-stream")
							.a(z.a(t.a("application/octet-stream"), compressedBytes))
							.a();
					// The response is obtained inside this callback, so the network round trip
					// runs on whichever thread invokes it.
					aa response = httpClient.a(request).a();
					String responseString = response.g().f();
					// An empty body makes Gson return null rather than throw, so feedbackResponse
					// can be null here.
					FeedbackResponse feedbackResponse = new Gson().fromJson(responseString, FeedbackResponse.class);
					return c_2.a(feedbackResponse);
				} catch (Exception e) {
					e.printStackTrace();
					return c_2.a(e);
				}
			}
		});
	}

	/* Subscription */

	public static j subscribeUpdatePlaylistMeta(String playlistId, b_2<YTMusic.UpdatePlaylistMetaResponse> onNext, b_2<Throwable> onError) {
		// The flag is fixed at 2; call updatePlaylistMeta directly to send another value.
		return RequestScheduler.subscribeIoThenMainWithError(updatePlaylistMeta(playlistId, 2), onNext, onError);
	}

	public static j subscribeUpdateAlbumMeta(String albumId, b_2<YTMusic.UpdateAlbumMetaResponse> onNext, b_2<Throwable> onError) {
		// Same fixed flag of 2 as the playlist variant.
		return RequestScheduler.subscribeIoThenMainWithError(updateAlbumMeta(albumId, 2), onNext, onError);
	}
}
