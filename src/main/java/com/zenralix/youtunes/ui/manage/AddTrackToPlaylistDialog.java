/*
 * Lets the user add one track to one of their own playlists, or open a dialog to create a new
 * playlist. The track, the id of a playlist to leave out and a source tag come from the fragment
 * arguments. onCreateView fills the list from ProfileCache at once, then refills it whenever
 * ProfileCache reports new user info, until onDestroyView unregisters. A playlist click sends
 * either an update-playlist request or, when the track maps to a YouTube item, a collect request;
 * a progress dialog stays up until a callback or onDestroyView closes it. Any dismissal of this
 * dialog also finishes the hosting activity.
 */
package com.zenralix.youtunes.ui.manage;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Toast;

import com.zenralix.free.music.R;
import com.zenralix.youtunes.MusicApp;
import com.zenralix.youtunes.databinding.AddTrackToPlaylistBinding;
import com.zenralix.youtunes.databinding.AddTrackToPlaylistCreateItemBinding;
import com.zenralix.youtunes.databinding.AddTrackToPlaylistItemBinding;
import com.zenralix.youtunes.datasource.RequestFactory;
import com.zenralix.youtunes.datasource.model.YTMusic;
import com.zenralix.youtunes.network.NetworkErrorReporter;
import com.zenralix.youtunes.network.RequestScheduler;
import com.zenralix.youtunes.network2.MusicApi;
import com.zenralix.youtunes.track.EventLogger;
import com.zenralix.youtunes.ui.adapter.base.MultiTypeAdapter;
import com.zenralix.youtunes.ui.adapter.base.BindingViewHolder;
import com.zenralix.youtunes.ui.adapter.base.ItemBinder;
import com.zenralix.youtunes.ui.playlist.CreatePlaylistDialog;
import com.zenralix.youtunes.ui.profile.ProfileCache;
import com.zenralix.youtunes.widgets.LBEToast;

import rx.Subscription;
import rx.functions.Action1;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class AddTrackToPlaylistDialog extends DialogFragment implements ProfileCache.UserInfoListener {

    /**
     * Replaced by a new adapter each time populatePlaylists runs with a non-null response.
     */
    private MultiTypeAdapter adapter;
    private AddTrackToPlaylistBinding binding;
    /**
     * Set on every populatePlaylists call; the playlist click handler reads the user id from it.
     */
    private YTMusic.UserInfoResponse userInfoResponse;
    // adapter position of the first own playlist, -1 if it is not listed
    private int selectedIndex = -1;

    private YTMusic.TrackInfo trackInfo;
    /**
     * Id of a playlist to leave out of the list, usually the one the track is already in; when it
     * is null no playlist id matches it, so nothing is left out.
     */
    private String playlistId;
    private ProgressDialog progressDialog;
    private String source;
    /**
     * Latest request started from a click; onDestroyView cancels it so its callbacks stop arriving
     * after the view is gone.
     */
    private Subscription subscription;

    /**
     * The track is stored as protobuf bytes because a Bundle cannot hold the message object
     * itself; onCreateView parses it back.
     */
    public static AddTrackToPlaylistDialog newInstance(YTMusic.TrackInfo trackInfo, String playlistId, String source) {
        Bundle arguments = new Bundle();
        AddTrackToPlaylistDialog dialogFragment = new AddTrackToPlaylistDialog();
        arguments.putByteArray("EXTRA_TRACK_INFO", trackInfo.toByteArray());
        arguments.putString("EXTRA_PLAYLIST_ID", playlistId);
        arguments.putString("EXTRA_SOURCE", source);
        dialogFragment.setArguments(arguments);
        return dialogFragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // If parsing fails the error is only printed and trackInfo stays null, so the playlist
        // click handler does nothing.
        try {
            trackInfo = YTMusic.TrackInfo.parseFrom(getArguments().getByteArray("EXTRA_TRACK_INFO"));
        } catch (Exception e) {
            e.printStackTrace();
        }
        playlistId = getArguments().getString("EXTRA_PLAYLIST_ID");
        source = getArguments().getString("EXTRA_SOURCE");
        binding = DataBindingUtil.inflate(LayoutInflater.from(getActivity()), R.layout.add_track_to_playlist, container, false);
        // Shows cached user info right away; if the cache is still empty, nothing is bound until
        // onUserInfoUpdated delivers a response.
        populatePlaylists(ProfileCache.getInstance().getUserInfoResponse(), playlistId);
        // The listener is registered before the fetch is requested, so a result from that fetch is
        // still delivered to onUserInfoUpdated.
        ProfileCache.getInstance().addUserInfoListener(this);
        ProfileCache.getInstance().fetchUserInfo(null);
        // Asked for here, in onCreateView, so the title bar is removed before the dialog window is
        // given its content.
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        return binding.getRoot();
    }

    /**
     * Builds the rows: the create-playlist string first, then the user's own playlists other than
     * playlistId. Example: own playlists A and B with playlistId null gives rows [create, A, B]
     * and selectedIndex 1; with playlistId equal to A's id it gives [create, B], and selectedIndex
     * stays -1.
     */
    private void populatePlaylists(YTMusic.UserInfoResponse userInfoResponse, String playlistId) {
        this.userInfoResponse = userInfoResponse;
        if (this.userInfoResponse != null) {
            // The playlists are copied into a new list so the iterator below removes entries from
            // the copy and leaves the response's own list unchanged.
            List<YTMusic.PlaylistInfo> playlists = new ArrayList<>(this.userInfoResponse.getPlaylistInfoList().size());
            playlists.addAll(this.userInfoResponse.getPlaylistInfoList());
            Iterator<YTMusic.PlaylistInfo> iter = playlists.iterator();
            ProfileCache profileCache = ProfileCache.getInstance();
            while (iter.hasNext()) {
                if (!profileCache.isOwnPlaylist(iter.next())) {
                    iter.remove();
                }
            }
            List<Object> menuItems = new ArrayList<>(playlists.size() + 1);
            // The String at adapter position 0 is the create row; the String.class binder below
            // renders it.
            menuItems.add(getString(R.string.create_playlist));
            selectedIndex = -1;
            if (playlists != null) {
                for (int i = 0, size = playlists.size(); i < size; i++) {
                    YTMusic.PlaylistInfo playlist = playlists.get(i);
                    if (!TextUtils.equals(playlist.getId(), playlistId)) {
                        menuItems.add(playlist);
                        // Only the first own playlist, at position 0 of the filtered list, can set
                        // selectedIndex, and only if it was not excluded; it then sits at adapter
                        // position 1, behind the create row.
                        if (i == 0) {
                            selectedIndex = 1;
                        }
                    }
                }
            }
            adapter = new MultiTypeAdapter(menuItems, 2);
            adapter.register(String.class, new CreatePlaylistItemBinder());
            adapter.register(YTMusic.PlaylistInfo.class, new PlaylistItemBinder());
            binding.recyclerView.setAdapter(adapter);
        }
    }

    @Override
    public void onUserInfoUpdated(YTMusic.UserInfoResponse userInfoResponse) {
        populatePlaylists(userInfoResponse, playlistId);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        // finish activity
        Activity activity = getActivity();
        if (activity != null) {
            activity.finish();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        ProfileCache.getInstance().removeUserInfoListener(this);
        if (subscription != null) {
            subscription.unsubscribe();
            subscription = null;
        }
        dismissProgress(progressDialog);
    }

    /**
     * Sends a one-track update request for the chosen playlist and returns the subscription so the
     * caller can keep it for cancelling; the progress dialog is shown first and stored in the
     * field that both callbacks close.
     */
    private Subscription addTrackToPlaylist(String userId, YTMusic.TrackInfo trackInfo, final YTMusic.PlaylistInfo playlistInfo, final boolean boostSelection) {
        progressDialog = showProgress();
        ArrayList<String> trackIds = new ArrayList<>(1);
        trackIds.add(trackInfo.getId());
        return RequestScheduler.subscribeIoThenMainWithError(MusicApi.updatePlaylist(
                userId, playlistInfo.getId(), trackIds, null),
                new Action1<YTMusic.UpdatePlaylistResponse>() {
                    @Override
                    public void call(YTMusic.UpdatePlaylistResponse updatePlaylistResponse) {
                        dismissProgress(progressDialog);
                        // A status code of 0 means success; any other code shows a failure toast
                        // and logs the code as an HTTP error, and the dialog stays open so the
                        // user can retry.
                        if (updatePlaylistResponse.getStatusCode() == 0) {
                            if (boostSelection) {
                                // Only a click on the first own playlist (see selectedIndex) also
                                // hands the track to addLocalFavoriteTrack2.
                                ProfileCache.getInstance().addLocalFavoriteTrack2(trackInfo);
                            }
                            String toastText = getResources().getString(R.string.add_track_to_playlist_success, playlistInfo.getName());
                            LBEToast.show3(MusicApp.getInstance(), toastText, Toast.LENGTH_SHORT).show();
                            // The response can arrive after the host has saved its state, where a
                            // plain dismiss would throw. Dismissing here also finishes the
                            // activity through onDismiss.
                            dismissAllowingStateLoss();
                        } else {
                            LBEToast.show2(MusicApp.getInstance(), R.string.add_track_to_playlist_failed, Toast.LENGTH_SHORT).show();
                            EventLogger.logHttpError("updatePlaylist", "httpcodefail", String.valueOf(updatePlaylistResponse.getStatusCode()));
                        }
                    }
                },
                new NetworkErrorReporter("updatePlaylist") {
                    @Override
                    public void call(Throwable throwable) {
                        dismissProgress(progressDialog);
                        // The failure toast is shown before NetworkErrorReporter handles the
                        // throwable.
                        LBEToast.show2(MusicApp.getInstance(), R.string.add_track_to_playlist_failed, Toast.LENGTH_SHORT).show();
                        super.call(throwable);
                    }
                });
    }

    /**
     * YouTube counterpart of addTrackToPlaylist: sends the YouTube item rather than a track id,
     * and on success uses the track id the server returns.
     */
    private Subscription collectYoutubeItem(String userId, final YTMusic.PlaylistInfo playlistInfo, final boolean boostSelection, final YTMusic.YoutubeItem youtubeItem) {
        progressDialog = showProgress();
        return RequestScheduler.subscribeIoThenMainWithError(MusicApi.collectYoutubeItem(
                userId, playlistInfo.getId(), youtubeItem),
                new Action1<YTMusic.CollectYoutubeItemResponse>() {
                    @Override
                    public void call(YTMusic.CollectYoutubeItemResponse collectYoutubeItemResponse) {
                        dismissProgress(progressDialog);
                        if (collectYoutubeItemResponse.getStatusCode() == 0) {
                            if (boostSelection) {
                                // A YouTube item has no track id of its own, so a TrackInfo is
                                // built from the item and the id in the response before it is
                                // passed to addLocalFavoriteTrack2.
                                YTMusic.TrackInfo track = RequestFactory.buildTrackInfo(youtubeItem, collectYoutubeItemResponse.getTrackId());
                                ProfileCache.getInstance().addLocalFavoriteTrack2(track);
                            }
                            String toastText = getResources().getString(R.string.add_track_to_playlist_success, playlistInfo.getName());
                            LBEToast.show3(MusicApp.getInstance(), toastText, Toast.LENGTH_SHORT).show();
                            dismissAllowingStateLoss();
                        } else {
                            EventLogger.logHttpError("collectYoutubeItem", "httpcodefail", String.valueOf(collectYoutubeItemResponse.getStatusCode()));
                            LBEToast.show2(MusicApp.getInstance(), R.string.add_track_to_playlist_failed, Toast.LENGTH_SHORT).show();
                        }
                    }
                },
                new NetworkErrorReporter("collectYoutubeItem") {
                    @Override
                    public void call(Throwable throwable) {
                        dismissProgress(progressDialog);
                        LBEToast.show2(MusicApp.getInstance(), R.string.add_track_to_playlist_failed, Toast.LENGTH_SHORT).show();
                        super.call(throwable);
                    }
                });
    }

    /**
     * Binds the String row at position 0; a click opens the create-playlist dialog.
     */
    private class CreatePlaylistItemBinder extends ItemBinder<String, AddTrackToPlaylistCreateItemBinding> {

        @Override
        protected int getLayoutId() {
            return R.layout.add_track_to_playlist_create_item;
        }

        @Override
        protected int getVariableId() {
            // data binding variable id of the item
            return 71;
        }

        @Override
        protected void bindItem(BindingViewHolder<AddTrackToPlaylistCreateItemBinding> holder, final String item) {
            super.bindItem(holder, item);
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // If ProfileCache has no user info yet, the click is ignored.
                    YTMusic.UserInfo userInfo = ProfileCache.getInstance().getUserInfo();
                    if (userInfo != null) {
                        showCreatePlaylistDialog(userInfo);
                    }
                }
            });
        }
    }

    private class PlaylistItemBinder extends ItemBinder<YTMusic.PlaylistInfo, AddTrackToPlaylistItemBinding> {

        @Override
        protected int getLayoutId() {
            return R.layout.add_track_to_playlist_item;
        }

        @Override
        protected int getVariableId() {
            return 49;
        }

        @Override
        protected void bindItem(final BindingViewHolder<AddTrackToPlaylistItemBinding> holder, final YTMusic.PlaylistInfo item) {
            super.bindItem(holder, item);
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Depends on userInfoResponse having been set; rows only exist after
                    // populatePlaylists ran with a non-null response.
                    String userId = userInfoResponse.getUserInfo().getLbeId();
                    // True only for the row at selectedIndex. Example: rows [create, A, B] with
                    // selectedIndex 1: clicking A (position 1) gives true, clicking B (position 2)
                    // gives false; with selectedIndex -1 it is always false.
                    final boolean boostSelection = selectedIndex != -1 && holder.getAdapterPosition() == selectedIndex;
                    if (!TextUtils.isEmpty(userId) && trackInfo != null) {
                        // A null result means the track is not a YouTube item, so it goes through
                        // the update-playlist request by track id.
                        YTMusic.YoutubeItem youtubeItem = RequestFactory.parseYoutubeItem(trackInfo);
                        if (youtubeItem == null) {
                            // Each click replaces the stored subscription with the new request.
                            subscription = addTrackToPlaylist(userId, trackInfo, item, boostSelection);
                        } else {
                            subscription = collectYoutubeItem(userId, item, boostSelection, youtubeItem);
                        }
                    }
                }
            });
        }
    }

    /**
     * Uses the child fragment manager so the create dialog belongs to this dialog fragment rather
     * than to the activity.
     */
    private void showCreatePlaylistDialog(YTMusic.UserInfo userInfo) {
        FragmentTransaction ft = getChildFragmentManager().beginTransaction();
        // Any earlier instance under the same tag is removed synchronously, so at most one create
        // dialog exists.
        Fragment prev = getChildFragmentManager().findFragmentByTag("create_playlist");
        if (prev != null) {
            ft.remove(prev).commitNowAllowingStateLoss();
        }

        CreatePlaylistDialog dialogFragment = CreatePlaylistDialog.newInstance(userInfo, source);
        dialogFragment.show(getChildFragmentManager(), "create_playlist");
    }

    /**
     * Non-cancelable, so the user cannot dismiss it while a request runs; only dismissProgress
     * closes it.
     */
    public ProgressDialog showProgress() {
        ProgressDialog progressDialog = new ProgressDialog(getActivity(), R.style.ProgressDialog);
        progressDialog.setIndeterminate(true);
        progressDialog.setCancelable(false);
        progressDialog.show();
        return progressDialog;
    }

    /**
     * Tolerates null and dialogs that are already closed, so the callbacks and onDestroyView can
     * all call it.
     */
    public void dismissProgress(ProgressDialog progressDialog) {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }
}
