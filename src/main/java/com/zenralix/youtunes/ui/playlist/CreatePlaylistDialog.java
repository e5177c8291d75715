/*
 * Asks the user for a playlist name and creates it on the server under the given user's id. The
 * user info arrives as protobuf bytes in the arguments and is parsed back in onCreateView.
 * Confirming a non-empty name shows a blocking progress dialog and sends the request; on success
 * the new playlist is added to ProfileCache and the dialog closes unless detached. Showing,
 * cancelling and confirming are logged with the source passed to newInstance.
 */
package com.zenralix.youtunes.ui.playlist;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AppCompatDialog;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;
import android.widget.Toast;

import com.google.protobuf.InvalidProtocolBufferException;
import com.zenralix.free.music.R;
import com.zenralix.youtunes.MusicApp;
import com.zenralix.youtunes.network2.MusicApi;
import com.zenralix.youtunes.databinding.CreatePlaylistBinding;
import com.zenralix.youtunes.datasource.RequestFactory;
import com.zenralix.youtunes.datasource.model.YTMusic.CreatePlaylistResponse;
import com.zenralix.youtunes.datasource.model.YTMusic.UserInfo;
import com.zenralix.youtunes.network.NetworkErrorReporter;
import com.zenralix.youtunes.network.RequestScheduler;
import com.zenralix.youtunes.track.EventLogger;
import com.zenralix.youtunes.ui.profile.ProfileCache;
import com.zenralix.youtunes.utility.UIHelper;

import rx.functions.Action1;
import rx.Subscription;

public class CreatePlaylistDialog extends DialogFragment implements View.OnClickListener {

    private CreatePlaylistBinding binding;

    /**
     * Current create request; replaced on each confirm and cancelled in onDestroyView.
     */
    private Subscription request;
    private UserInfo userInfo;
    private String source;
    /**
     * Recreated on every showProgress; hideProgress dismisses whichever was made last.
     */
    private ProgressDialog progressDialog;

    /**
     * userInfo must be non-null, as it is serialized here with toByteArray.
     */
    public static CreatePlaylistDialog newInstance(UserInfo userInfo, String source) {
        Bundle args = new Bundle();

        CreatePlaylistDialog fragment = new CreatePlaylistDialog();
        args.putByteArray("EXTRA_USER_INFO", userInfo.toByteArray());
        args.putString("EXTRA_SOURCE", source);
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        byte[] userInfoData = getArguments().getByteArray("EXTRA_USER_INFO");
        // If parsing fails the trace is printed and userInfo is not assigned.
        try {
            userInfo = UserInfo.parseFrom(userInfoData);
        } catch (InvalidProtocolBufferException e) {
            e.printStackTrace();
        }
        binding = DataBindingUtil.inflate(LayoutInflater.from(getActivity()), R.layout.create_playlist, container, false);
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        binding.cancelButton.setOnClickListener(this);
        binding.confirmButton.setOnClickListener(this);
        // The keyboard's enter or Go key does not submit: a non-empty name only hides the
        // keyboard, an empty one shows a reminder, and both consume the event.
        binding.nameInput.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_NULL || actionId == EditorInfo.IME_ACTION_GO) {
                    if (!TextUtils.isEmpty(binding.nameInput.getText().toString())) {
                        UIHelper.hideSystemKeyBoard(getActivity(), v);
                    } else {
                        Toast.makeText(getActivity(), getContext().getResources().getString(R.string.create_playlist_input_empty_words_remind), Toast.LENGTH_SHORT).show();
                    }
                    return true;
                }
                return false;
            }
        });
        binding.nameInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            // Sets the binding's visible flag and picks between the two text styles by whether the
            // field holds any text.
            @Override
            public void afterTextChanged(Editable s) {
                binding.setVisible(!TextUtils.isEmpty(s.toString()));
                binding.nameInput.setTextAppearance(getActivity(),!TextUtils.isEmpty(s.toString()) ? R.style.TextAppearance_Song:R.style.TextAppearance_Artist);
            }
        });
        binding.closeButton.setOnClickListener(this);
        source = getArguments().getString("EXTRA_SOURCE");
        EventLogger.logSourceOnly("event_show_create_playlist", source);
        // The field starts empty, so the flag starts off to match.
        binding.setVisible(false);
        return binding.getRoot();

    }

    @Override
    public int getTheme() {
        return com.facebook.ads.R.style.Theme_AppCompat_Dialog;
    }

    /**
     * Builds an AppCompatDialog with the theme from getTheme and no title bar.
     */
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        final AppCompatDialog dialog = new AppCompatDialog(getActivity(), getTheme());
        dialog.supportRequestWindowFeature(Window.FEATURE_NO_TITLE);
        return dialog;
    }

    /**
     * Cancel closes without creating; confirm needs a non-empty name; close only clears the input,
     * which the text watcher then reflects in the flag and style.
     */
    @Override
    public void onClick(View v) {
        if (v == binding.cancelButton) {
            dismiss();
            EventLogger.logSourceCopy("event_create_playlist_cancel", source);
        } else if (v == binding.confirmButton) {
            String playlistName = binding.nameInput.getText().toString();
            if (!TextUtils.isEmpty(playlistName)) {
                UIHelper.hideSystemKeyBoard(getActivity(), binding.nameInput);
                createPlaylist(playlistName);
                EventLogger.logNamedSource("event_create_playlist_create", source, playlistName);
            } else {
                Toast.makeText(MusicApp.getInstance(), R.string.create_playlist_input_empty_words_remind, Toast.LENGTH_SHORT).show();
            }
        } else if (v == binding.closeButton) {
            binding.nameInput.setText("");
        }
    }

    /**
     * Progress is shown before the request, and as the dialog is non-cancelable it blocks input
     * until a callback hides it. Status zero adds the playlist built from the returned id, the
     * name and userInfo to ProfileCache; any other status or a transport error shows a failure
     * toast and leaves this dialog open for another try.
     */
    private void createPlaylist(final String playlistName) {
        showProgress();
        cancelRequest(request);
        request = RequestScheduler.subscribeIoThenMainWithError(
                MusicApi.createPlaylist(playlistName, userInfo.getLbeId()), new Action1<CreatePlaylistResponse>() {
                    @Override
                    public void call(CreatePlaylistResponse response) {
                        hideProgress();
                        if (response.getStatusCode() == 0) {
                            Toast.makeText(MusicApp.getInstance(), R.string.create_playlist_success, Toast.LENGTH_SHORT).show();
                            ProfileCache.getInstance().addPlaylistInfo2(RequestFactory.buildPlaylistInfo(response.getId(), playlistName, userInfo));

                            // The response may arrive after the fragment has saved its state, so
                            // the state-loss variant is used; a detached fragment is not
                            // dismissed.
                            if (!isDetached())
                                dismissAllowingStateLoss();
                        } else {
                            Toast.makeText(MusicApp.getInstance(), R.string.create_playlist_failed, Toast.LENGTH_SHORT).show();
                            EventLogger.logHttpError("createPlaylist", "httpcodefail", String.valueOf(response.getStatusCode()));
                        }
                    }
                }, new NetworkErrorReporter("createPlaylist") {
                    @Override
                    public void call(Throwable throwable) {
                        Toast.makeText(MusicApp.getInstance(), R.string.create_playlist_failed, Toast.LENGTH_SHORT).show();
                        hideProgress();
                        super.call(throwable);
                    }
                });
    }

    /**
     * Cancelling here keeps callbacks from touching views that are gone; the progress dialog is
     * its own window, so it is hidden too.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        cancelRequest(request);
        hideProgress();
    }

    private void showProgress() {
        // Non-cancelable, so the back key cannot close it while the request runs.
        progressDialog = new ProgressDialog(getActivity(), R.style.ProgressDialog);
        progressDialog.setIndeterminate(true);
        progressDialog.setCancelable(false);
        progressDialog.show();
    }

    /**
     * progressDialog is null until the first showProgress, and onDestroyView calls this even when
     * nothing was shown.
     */
    private void hideProgress() {
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
    }

    /**
     * Null when no request has been made yet.
     */
    private void cancelRequest(Subscription request) {
        if (request != null) {
            request.unsubscribe();
        }
    }
}
