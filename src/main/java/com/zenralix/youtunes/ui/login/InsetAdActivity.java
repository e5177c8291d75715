/*
 * Shows a full-screen native ad from AdManager for a page id chosen by the EXTRA_SOURCE extra.
 * onCreate maps the source to a page id (for bySplash the id is read from enterPageId) and fetches
 * the ad for that page. If there is no ad, the activity finishes at once. Otherwise it registers a
 * listener for the page and builds the view either immediately or, when exitFlag is set, 400 ms
 * later through InsetAdHandler. setupView either hands a source-11 ad to InterstitialShower and
 * finishes, or inflates the layout, sets margins, buttons and action text by source, page and
 * textFlag, and adds a VNativeAdView.
 */
package com.zenralix.youtunes.ui.login;

import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenralix.free.music.R;
import com.zenralix.youtunes.databinding.InsetLayoutBinding;
import com.zenralix.youtunes.ad.manager.AdListener2;
import com.zenralix.youtunes.ad.manager.AdManager;
import com.zenralix.youtunes.track.EventLogger;
import com.zenralix.youtunes.ui.base.LBEActivity;
import com.zenralix.youtunes.utility.NetworkUtils;
import com.zenralix.youtunes.utility.WeakHandler;
import com.taltevel.ads.AdError2;
import com.taltevel.ads.formats.AdInfo;
import com.taltevel.ads.formats.VNativeAdView;
import com.taltevel.ads.internal.clicks.InterstitialShower;

import java.util.List;

/**
 * Full-page native ad shown after the splash or from playback screens. It closes through its enter
 * or close view, or as soon as AdManager reports a click on an ad of the same page.
 */
public class InsetAdActivity extends LBEActivity implements AdListener2 {

    private InsetLayoutBinding binding;
    private AdInfo nativeAd;
    /**
     * pageId stays 0 when EXTRA_SOURCE matches none of the four known values, and the ad is then
     * looked up for page 0.
     */
    private int pageId;
    private int textFlag = 0; //for enterPageId=19 or 20. 0-default, 1-nextSong, 2-preSong, 3-pauseSong
    /**
     * setupView and addNativeAd read source to choose margins, visible buttons and which ad sign
     * to show.
     */
    private String source;

    /**
     * The handler is used only to defer setupView when exitFlag is set.
     */
    private InsetAdHandler handler;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        handler = new InsetAdHandler(this);

        source = getIntent().getStringExtra("EXTRA_SOURCE");
        // TextUtils.equals accepts null, so a missing EXTRA_SOURCE simply matches no branch.
        if (TextUtils.equals(source, "bySplash")) {
            pageId = getIntent().getIntExtra("enterPageId", 0);
        } else if (TextUtils.equals(source, "byPlayWindow")) {
            pageId = 14;
        } else if (TextUtils.equals(source, "byPlayActivity")) {
            pageId = 19;
        } else if (TextUtils.equals(source, "byWindowList")) {
            pageId = 20;
        }
        textFlag = getIntent().getIntExtra("textFlag", 0);
        nativeAd = AdManager.getInstance().getAd(pageId);
        if (nativeAd != null) {
            // source 11 is shown as an interstitial instead of a native view
            if (nativeAd.getSource() != 11) {
                // Registering this activity lets AdManager callbacks for the page reach
                // onAdLoaded, which finishes the screen. onDestroy removes the registration again.
                AdManager.getInstance().addListener(pageId, this);
            } else {
                // For these ads the listener comes from AdManager itself and this activity is not
                // registered, so AdManager callbacks never finish it.
                AdManager.getInstance().addListener(pageId,
                        AdManager.getInstance().prepareListener(pageId));
            }
            boolean exitFlag = getIntent().getBooleanExtra("exitFlag", false);
            if (exitFlag) {
                // The delayed message goes through InsetAdHandler, which drops it if the activity
                // is already finishing.
                handler.sendEmptyMessageDelayed(InsetAdHandler.MSG_SETUP_VIEW, 400);
            } else {
                setupView();
            }
        } else {
            finish();
        }
    }

    private void setupView() {
        // A source-11 ad is handed to InterstitialShower, and the activity closes without
        // inflating any layout.
        if (nativeAd.getSource() == 11) {
            InterstitialShower.showInterstitial(nativeAd);
            finish();
        } else {
            binding = DataBindingUtil.setContentView(this, R.layout.inset_layout);
            FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) binding.root.getLayoutParams();
            // Splash, play-activity and window-list entries get a 56 dp top margin. Any other
            // source, such as byPlayWindow, gets 16 dp.
            if (TextUtils.equals(source, "bySplash")
                    || TextUtils.equals(source, "byPlayActivity")
                    || TextUtils.equals(source, "byWindowList")) {
                params.topMargin = NetworkUtils.dpToPx(this, 56);
            } else {
                params.topMargin = NetworkUtils.dpToPx(this, 16);
            }
            binding.root.setLayoutParams(params);
            binding.enterView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    EventLogger.logBareEvent("event_inset_click_enter");
                    finish();
                }
            });
            binding.closeView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    EventLogger.logBareEvent("event_float_window_exit_ad_close");
                    finish();
                }
            });
            // From the splash only the enter view is offered, so the user leaves through it rather
            // than a close button.
            if (TextUtils.equals(source, "bySplash")) {
                binding.closeView.setVisibility(View.GONE);
                binding.enterView.setVisibility(View.VISIBLE);
            } else {
                binding.closeView.setVisibility(View.VISIBLE);
                // Pages 19 and 20 keep the enter view as a non-clickable label with action text
                // set by textFlag; every other page hides it. setClickable(false) has to come
                // after setOnClickListener above, because setting a listener makes the view
                // clickable again.
                if (pageId == 19 || pageId == 20) {
                    binding.enterView.setVisibility(View.VISIBLE);
                    binding.enterView.setClickable(false);
                    binding.extraView.setVisibility(View.GONE);
                    binding.actionText.setTextColor(getResources().getColor(R.color.colorNewAd));
                    int actionRes = 0;
                    // Flags 4 and 6 share the skip text. A flag of 0, 5 or any other value leaves
                    // actionRes at 0, so the layout's default text stays.
                    switch (textFlag) {
                        case 1:
                            actionRes = R.string.inset_ad_next_song;
                            break;
                        case 2:
                            actionRes = R.string.inset_ad_pre_song;
                            break;
                        case 3:
                            actionRes = R.string.inset_ad_pause_song;
                            break;
                        case 4:
                        case 6:
                            actionRes = R.string.inset_ad_skip_song;
                            break;
                    }
                    if (actionRes != 0) {
                        binding.actionText.setText(actionRes);
                    }
                } else {
                    binding.enterView.setVisibility(View.GONE);
                }
            }
            addNativeAd(nativeAd);
        }
    }

    // Builds the native ad view and adds it to the container
    private void addNativeAd(AdInfo adInfo) {
        int width = getResources().getDisplayMetrics().widthPixels;
        // The cover height is 0.56 of the screen width, truncated: a 1080 px wide screen gives 604
        // px.
        int coverHeight = (int) (width * 0.56f);
        ViewGroup nativeAdContainer =
                (ViewGroup) LayoutInflater.from(this).inflate(R.layout.inset_ad_layout, null);
        TextView titleView = (TextView) nativeAdContainer.findViewById(R.id.middle_ad_name);
        TextView bodyView = (TextView) nativeAdContainer.findViewById(R.id.middle_ad_desc);
        LinearLayout startContentView =
                (LinearLayout) nativeAdContainer.findViewById(R.id.middle_start_content);
        TextView ctaView = (TextView) nativeAdContainer.findViewById(R.id.middle_ad_action);
        ImageView adSign = (ImageView) nativeAdContainer.findViewById(R.id.ad_sign);
        ImageView exitAdSign = (ImageView) nativeAdContainer.findViewById(R.id.exit_ad_sign);
        ImageView fbAdSign = (ImageView) nativeAdContainer.findViewById(R.id.iv_fb_ad_sign);
        TextView skinText = (TextView) nativeAdContainer.findViewById(R.id.skin_rec);
        ImageView imageView = (ImageView) nativeAdContainer.findViewById(R.id.middle_ad_cover);
        View topLine = nativeAdContainer.findViewById(R.id.inset_top_line);

        ViewGroup.LayoutParams params = imageView.getLayoutParams();
        // The image is as wide as the screen minus 12 dp on each side and as tall as coverHeight
        // plus 8 dp above and below. For example, if 24 dp is 72 px, a 1080 px screen gives a
        // width of 1008 px.
        params.width = width - NetworkUtils.dpToPx(this, 12 * 2);
        params.height = coverHeight + NetworkUtils.dpToPx(this, 8 * 2);
        imageView.setLayoutParams(params);

        VNativeAdView vNativeAdView = new VNativeAdView(this);
        vNativeAdView.withContainerView(nativeAdContainer);
        vNativeAdView.withTitleView(titleView);
        vNativeAdView.withSubTitleView(skinText);
        vNativeAdView.withBodyView(bodyView);
        vNativeAdView.withCtaView(ctaView);
        vNativeAdView.withImageView(imageView);
        vNativeAdView.setNativeAd(adInfo);
        if (TextUtils.equals(source, "bySplash")
                || TextUtils.equals(source, "byWindowList")
                || TextUtils.equals(source, "byPlayActivity")) {
            topLine.setVisibility(View.VISIBLE);
        } else {
            topLine.setVisibility(View.GONE);
        }

        // For source-3 ads, splash-like sources keep adSign at the top-start corner, while other
        // sources hide it and show exitAdSign 36 dp down. Ads from every other source just show
        // adSign.
        switch (adInfo.getSource()) {
            case 3:
                if (TextUtils.equals(source, "bySplash")
                        || TextUtils.equals(source, "byPlayActivity")
                        || TextUtils.equals(source, "byWindowList")) {
                    FrameLayout.LayoutParams iconBarParams = (FrameLayout.LayoutParams) adSign.getLayoutParams();
                    iconBarParams.gravity = Gravity.START | Gravity.TOP;
                    adSign.setLayoutParams(iconBarParams);
                    adSign.setVisibility(View.VISIBLE);
                } else {
                    FrameLayout.LayoutParams signParams = (FrameLayout.LayoutParams) exitAdSign.getLayoutParams();
                    signParams.gravity = Gravity.START | Gravity.TOP;
                    signParams.topMargin = NetworkUtils.dpToPx(this, 36);
                    // Because width equals the screen width here, the left margin reduces to half
                    // of 24 dp (for example 72 / 2 = 36 px), which lines the sign up with the
                    // cover's side inset.
                    signParams.leftMargin =
                            (getResources().getDisplayMetrics().widthPixels - width + NetworkUtils.dpToPx(
                                    this, 12 * 2)) / 2;
                    exitAdSign.setLayoutParams(signParams);
                    exitAdSign.setVisibility(View.VISIBLE);
                    adSign.setVisibility(View.GONE);
                }
                break;
            default:
                adSign.setVisibility(View.VISIBLE);
                break;
        }
        // binding.root only exists after setupView has inflated the layout, so addNativeAd must
        // not run before that.
        binding.root.addView(vNativeAdView);
    }

    /**
     * Batch loads and errors are ignored; only onAdLoaded affects this screen.
     */
    @Override
    public void onAdsLoaded(List<AdInfo> ads) {

    }

    @Override
    public void onAdLoaded(AdInfo ad) {
        // A click on an ad of this page closes it; the guard avoids a second finish.
        if (!isFinishing()) {
            finish();
        }
    }

    @Override
    public void onError(AdError2 error) {

    }

    /**
     * Back does nothing, so the screen is left only through the enter or close view or an
     * AdManager callback.
     */
    @Override
    public void onBackPressed() {
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // This mirrors onCreate: only the native path registered this activity, so only that path
        // removes it. When nativeAd is null, onCreate finished early and registered nothing.
        if (nativeAd != null && nativeAd.getSource() != 11) {
            AdManager.getInstance().removeListener(pageId, this);
        }
        nativeAd = null;
    }

    /**
     * The handler runs setupView only while the activity is alive and not finishing, so a delayed
     * setup cannot build views after finish().
     */
    private class InsetAdHandler extends WeakHandler<InsetAdActivity> {

        static final int MSG_SETUP_VIEW = 1000;

        public InsetAdHandler(InsetAdActivity ref) {
            super(ref);
        }

        @Override
        public void handleMessage(Message msg) {
            InsetAdActivity activity = getReference().get();
            if (activity != null && !activity.isFinishing()) {
                switch (msg.what) {
                    case MSG_SETUP_VIEW:
                        setupView();
                        break;
                    default:
                        break;
                }
            }
        }
    }

}
