/*
 * Shows a single native ad as one banner page: the fragment inflates a layout, builds an ad view
 * for the AdInfo it was given and places it under a close button. The host activity, if it
 * implements OnAdClickListener, is notified when the close button is tapped and when AdManager
 * reports a loaded ad to the listener this fragment registers. That listener is added in
 * onCreateView and removed in onDestroyView under the same key. The host reference taken in
 * onAttach is cleared in onDestroy.
 */
package com.zenralix.youtunes.ui.banner;

import android.content.Context;
import android.databinding.DataBindingUtil;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.TouchDelegate;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenralix.free.music.R;
import com.zenralix.youtunes.ad.manager.AdListener2;
import com.zenralix.youtunes.ad.manager.AdManager;
import com.zenralix.youtunes.databinding.AdLayoutBinding;
import com.zenralix.youtunes.ui.base.LBEActivity;
import com.zenralix.youtunes.ui.base.NetworkAwareFragment;
import com.zenralix.youtunes.utility.NetworkUtils;
import com.zenralix.youtunes.utility.UIHelper;
import com.zenralix.youtunes.widgets.drawable.RoundedImageView;
import com.taltevel.ads.AdError2;
import com.taltevel.ads.formats.AdInfo;
import com.taltevel.ads.formats.AdType;
import com.taltevel.ads.formats.VNativeAdView;

import java.util.List;

public class AdBannerFragment extends NetworkAwareFragment {

    /**
     * Held only in this field, not in the arguments Bundle, so a fragment the framework re-creates
     * starts with null and skips adding the ad view unless setAd is called again.
     */
    private AdInfo nativeAd;
    private AdLayoutBinding binding;
    /**
     * Set in onAttach only when the host implements OnAdClickListener; while it is null, both
     * paths that would notify the host do nothing.
     */
    private OnAdClickListener clickListener;
    private AdListener2 adListener;

    public static AdBannerFragment newInstance(AdInfo nativeAd) {
        AdBannerFragment fragment = new AdBannerFragment();
        fragment.setAd(nativeAd);
        return fragment;
    }

    public void setAd(AdInfo nativeAd) {
        this.nativeAd = nativeAd;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof OnAdClickListener) {
            clickListener = (OnAdClickListener) context;
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // A new listener is built on each onCreateView. Only onAdLoaded acts, forwarding to the
        // host's onAdClick, while errors and batch loads are ignored.
        adListener = new AdListener2() {
            @Override
            public void onError(AdError2 error) {
            }

            @Override
            public void onAdsLoaded(List<AdInfo> ad) {
            }

            @Override
            public void onAdLoaded(AdInfo ad) {
                if (clickListener != null) {
                    clickListener.onAdClick();
                }
            }
        };
        // Registered under key 19 and paired with removeListener under the same key in
        // onDestroyView, so the listener lives only as long as this view.
        AdManager.getInstance().addListener(19, adListener);

        binding = DataBindingUtil.inflate(inflater, R.layout.ad_layout, container, false);
        if (nativeAd != null) {
            View adView = createAdView(nativeAd);
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            // A top margin of ad_close_size leaves room above the ad for the close button. Index 0
            // makes the ad the first child, so later children such as the close button draw over
            // it.
            params.topMargin = NetworkUtils.getDimenPixelSize(getActivity(), R.dimen.ad_close_size);
            binding.rootLayout.addView(adView, 0, params);
        }

        binding.closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A tap is forwarded only while the button is visible and a host listener exists.
                if (binding.closeButton.getVisibility() == View.VISIBLE && clickListener != null) {
                    clickListener.onAdClick();
                }
            }
        });
        if (nativeAd != null) {
            binding.closeButton.setVisibility(View.VISIBLE);
            // The expansion is handed to UIHelper's pre-draw hook. With arguments ordered top,
            // bottom, left, right, 10dp is added below and to the right of the button and nothing
            // above or to the left.
            UIHelper.onViewPreDrawCallback(binding.closeButton, new Runnable() {

                @Override
                public void run() {
                    int left = 0;
                    int top = 0;
                    int right = NetworkUtils.dpToPx(getActivity(), 10);
                    int bottom = NetworkUtils.dpToPx(getActivity(), 10);
                    expandTouchArea(binding.closeButton, top, bottom, left, right);
                }
            });
        }
        return binding.rootLayout;
    }

    // Grows the view's hit rect by the given amounts and installs it as a TouchDelegate on the parent.
    public static void expandTouchArea(final View target, final int top, final int bottom, final int left, final int right) {
        ((View) target.getParent()).post(new Runnable() {
            // Posting to the parent defers the measurement until queued UI work has run, so
            // getHitRect reads laid-out bounds in parent coordinates. The target is enabled
            // because the delegate forwards touches to it.
            public void run() {
                Rect bounds = new Rect();
                target.setEnabled(true);
                target.getHitRect(bounds);
                // For example, a hit rect of (100, 0, 140, 40) with bottom 20 and right 20 becomes
                // (100, 0, 160, 60).
                bounds.top -= top;
                bounds.bottom += bottom;
                bounds.left -= left;
                bounds.right += right;
                TouchDelegate touchDelegate = new TouchDelegate(bounds, target);
                // Only a View parent can hold a TouchDelegate, and setting one replaces any
                // delegate the parent already had.
                if (View.class.isInstance(target.getParent())) {
                    ((View) target.getParent()).setTouchDelegate(touchDelegate);
                }
            }
        });
    }


    /**
     * Picks the app-install or link layout by ad format, wires its child views into a
     * VNativeAdView that wraps the inflated layout, and then hands it the ad. The wrapper, not the
     * inflated layout, is returned and added to the page.
     */
    private View createAdView(AdInfo nativeAd) {
        Context context = getContext();

        ViewGroup adView;
        if (nativeAd.getFormat() == AdType.AppInstall) {
            adView = (ViewGroup) LayoutInflater.from(context)
                    .inflate(R.layout.banner_app_ad, null);

        } else {
            adView = (ViewGroup) LayoutInflater.from(context)
                    .inflate(R.layout.banner_link_ad, null);
        }
        RoundedImageView imageView = (RoundedImageView) adView.findViewById(R.id.ad_cover);
        TextView headlineView = (TextView) adView.findViewById(R.id.ad_title);
        TextView callToActionView = (TextView) adView.findViewById(R.id.ad_cta);
        ImageView iconView = (ImageView) adView.findViewById(R.id.ad_icon);
        final ImageView adSign = (ImageView) adView.findViewById(R.id.ad_sign);
        final ImageView adBg = (ImageView) adView.findViewById(R.id.ad_bg);

        final ImageView fbSign = (ImageView) adView.findViewById(R.id.iv_fb_ad_sign);
        TextView bodyView = (TextView)adView.findViewById(R.id.ad_subtitle);
        View ratingView = adView.findViewById(R.id.ad_rating);

        // The iv_fb_ad_sign badge is hidden here, while ad_sign is shown at the end.
        fbSign.setVisibility(View.GONE);
        VNativeAdView nativeAdView = new VNativeAdView(getContext());

        nativeAdView.withContainerView(adView);
        nativeAdView.withTitleView(headlineView);
        nativeAdView.withCtaView(callToActionView);
        nativeAdView.withIconView(iconView);
        nativeAdView.withImageView(imageView);
        // A rating is wired only for app-install ads. Link ads get a subtitle instead, and their
        // icon is hidden when the icon URI is null or its string is empty.
        if (nativeAd.getFormat() == AdType.AppInstall) {
            nativeAdView.withRatingView(ratingView);
        } else {
            if (nativeAd.getIconUri() == null || TextUtils.isEmpty(nativeAd.getIconUri().toString())) {
                iconView.setVisibility(View.GONE);
            }

            nativeAdView.withSubTitleView(bodyView);
        }
        nativeAdView.setNativeAd(nativeAd);

        // The cover image view is passed in, and the callback puts the resulting bitmap into the
        // ad_bg view behind the ad.
        bindBlurredBackground(imageView, new LBEActivity.BitmapCallback() {

            @Override
            public void onBitmapReady(Bitmap blurredBgBitmap) {
                adBg.setImageBitmap(blurredBgBitmap);
            }
        });
        adSign.setVisibility(View.VISIBLE);
        return nativeAdView;
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Uses the same key and listener instance as the registration in onCreateView. Without
        // this, AdManager would keep a reference to this fragment after its view is gone.
        AdManager.getInstance().removeListener(19, adListener);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Drops the host reference taken in onAttach.
        clickListener = null;
    }

    public interface OnAdClickListener {
        void onAdClick();
    }
}
