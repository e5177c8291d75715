/*
 * Shows the playback queue as a full-screen overlay with transport, play-mode and favourite
 * controls, all driven through the shared PlaybackController singleton. onCreate binds the queue
 * to a MultiTypeAdapter and registers this activity as a playback listener and a favourites
 * listener with ProfileCache; onDestroy removes both. Controller callbacks refresh the list, the
 * queue count, the play/pause state and the favourite state. Taps call into the controller and may
 * then open an ad screen. The overlay closes itself when the queue empties, playback resets, the
 * activity stops or it receives a new intent.
 */
package com.zenralix.youtunes.ui.playback;

import android.animation.Animator;
import android.animation.LayoutTransition;
import android.animation.ObjectAnimator;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.res.Resources;
import android.databinding.DataBindingUtil;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.Toast;

import com.zenralix.free.music.R;
import com.zenralix.youtubeplayer.YoutubePlayer;
import com.zenralix.youtunes.MusicApp;
import com.zenralix.youtunes.ad.manager.AdListener2;
import com.zenralix.youtunes.ad.manager.AdManager;
import com.zenralix.youtunes.databinding.NowPlayingSongItemBinding;
import com.zenralix.youtunes.databinding.PlaylistLayoutBinding;
import com.zenralix.youtunes.datasource.RequestFactory;
import com.zenralix.youtunes.datasource.model.YTMusic;
import com.zenralix.youtunes.network.NetworkErrorReporter;
import com.zenralix.youtunes.network.RequestScheduler;
import com.zenralix.youtunes.network2.MusicApi;
import com.zenralix.youtunes.track.EventLogger;
import com.zenralix.youtunes.ui.adapter.base.BindingViewHolder;
import com.zenralix.youtunes.ui.adapter.base.ItemBinder;
import com.zenralix.youtunes.ui.adapter.base.MultiTypeAdapter;
import com.zenralix.youtunes.ui.base.LBEActivity;
import com.zenralix.youtunes.ui.login.InsetAdActivity;
import com.zenralix.youtunes.ui.login.LoginActivity;
import com.zenralix.youtunes.ui.profile.ProfileCache;
import com.zenralix.youtunes.utility.UIHelper;
import com.zenralix.youtunes.widgets.LBEToast;
import com.taltevel.ads.AdError2;
import com.taltevel.ads.formats.AdInfo;

import rx.Subscription;

import java.util.List;

public class NowPlayingActivity extends LBEActivity implements View.OnClickListener, PlaybackController.PlaybackListener {

	private PlaybackController playbackManager;
	private MultiTypeAdapter trackAdapter;

	private PlaylistLayoutBinding binding;
	private AdListener2 adCallback;

	private Dialog watchDialog;

	/**
	 * Indexed by PlayMode.getValue(), so each mode's value must lie in 0..3.
	 */
	private int[] modeIcons = new int[]{
			R.drawable.ic_shuffle_off,
			R.drawable.ic_play_mode_random,
			R.drawable.ic_play_mode_list_loop,
			R.drawable.ic_play_mode_single
	};

	/**
	 * Callbacks read this field when they fire, not when their request starts, so they dismiss the
	 * dialog from the most recent favourite tap.
	 */
	private ProgressDialog progressDialog;
	/**
	 * Holds only the latest favourite request; onDestroy passes it to unsubscribeSafely and clears
	 * it.
	 */
	private Subscription subscription;

	/**
	 * Recomputes the heart for whichever track is current each time the cached favourites list
	 * changes.
	 */
	private ProfileCache.TracksListener favoriteListener = new ProfileCache.TracksListener() {
		@Override
		public void onTracksChanged(List<YTMusic.TrackInfo> favoriteTracks) {
			YTMusic.TrackInfo currentTrack = PlaybackController.getInstance().getCurrentTrack();
			if (null != currentTrack)
				updateFavoriteStatus2(currentTrack.getVid());
		}
	};

	/**
	 * Adapter position of the row bound as the current track, set by SongItemBinder.bindItem so
	 * onStateChange can redraw just that row; stays 0 until such a row is bound.
	 */
	private int currentPosition = 0;

	@Override protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		playbackManager = PlaybackController.getInstance();
		// Nothing is shown unless the floating player window is up and the queue has at least one
		// track; returning here also skips initAds.
		if (!playbackManager.isWindowShowing() || playbackManager.getQueue().size() <= 0) {
			finish();
			return;
		}

		// Any failure while binding views closes the screen instead of crashing; initAds below
		// still runs afterwards.
		try {
			binding = DataBindingUtil.setContentView(this, R.layout.playlist_layout);

			List<YTMusic.TrackInfo> list = PlaybackController.getInstance().getQueue();
			trackAdapter = new MultiTypeAdapter(list, 1);
			trackAdapter.register(YTMusic.TrackInfo.class, new SongItemBinder());
			binding.recyclerView.setAdapter(trackAdapter);

			binding.btnNext.setOnClickListener(this);
			binding.btnPrevious.setOnClickListener(this);
			binding.btnPlayMode.setOnClickListener(this);
			binding.btnPlayPause.setOnClickListener(this);
			binding.btnFavorite.setOnClickListener(this);
			binding.ivYoutubeBrand.setOnClickListener(this);

			playbackManager.addListener(this);
			ProfileCache.getInstance().addTracksListener(favoriteListener);

			// The binding's position variable receives the queue size, not an index, and is reset
			// to the size after each queue change below.
			binding.setPosition(playbackManager.getQueue().size());
			setFinishOnTouchOutside(true);
			getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);

			binding.coordinatorLayout.setOnClickListener(view -> finish());

			// Side padding is 6.7% of the screen width, e.g. a 1080 px wide screen gives (int)
			// 72.36 = 72 px on each side.
			int padding = (int) (getResources().getDisplayMetrics().widthPixels * 0.067);
			binding.playlistControl.setPadding(padding, 0, padding, 0);

			binding.setPlaying(playbackManager.isPlaying());

			if (null != playbackManager.getCurrentTrack())
				updateFavoriteStatus2(playbackManager.getCurrentTrack().getVid());
			setupLayoutTransition();
			binding.btnPlayMode.setImageResource(modeIcons[playbackManager.getPlayMode().getValue()]);

			// Runs 200 ms later, after the list has had time to lay out; the index is checked
			// against the queue size at that moment, so a queue that shrank in the meantime is not
			// scrolled past its end.
			binding.recyclerView.postDelayed(new Runnable() {
				@Override public void run() {
					RecyclerView.LayoutManager lm = binding.recyclerView.getLayoutManager();
					if (lm instanceof LinearLayoutManager) {
						LinearLayoutManager linearLayoutManager = (LinearLayoutManager) lm;
						int position = playbackManager.getQueueIndex();
						int totalSize = playbackManager.getQueue().size();
						if (position < totalSize) {
							// Brings the current track's row to the top edge, then switches the
							// manager to fill from the end.
							linearLayoutManager.scrollToPositionWithOffset(position, 0);
							linearLayoutManager.setStackFromEnd(true);
						}
					}
				}
			}, 200);

			EventLogger.logBareEvent("event_show_float_play_list");
		} catch (Exception e) {
			finish();
		}

		initAds();
	}

	/**
	 * Staggers every change type by 100 ms and fades appearing children in, so children added,
	 * removed or resized inside playlistContent animate one after another.
	 */
	private void setupLayoutTransition() {
		LayoutTransition transition = new LayoutTransition();
		transition.setStagger(LayoutTransition.CHANGE_APPEARING, 100);
		transition.setStagger(LayoutTransition.CHANGE_DISAPPEARING, 100);
		transition.setStagger(LayoutTransition.APPEARING, 100);
		transition.setStagger(LayoutTransition.DISAPPEARING, 100);
		transition.setStagger(LayoutTransition.CHANGING, 100);
		// The target is null because LayoutTransition applies the animator to each appearing
		// child; the duration copies the transition's default for APPEARING.
		Animator appear = ObjectAnimator.ofFloat(null, "alpha", 0, 1).setDuration(transition.getDuration(LayoutTransition.APPEARING));
		transition.setAnimator(LayoutTransition.APPEARING, appear);
		binding.playlistContent.setLayoutTransition(transition);
	}

	/**
	 * The overlay never survives going to the background: stopping finishes it, which leads to the
	 * onDestroy cleanup.
	 */
	@Override protected void onStop() {
		super.onStop();
		finish();
	}

	@Override public boolean shouldTintStatusBar() {
		return false;
	}

	/**
	 * Requests ad slot 20, the same slot showInsetAd checks before opening the ad screen.
	 */
	private void initAds() {
		adCallback = new AdListener2() {
			@Override public void onAdsLoaded(List<AdInfo> adInfoList) {

			}

			@Override public void onAdLoaded(AdInfo adInfo) {

			}

			@Override public void onError(AdError2 error) {

			}
		};
		AdManager.getInstance().requestAd(20);
	}

	/**
	 * Dismisses an open watch dialog, detaches both listeners registered in onCreate and ends the
	 * pending favourite request, so no callback reaches this destroyed activity.
	 */
	@Override protected void onDestroy() {
		super.onDestroy();
		if (watchDialog != null && watchDialog.isShowing()) watchDialog.dismiss();
		playbackManager.removeListener(this);
		ProfileCache.getInstance().removeTracksListener(favoriteListener);

		unsubscribeSafely(subscription);
		subscription = null;
	}

	/**
	 * Passing 0 for both animations closes the overlay without a transition; the exits in this
	 * class all go through here.
	 */
	@Override public void finish() {
		super.finish();
		overridePendingTransition(0, 0);
	}

	@Override protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		finish();
	}

	@Override public void onProgress(int videoPosition, double percent, int duration) {

	}

	/**
	 * An empty queue closes the screen. Otherwise the whole list is redrawn so the highlight moves
	 * to the new current row, and the count and heart follow the new track; a null track leaves
	 * the heart as it was.
	 */
	@Override public void onTrackChanged(YTMusic.TrackInfo track) {
		if (playbackManager.getQueue().size() > 0) {
			trackAdapter.notifyDataSetChanged();
			binding.setPosition(playbackManager.getQueue().size());
			if (track != null) updateFavoriteStatus2(track.getVid());
		} else {
			finish();
		}
	}

	/**
	 * Rebinds only the row recorded as current rather than the whole list, and does nothing while
	 * the activity is finishing.
	 */
	@Override public void onStateChange(YoutubePlayer.PlaybackState state) {
		if (!isFinishing()) {
			trackAdapter.notifyItemChanged(currentPosition);
		}
	}

	@Override public void onQualityChanged(YoutubePlayer.Quality quality) {

	}

	/**
	 * Besides the new mode icon and the count, the adapter is handed the controller's queue list
	 * again.
	 */
	@Override public void onModeChanged(PlayQueue.PlayMode playMode) {
		binding.btnPlayMode.setImageResource(modeIcons[playMode.getValue()]);
		List<YTMusic.TrackInfo> list = PlaybackController.getInstance().getQueue();
		trackAdapter.setItems(list);
		binding.setPosition(playbackManager.getQueue().size());
	}

	@Override public void onQueueChanged() {

	}

	@Override public void onReset() {
		finish();
	}

	@Override public void onPausedChanged(boolean isPaused) {
		if (!isFinishing()) {
			binding.setPlaying(!isPaused);
		}
	}

	/**
	 * The ad screen opens only when canShow returns 0 for slot 20 and an ad is already loaded;
	 * textType (1 next, 2 previous, 3 pause, 4 row tap) is both logged and passed as the textFlag
	 * extra.
	 */
	private void showInsetAd(int textType) {
		EventLogger.logNowPlayingButton(textType);

		int pos = 20;
		if (AdManager.getInstance().canShow(pos, true) == 0) {
			if (AdManager.getInstance().getAd(pos) != null) {
				Intent intent = new Intent(this, InsetAdActivity.class);
				intent.putExtra("textFlag", textType);
				intent.putExtra("EXTRA_SOURCE", "byWindowList");
				startActivity(intent);
			}
		}
	}

	@Override public void onClick(View view) {
		if (view == binding.btnNext) {
			playbackManager.playNext();
			showInsetAd(1);
		} else if (view == binding.btnPrevious) {
			playbackManager.playPreviousOrRestart();
			showInsetAd(2);
		} else if (view == binding.btnPlayPause) {
			// Any state other than PAUSED or ENDED counts as playing and is paused. An ENDED track
			// is first sought to 0 so it restarts instead of resuming at its end. Resuming logs
			// button 5 and shows no ad.
			YoutubePlayer.PlaybackState state = playbackManager.getPlayerState2();
			if (state != YoutubePlayer.PlaybackState.PAUSED && state != YoutubePlayer.PlaybackState.ENDED) {
				playbackManager.pause();
				showInsetAd(3);
			} else {
				if (state == YoutubePlayer.PlaybackState.ENDED) {
					playbackManager.seekTo2(0);
				}
				playbackManager.playCurrent();
				EventLogger.logNowPlayingButton(5);
			}

		} else if (view == binding.btnFavorite) {
			// Without a loaded user profile, the tap opens login and closes the overlay, and no
			// request is sent.
			if (ProfileCache.getInstance().getUserInfoResponse() == null) {
				// 未登录时
				LoginActivity.start(this, "byFloatingNowplaying");
				finish();
				return;
			}
			final YTMusic.TrackInfo track = playbackManager.getCurrentTrack();
			ProfileCache profileCache = ProfileCache.getInstance();
			if (track != null) {
				boolean isFavorite = profileCache.containsVid(track.getVid());
				// The logged flag is the state after the tap, the opposite of isFavorite.
				EventLogger.logFavoriteChange("event_float_playlist_favorite", track.getId(), !isFavorite);
				if (isFavorite) {
					progressDialog = showProgressDialog(null);
					// Removal goes through ProfileCache. On success the heart is recomputed and
					// the profile refreshed; either outcome dismisses the progress dialog.
					subscription = profileCache.removeTracksFromPlaylist(new ProfileCache.UpdateCallback() {

						@Override
						public void onSuccess() {
							dismissProgressDialog(progressDialog);
							updateFavoriteStatus2(track.getVid());
							ProfileCache.getInstance().refreshUserInfo();
							Resources resources = getResources();
							LBEToast
									.show4(
											MusicApp.getInstance(), resources.getString(R.string.remove_favorite_song_success),
											resources.getDrawable(R.drawable.ic_favorite_border_toast), Toast.LENGTH_SHORT
									)
									.show();
						}

						@Override
						public void onError(Throwable error) {
							dismissProgressDialog(progressDialog);
							LBEToast.show2(MusicApp.getInstance(), R.string.remove_favorite_song_failed, Toast.LENGTH_SHORT).show();
						}
					}, track);
				} else {
					progressDialog = showProgressDialog(null);
					// Tracks that parse into a YoutubeItem are collected directly through
					// MusicApi; a null item falls back to ProfileCache.addTracksToPlaylist further
					// down.
					final YTMusic.YoutubeItem item = RequestFactory.parseYoutubeItem(track);
					if (item != null) {
						String userId = getLbeUserId();
						String playlistId = profileCache.getDefaultPlaylistId();
						// Both a user id and a default playlist id are required; if either is
						// empty, no request is made and the failure toast shows at once.
						if (!TextUtils.isEmpty(userId) && !TextUtils.isEmpty(playlistId)) {
							// Runs the request on an I/O thread and delivers the response or error
							// on the main thread, so both callbacks may touch views.
							subscription = RequestScheduler.subscribeIoThenMainWithError(
									MusicApi.collectYoutubeItem(userId, playlistId, item),
									new rx.functions.Action1<YTMusic.CollectYoutubeItemResponse>() {
										@Override
										public void call(YTMusic.CollectYoutubeItemResponse response) {
											dismissProgressDialog(progressDialog);
											// Status code 0 is the only success; any other code is
											// logged with the API name and shown as a failure
											// toast.
											if (response.getStatusCode() == 0) {
												YTMusic.TrackInfo trackInfo = RequestFactory.buildTrackInfo(item, response.getTrackId());
												updateFavoriteStatus2(trackInfo.getVid());
												ProfileCache.getInstance().addLocalFavoriteTrack2(trackInfo);
												// The track rebuilt with the server's track id is
												// removed from the queue, and onTrackChanged is
												// called by hand to redraw the list, count and
												// heart. If the queue is now empty, that call closes
												// the screen.
												playbackManager.removeFromQueue(trackInfo);
												onTrackChanged(trackInfo);
												LBEToast
														.show4(
																MusicApp.getInstance(), getResources().getString(R.string.add_favorite_song_success),
																getResources().getDrawable(R.drawable.ic_favorite_toast), Toast.LENGTH_SHORT
														)
														.show();
												ProfileCache.getInstance().refreshUserInfo();
											} else {
												EventLogger.logHttpError("collectYoutubeItem", "httpcodefail", String.valueOf(response.getStatusCode()));
												LBEToast.show2(MusicApp.getInstance(), R.string.add_favorite_song_failed, Toast.LENGTH_SHORT).show();
											}
										}
									},
									new NetworkErrorReporter("collectYoutubeItem") {
										@Override
										public void call(Throwable error) {
											dismissProgressDialog(progressDialog);
											LBEToast.show2(MusicApp.getInstance(), R.string.add_favorite_song_failed, Toast.LENGTH_SHORT).show();
											// Runs the reporter's own handling after the UI
											// cleanup, so the error is still reported under
											// "collectYoutubeItem".
											super.call(error);
										}
									}
							);
						} else {
							dismissProgressDialog(progressDialog);
							LBEToast.show2(MusicApp.getInstance(), R.string.add_favorite_song_failed, Toast.LENGTH_SHORT).show();
						}
					} else {
						subscription = profileCache.addTracksToPlaylist(new ProfileCache.UpdateCallback() {

							@Override
							public void onSuccess() {
								dismissProgressDialog(progressDialog);
								updateFavoriteStatus2(track.getVid());
								Resources resources = getResources();
								LBEToast.show4(
										MusicApp.getInstance(), resources.getString(R.string.add_favorite_song_success),
										resources.getDrawable(R.drawable.ic_favorite_toast), Toast.LENGTH_SHORT
								)
										.show();
								ProfileCache.getInstance().refreshUserInfo();
							}

							@Override
							public void onError(Throwable error) {
								dismissProgressDialog(progressDialog);
								LBEToast.show2(MusicApp.getInstance(), R.string.add_favorite_song_failed, Toast.LENGTH_SHORT).show();
							}
						}, track);
					}
				}
			}
		} else if (view == binding.btnPlayMode) {
			// next() steps to the following mode. The icon and the R.array.play_mode_toast entry
			// are both picked by the new mode's value, so the array needs an entry for each value.
			PlayQueue.PlayMode codePlayMode = playbackManager.getPlayMode().next();
			playbackManager.setPlayMode(codePlayMode);
			binding.btnPlayMode.setImageResource(modeIcons[codePlayMode.getValue()]);
			showToast(getResources().getStringArray(R.array.play_mode_toast)[codePlayMode.getValue()]);
		} else if (view == binding.ivYoutubeBrand) {
			YTMusic.TrackInfo track = PlaybackController.getInstance().getCurrentTrack();
			if (track != null) {
				// Kept in a field so onDestroy can dismiss it if it is still open.
				watchDialog = UIHelper.showYoutubeWatchDialog(this, track, "byFloatingNowplaying", false);
			}
		}
	}

	/**
	 * Three outcomes. No user profile leaves the button enabled but unfilled, so a tap leads to
	 * login. A profile with favourites loaded and a non-empty vid enables it, filled when the vid
	 * is cached. A profile whose favourites are not loaded, or an empty vid, disables it and
	 * removes its click listener.
	 */
	private void updateFavoriteStatus2(String vid) {
		boolean isFavorite = false;
		boolean enable = true;
		ProfileCache profileCache = ProfileCache.getInstance();
		if (profileCache.getUserInfoResponse() != null) {
			if (profileCache.getFavoriteTracksResponse() != null && !TextUtils.isEmpty(vid)) {
				isFavorite = profileCache.containsVid(vid);
			} else {
				enable = false;
			}
		}
		Log.d("NowPlaying", "updateFavoriteStatus() enable:" + enable + " isFavorite:" + isFavorite);

		binding.setExpanded(enable);
		binding.setFavorite(isFavorite);
		if (enable) {
			binding.btnFavorite.setOnClickListener(this);
		} else {
			binding.btnFavorite.setOnClickListener(null);
		}
	}

	private void showToast(String msg) {
		LBEToast.show3(MusicApp.getInstance(), msg, Toast.LENGTH_SHORT).show();
	}

	/**
	 * Used when deleting a row empties the queue, so the player stops along with the overlay.
	 */
	private void stopPlaybackAndFinish() {
		PlaybackController.getInstance().stopPlayback("byFloatingNowplaying");
		finish();
	}

	/**
	 * Binds each queued track to a now_playing_song_item row: highlights the current track, plays
	 * a row on tap and removes it through its delete button.
	 */
	private class SongItemBinder extends ItemBinder<YTMusic.TrackInfo, NowPlayingSongItemBinding> {
		private int highlightColor = Color.parseColor("#FC5672");

		public SongItemBinder() {
		}

		@Override protected int getLayoutId() {
			return R.layout.now_playing_song_item;
		}

		@Override protected int getVariableId() {
			return 76;
		}

		@Override protected void bindItem(final BindingViewHolder<NowPlayingSongItemBinding> holder, final YTMusic.TrackInfo track) {
			super.bindItem(holder, track);
			final NowPlayingSongItemBinding binding = holder.getBinding();

			// With no controller or no current track, each row gets the plain colours and a hidden
			// indicator.
			if (playbackManager == null || playbackManager.getCurrentTrack() == null) {
				binding.ivPlayIndicator.setVisibility(View.GONE);
				binding.setTextColor(Color.BLACK);
				binding.setArtistTextColor(getResources().getColor(R.color.black_alpha_66));
			} else {
				// Compared by reference, so only the exact object the controller holds as current
				// is highlighted, not an equal copy.
				if (track == playbackManager.getCurrentTrack()) {
					binding.ivPlayIndicator.setVisibility(View.VISIBLE);
					binding.setTextColor(highlightColor);
					binding.setArtistTextColor(highlightColor);
					currentPosition = holder.getAdapterPosition();
				} else {
					binding.ivPlayIndicator.setVisibility(View.GONE);
					binding.setTextColor(Color.BLACK);
					binding.setArtistTextColor(getResources().getColor(R.color.black_alpha_66));
				}
			}
			// The row's playing variable comes from RequestFactory.isYoutubeTrack, not from the
			// player state.
			binding.setPlaying(RequestFactory.isYoutubeTrack(track));

			holder.itemView.setOnClickListener(new View.OnClickListener() {
				@Override public void onClick(View view) {
					// Playback starts only when PlaybackActivity.canStartPlayback allows it, but
					// the ad check with text type 4 runs either way.
					if (PlaybackActivity.canStartPlayback(NowPlayingActivity.this)) {
						playbackManager.playTrack(track);
						NowPlayingActivity.this.binding.setPosition(playbackManager.getQueue().size());
					}
					showInsetAd(4);
				}
			});
			binding.btnDelete.setOnClickListener(new View.OnClickListener() {
				@Override public void onClick(View view) {
					playbackManager.removeTrack(track);
					// Removing the last track, or removing one while finishing, stops playback and
					// closes the overlay. Otherwise the whole list and the count are refreshed,
					// because the rows after the removed one shift.
					if (isFinishing() || playbackManager.getQueue().size() <= 0) {
						stopPlaybackAndFinish();
					} else {
						trackAdapter.notifyDataSetChanged();
						NowPlayingActivity.this.binding.setPosition(playbackManager.getQueue().size());
					}
				}
			});
		}
	}
}
