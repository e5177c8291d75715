/*
 * Shows the current track's cover through data binding and keeps it in step with
 * PlaybackController. onCreateView binds the current track and registers playerListener, whose
 * onTrackChanged rebinds. onDestroyView clears the cover image and unregisters the listener so a
 * torn-down view gets no further updates.
 */
package com.zenralix.youtunes.ui.playback;

import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zenralix.free.music.R;
import com.zenralix.youtunes.databinding.PlayerCoverItemBinding;
import com.zenralix.youtunes.datasource.model.YTMusic.TrackInfo;
import com.zenralix.youtunes.ui.base.NetworkAwareFragment;

public class PlayerCoverFragment extends NetworkAwareFragment {
    private PlayerCoverItemBinding binding;

    /**
     * One listener object per fragment, so onDestroyView removes the same instance that
     * onCreateView added.
     */
    private PlaybackController.PlaybackListener playerListener = new PlaybackController.PlaybackListenerAdapter(){

        @Override
        public void onTrackChanged(TrackInfo currentTrack) {
            super.onTrackChanged(currentTrack);
            bindTrack(currentTrack);
        }

    };

    public static PlayerCoverFragment newInstance() {
        Bundle arguments = new Bundle();
        PlayerCoverFragment fragment = new PlayerCoverFragment();
        fragment.setArguments(arguments);
        return fragment;
    }

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated with no parent, so layout params from container are not applied here; the
        // fragment framework adds the returned root to the container.
        binding = DataBindingUtil.inflate(inflater, R.layout.player_cover_item, null, false);
        bindTrack(PlaybackController.getInstance().getCurrentTrack());
        PlaybackController.getInstance().addListener(playerListener);
        return binding.getRoot();
    }

    private void bindTrack(TrackInfo trackInfo) {
        // A null track leaves the previous one shown; binding is also skipped once the fragment is
        // detached or its activity is finishing.
        if (trackInfo == null || !isAdded() || getActivity().isFinishing()) {
            return;
        }
        binding.setTrack(trackInfo);
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // binding is still null if onCreateView never ran.
        if (binding != null) {
            clearImage(binding.coverView);
        }
        PlaybackController.getInstance().removeListener(playerListener);
    }
}
