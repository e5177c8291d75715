/*
 * Runs the intro screen: a looping background video, an auto-advancing pager of text pages, and a
 * login panel that hosts GoogleFacebookLoginFragment as a child. The arguments supply the source
 * and whether to open directly on the login panel. The pager's adapter reports a huge count and
 * wraps positions modulo the real page count, while a Handler task advances it unless the user is
 * touching it or login is showing. showLoginPanel switches between the intro panel and the login
 * child, guarded by the transitioning flag. check lets the host close the login panel, and
 * activity results are passed on to the login child.
 */
package com.zenralix.youtunes.ui.login;

import android.animation.Animator;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.databinding.DataBindingUtil;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.zenralix.free.music.R;
import com.zenralix.youtunes.databinding.IntroBinding;
import com.zenralix.youtunes.databinding.IntroTextPageBinding;
import com.zenralix.youtunes.prefs.ConfigPreferences;
import com.zenralix.youtunes.track.EventLogger;
import com.zenralix.youtunes.ui.base.BooleanProvider;
import com.zenralix.youtunes.ui.base.NetworkAwareFragment;
import com.zenralix.youtunes.utility.AnimationUtil;
import com.zenralix.youtunes.utility.UIHelper;
import com.yqritc.scalablevideoview.ScalableType;

import java.io.IOException;


public class IntroFragment extends NetworkAwareFragment implements MediaPlayer.OnCompletionListener,
        MediaPlayer.OnErrorListener, MediaPlayer.OnPreparedListener, View.OnClickListener, View.OnTouchListener,
        BooleanProvider {

    private IntroBinding binding;
    private IntroPagerAdapter pagerAdapter;
    private GoogleFacebookLoginFragment loginFragment;
    private Handler handler = new Handler();
    private String source;
    /**
     * Playback position saved in onPause so onResume can continue from it; zero means nothing to
     * restore.
     */
    private int videoPosition;
    private Animator transitionAnimator;
    /**
     * True while a panel switch is running; showLoginPanel ignores calls until it clears.
     */
    private boolean transitioning = false;
    /**
     * Defaults to true when the argument is absent, and then auto-advance never starts.
     */
    private boolean directlyLogin = true;
    /**
     * Set by onTouch while a finger is down on the pager, so auto-advance does not fight a swipe.
     */
    private boolean touching = false;
    /**
     * Zero until the first onPrepared computes it from the page count.
     */
    private int autoAdvanceDelay;

    /**
     * Reposts itself after every run, so it keeps ticking until onDestroy removes it. While the
     * user is touching or the login panel is shown it skips the page change but still reschedules.
     * Removing pending copies first keeps only one copy queued.
     */
    private Runnable autoAdvanceTask = new Runnable() {
        @Override
        public void run() {
            handler.removeCallbacks(autoAdvanceTask);
            if (!touching && loginFragment == null) {
                binding.viewPager.setCurrentItem(binding.viewPager.getCurrentItem() + 1, true);
            }
            handler.postDelayed(autoAdvanceTask, autoAdvanceDelay);
        }
    };

    public static IntroFragment newInstance(Bundle arguments) {
        IntroFragment fragment = new IntroFragment();
        fragment.setArguments(arguments);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        binding = DataBindingUtil.inflate(inflater, R.layout.intro, null, false);
        // getArguments must be non-null here; newInstance is expected to be given the bundle.
        source = getArguments().getString("EXTRA_SOURCE");
        directlyLogin = getArguments().getBoolean("EXTRA_DIRECTLY_LOGIN", true);
        ConfigPreferences.getInstance().readInt("version_code");
        binding.setDirectlyLogin(directlyLogin);
        UIHelper.setViewPagerScrollSmooth(binding.viewPager);
        binding.viewPager.setOnTouchListener(this);
        setupVideo();
        setupPager();
        binding.startNowButton.setOnClickListener(this);
        binding.skipButton.setOnClickListener(this);
        // After recreation the child manager has already restored the "login" child, so the
        // reference is picked up again and the panel reopens shown instead of creating a second
        // child.
        if (savedInstanceState != null) {
            Fragment fragment = getChildFragmentManager().findFragmentByTag("login");
            if (fragment != null) {
                loginFragment = (GoogleFacebookLoginFragment) fragment;
            }
        }
        if (loginFragment != null) {
            showLoginPanel(true, false);
        } else {
            showLoginPanel(directlyLogin, false);
        }
        return binding.getRoot();
    }

    /**
     * Loads the raw intro clip, cropped to fill and looping. prepareAsync returns at once and
     * playback starts in onPrepared. An IOException is only printed, leaving the video unprepared.
     */
    private void setupVideo() {
        try {
            binding.videoView.setRawData(R.raw.intro);
            binding.videoView.setScalableType(ScalableType.CENTER_CROP);
            binding.videoView.setOnCompletionListener(this);
            binding.videoView.setOnErrorListener(this);
            binding.videoView.setLooping(true);
            binding.videoView.prepareAsync(this);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    private void setupPager() {
        pagerAdapter = new IntroPagerAdapter(getActivity(), getChildFragmentManager());
        binding.viewPager.setOffscreenPageLimit(1);
        binding.viewPager.setAdapter(pagerAdapter);
        // The indicator is sized to the real page count, not the adapter's huge getCount.
        binding.pageIndicator.setIndicatorSize(pagerAdapter.getPageCount());
        binding.pageIndicator.setCurrentPosition(0);
        binding.viewPager.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // Maps the endless pager position back to a real page; with 3 pages, position 7
                // gives 7 % 3 = 1.
                int p = position % pagerAdapter.getPageCount();
                binding.pageIndicator.setCurrentPosition(p);
            }
        });
    }

    /**
     * When the login panel is open, closes it with animation and returns true; otherwise returns
     * false and leaves the event to the caller.
     */
    @Override
    public boolean check() {
        if (loginFragment != null) {
            showLoginPanel(false, true);
            return true;
        }
        return false;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                touching = false;
                break;
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_MOVE:
                touching = true;
                break;
        }
        // Returning false lets the pager still handle the gesture; this listener only tracks the
        // touching flag.
        return false;
    }

    @Override
    public void onClick(View v) {
        // Both buttons close the hosting activity; they differ only in the event they log.
        if (v == binding.startNowButton) {
            if (isAdded()) {
                getActivity().finish();
                EventLogger.logSourceCopy("event_intro_start_now", source);
            }
        } else if (v == binding.skipButton) {
            if (isAdded()) {
                getActivity().finish();
                EventLogger.logSourceCopy("event_login_skip", source);
            }
        }
    }

    /**
     * show adds the login child tagged "login" if it is absent and hides the intro panel; !show
     * removes the child and shows the panel again. A call made while a transition is running is
     * dropped rather than queued.
     */
    private void showLoginPanel(boolean show, boolean animated) {
        if (transitioning) {
            return;
        }

        transitioning = true;
        if (show) {
            FragmentManager fm = getChildFragmentManager();
            if (loginFragment == null) {
                loginFragment = GoogleFacebookLoginFragment.newInstance(source);
                fm.beginTransaction()
                        .setCustomAnimations(R.anim.fade_in, R.anim.fade_out, R.anim.fade_in, R.anim.fade_out)
                        .replace(R.id.login_container, loginFragment, "login")
                        .commit();
            }
            // Animated: a 250 ms fade-out, after which the panel becomes GONE and the guard
            // clears. Without animation the panel becomes INVISIBLE at once.
            if (animated) {
                transitionAnimator = AnimationUtil.createFadeAnimator(binding.introPanel, 250,
                        AnimationUtil.FADE_OUT, new Runnable() {
                            @Override
                            public void run() {
                                transitionAnimator = null;
                                binding.introPanel.setVisibility(View.GONE);
                                transitioning = false;
                            }
                        }, 1f, 0f);
                transitionAnimator.start();
            } else {
                binding.introPanel.setVisibility(View.INVISIBLE);
                transitioning = false;
            }
        } else {
            if (loginFragment != null) {
                getChildFragmentManager().beginTransaction()
                        .setCustomAnimations(R.anim.fade_in, R.anim.fade_out, R.anim.fade_in, R.anim.fade_out)
                        .remove(loginFragment)
                        .commit();
                // Cleared right after the remove is committed, so check and autoAdvanceTask treat
                // the panel as closed from now on.
                loginFragment = null;
            }
            if (animated) {
                // The 300 ms fade-in starts from alpha 0 and the panel is made visible at once so
                // the fade can be seen; the guard clears when the animator finishes.
                transitionAnimator = AnimationUtil.createFadeAnimator(binding.introPanel, 300,
                        AnimationUtil.FADE_IN, new Runnable() {
                            @Override
                            public void run() {
                                transitionAnimator = null;
                                transitioning = false;
                            }
                        }, 0f, 1f);
                transitionAnimator.start();
                binding.introPanel.setVisibility(View.VISIBLE);
            } else {
                binding.introPanel.setVisibility(View.VISIBLE);
                transitioning = false;
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The first start comes from onPrepared; this only resumes a position saved by onPause.
        if (videoPosition > 0) {
            binding.videoView.seekTo(videoPosition);
            binding.videoView.start();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (binding.videoView.isPlaying()) {
            videoPosition = binding.videoView.getCurrentPosition();
            binding.videoView.pause();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Without this, the self-reposting task would keep running and touching the pager after
        // destruction.
        handler.removeCallbacks(autoAdvanceTask);
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        Log.i("IntroFragment", "onCompletion()-->");
    }

    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        Log.i("IntroFragment", "onError()-->what:" + what + " extra:" + extra);
        // For a dead media server the player is released and set up again from scratch, and true
        // marks the error as handled. Other errors return false, which under MediaPlayer's
        // contract makes it call onCompletion.
        if (what == MediaPlayer.MEDIA_ERROR_SERVER_DIED) {
            binding.videoView.release();
            setupVideo();
            return true;
        }
        return false;
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        Log.i("IntroFragment", "onPrepared()--start-->");
        binding.videoView.start();
        // Auto-advance runs only when the intro opened on its pages rather than directly on login.
        if (!directlyLogin) {
            handler.removeCallbacks(autoAdvanceTask);
            if (autoAdvanceDelay == 0) {
                // Spreads about 20 seconds over all pages; with 4 pages the delay is 5000 ms and
                // the first advance comes after 5500 ms. A later prepare, such as after a media
                // server restart, keeps the delay and reposts after only 500 ms.
                autoAdvanceDelay = 20000 / pagerAdapter.getPageCount();
                handler.postDelayed(autoAdvanceTask, autoAdvanceDelay + 500);
            } else {
                handler.postDelayed(autoAdvanceTask, 500);
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results reach the login child this way, and it then passes them to its Google and
        // Facebook helpers.
        if (loginFragment != null) {
            loginFragment.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * One pager page showing the title and description passed in through its arguments.
     */
    public static class IntroTextPageFragment extends NetworkAwareFragment {
        private IntroTextPageBinding binding;

        public static IntroTextPageFragment newInstance(String title, String description) {
            Bundle args = new Bundle();
            IntroTextPageFragment fragment = new IntroTextPageFragment();
            args.putString("EXTRA_TITLE", title);
            args.putString("EXTRA_DESCRIPTION", description);
            fragment.setArguments(args);
            return fragment;
        }

        @Override
        public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
            binding = DataBindingUtil.inflate(inflater, R.layout.intro_text_page_item, null, false);
            Bundle args = getArguments();
            binding.setTitle(args.getString("EXTRA_TITLE"));
            binding.setDescription(args.getString("EXTRA_DESCRIPTION"));
            return binding.getRoot();
        }
    }

    /**
     * Builds pages from the string arrays intro_titles and intro_descriptions, which have matching
     * indices.
     */
    private static class IntroPagerAdapter extends FragmentStatePagerAdapter {

        private String[] titles;
        private String[] descriptions;

        public IntroPagerAdapter(Context context, FragmentManager fm) {
            super(fm);
            Resources res = context.getResources();
            titles = res.getStringArray(R.array.intro_titles);
            descriptions = res.getStringArray(R.array.intro_descriptions);
            // Titles and descriptions must have equal lengths, or construction throws
            // AssertionError. getPageCount uses titles alone.
            if (titles.length != descriptions.length) throw new AssertionError();
        }

        public int getPageCount() {
            return titles.length;
        }

        @Override
        public int getCount() {
            // A near-endless count lets the pager keep moving forward, which autoAdvanceTask
            // depends on; real pages repeat through getItem's wrap.
            return Integer.MAX_VALUE;
        }

        @Override
        public Fragment getItem(int position) {
            // Wraps to a real index; with 3 pages, position 5 shows page 2. An empty titles array
            // would throw ArithmeticException here.
            int p = position % getPageCount();
            return IntroTextPageFragment.newInstance(titles[p], descriptions[p]);
        }
    }
}
