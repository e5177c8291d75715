/*
 * Confirms and carries out the removal of one track from one playlist. newInstance packs the
 * protobuf TrackInfo and PlaylistInfo into the arguments as byte arrays, and onCreateView parses
 * them back and wires the OK and cancel buttons. OK sends a playlist update that removes the
 * track's id; after a response the dialog sends a local broadcast of the track and dismisses
 * itself, and onDismiss then finishes the host activity. onDestroyView closes the progress dialog
 * and drops the pending request.
 */
package com.zenralix.youtunes.ui.manage;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.support.v4.content.LocalBroadcastManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Toast;

import com.google.protobuf.InvalidProtocolBufferException;
import com.zenralix.free.music.R;
import com.zenralix.youtunes.MusicApp;
import com.zenralix.youtunes.network2.MusicApi;
import com.zenralix.youtunes.databinding.DeleteTrackFromPlaylistBinding;
import com.zenralix.youtunes.datasource.model.YTMusic.PlaylistInfo;
import com.zenralix.youtunes.datasource.model.YTMusic.TrackInfo;
import com.zenralix.youtunes.datasource.model.YTMusic.UpdatePlaylistResponse;
import com.zenralix.youtunes.network.NetworkErrorReporter;
import com.zenralix.youtunes.network.RequestScheduler;
import com.zenralix.youtunes.track.EventLogger;
import com.zenralix.youtunes.ui.profile.ProfileCache;
import com.zenralix.youtunes.widgets.LBEToast;

import rx.Subscription;

import java.util.ArrayList;

public class RemoveTrackDialogFragment extends DialogFragment implements View.OnClickListener {

    /**
     * The same key names the extra of the local broadcast, where it carries the removed track's
     * bytes.
     */
    private static final String EXTRA_TRACK_INFO = "EXTRA_TRACK_INFO";
    private static final String EXTRA_PLAYLIST_INFO = "EXTRA_PLAYLIST_INFO";
    private static final String EXTRA_LBE_ID = "EXTRA_LBE_ID";
    private static final String EXTRA_SOURCE = "EXTRA_SOURCE";
    private DeleteTrackFromPlaylistBinding binding;

    private TrackInfo trackInfo;
    private PlaylistInfo playlistInfo;
    private String lbeId;
    private String source;

    private Subscription updateRequest;
    private ProgressDialog progressDialog;

    /**
     * Both messages are stored through toByteArray, so they must be non-null, and onCreateView
     * restores them with parseFrom.
     */
    public static RemoveTrackDialogFragment newInstance(String lbeId, TrackInfo trackInfo, PlaylistInfo playlistInfo, String source) {
        Bundle bundle = new Bundle();
        RemoveTrackDialogFragment fragment = new RemoveTrackDialogFragment();
        bundle.putString(EXTRA_LBE_ID, lbeId);
        bundle.putByteArray(EXTRA_TRACK_INFO, trackInfo.toByteArray());
        bundle.putByteArray(EXTRA_PLAYLIST_INFO, playlistInfo.toByteArray());
        bundle.putString(EXTRA_SOURCE, source);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        return super.onCreateDialog(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        binding = DataBindingUtil.inflate(inflater, R.layout.delete_track_from_playlist, container, false);
        // The title feature is requested here, before the fragment's view becomes the dialog
        // content, as Android requires for requestWindowFeature.
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        byte[] trackInfoBytes = getArguments().getByteArray(EXTRA_TRACK_INFO);
        byte[] playlistInfoBytes = getArguments().getByteArray(EXTRA_PLAYLIST_INFO);
        lbeId = getArguments().getString(EXTRA_LBE_ID);
        try {
            trackInfo = TrackInfo.parseFrom(trackInfoBytes);
            playlistInfo = PlaylistInfo.parseFrom(playlistInfoBytes);
        } catch (InvalidProtocolBufferException e) {
            e.printStackTrace();
        }
        String text = getString(R.string.confirm_delete_track_from_playlist_message);
        binding.setText(text);
        binding.cancelButton.setOnClickListener(this);
        binding.okButton.setOnClickListener(this);
        source = getArguments().getString(EXTRA_SOURCE);
        return binding.getRoot();
    }

    @Override
    public void onClick(View view) {
        if (view == binding.cancelButton) {
            dismiss();
        } else if (view == binding.okButton) {
            // The subscription is kept so that onDestroyView can cancel it.
            updateRequest = removeTrack(lbeId, playlistInfo, trackInfo);
        }
    }

    /**
     * Shows the progress dialog, then sends an update for the playlist with null as the third
     * argument and a one-element list holding the track id.
     */
    private Subscription removeTrack(String lbeId, final PlaylistInfo playlistInfo, final TrackInfo trackInfo) {
        progressDialog = showProgressDialog();
        ArrayList<String> removeList = new ArrayList<>(1);
        removeList.add(trackInfo.getId());
        return RequestScheduler.subscribeIoThenMainWithError(MusicApi.updatePlaylist(lbeId, playlistInfo.getId(), null, removeList),
                new rx.functions.Action1<UpdatePlaylistResponse>() {
                    @Override
                    public void call(UpdatePlaylistResponse updatePlaylistResponse) {
                        dismissProgressDialog(progressDialog);
                        // Status code 0 means success: the track is also removed by id from the
                        // locally cached favorites before the success toast names the track and
                        // the playlist.
                        if (updatePlaylistResponse.getStatusCode() == 0) {
                            ProfileCache.getInstance().removeLocalFavoriteTrack2(trackInfo.getId());
                            String text = getResources().getString(R.string.delete_track_to_playlist_success, trackInfo.getName(), playlistInfo.getName());
                            LBEToast.show3(MusicApp.getInstance(),
                                    text, Toast.LENGTH_SHORT).show();
                        } else {
                            String text = getResources().getString(R.string.delete_track_to_playlist_failed, trackInfo.getName());
                            LBEToast.show3(MusicApp.getInstance(),
                                    text, Toast.LENGTH_SHORT).show();
                            EventLogger.logHttpError("updatePlaylist", "httpcodefail", String.valueOf(updatePlaylistResponse.getStatusCode()));
                        }
                        // The broadcast goes out after both a success and a non-zero status, but
                        // not after a thrown error; listeners find the track bytes under the
                        // EXTRA_TRACK_INFO key.
                        Intent intent = new Intent("com.zenralix.youtunes.delete_track_action");
                        intent.putExtra(EXTRA_TRACK_INFO, trackInfo.toByteArray());
                        LocalBroadcastManager.getInstance(getContext()).sendBroadcast(intent);
                        // dismissAllowingStateLoss avoids an IllegalStateException when the
                        // response arrives after the fragment's state has been saved.
                        dismissAllowingStateLoss();
                    }
                }, new NetworkErrorReporter("updatePlaylist") {
                    @Override
                    public void call(Throwable throwable) {
                        // On the error path the progress dialog closes and the failure toast
                        // shows, with no cache change and no broadcast.
                        dismissProgressDialog(progressDialog);
                        String text = getResources().getString(R.string.delete_track_to_playlist_failed, trackInfo.getName());
                        LBEToast.show3(MusicApp.getInstance(),
                                text, Toast.LENGTH_SHORT).show();
                        // As on the success path, this dismissal is allowed even after the
                        // fragment state has been saved.
                        dismissAllowingStateLoss();
                        super.call(throwable);
                    }
                });
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        Activity activity = getActivity();
        if (activity != null) {
            activity.finish();
        }
    }

    @Override
    public void onDestroyView() {
        // Runs on teardown even if no request was made, since both helpers accept null.
        super.onDestroyView();
        dismissProgressDialog(progressDialog);
        cancelRequest(updateRequest);
    }

    public void cancelRequest(Subscription request) {
        // The null check is needed because updateRequest stays null until OK is tapped.
        if (request != null) {
            request.unsubscribe();
        }
    }

    public ProgressDialog showProgressDialog() {
        // Creates a new themed dialog on each call; setCancelable(false) keeps the back button
        // from closing it while the request runs.
        ProgressDialog progressDialog = new ProgressDialog(getActivity(), R.style.ProgressDialog);
        progressDialog.setIndeterminate(true);
        progressDialog.setCancelable(false);
        progressDialog.show();
        return progressDialog;
    }

    public void dismissProgressDialog(@Nullable ProgressDialog progressDialog) {
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
    }
}
