package com.taltevel.ads.formats;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.android.volley.toolbox.ImageLoader;
import com.google.android.gms.ads.formats.NativeAdView;
import com.google.android.gms.ads.formats.NativeAppInstallAd;
import com.google.android.gms.ads.formats.NativeAppInstallAdView;
import com.google.android.gms.ads.formats.NativeContentAdView;
import com.taltevel.ads.internal.clicks.FacebookAdHelper;
import com.taltevel.ads.internal.clicks.NativeAdHelper;
import com.taltevel.ads.internal.net.ImageLoaderHolder;

/**
 * Shows one AdInfo in an app layout. The caller registers the layout (withContainerView) and its
 * parts, then calls {@link #setNativeAd(AdInfo)}.
 */
public class VNativeAdView extends FrameLayout {
    private ViewGroup containerView;
    private TextView titleView;
    private TextView subTitleView;
    private TextView bodyView;
    private TextView ctaView;
    private ImageView iconView;
    private ImageView imageView;
    private View ratingView;
    private AdInfo nativeAd;

    public VNativeAdView(Context context) {
        super(context);
    }

    public VNativeAdView withContainerView(ViewGroup view) {
        containerView = view;
        return this;
    }

    public VNativeAdView withTitleView(TextView view) {
        titleView = view;
        return this;
    }

    public VNativeAdView withSubTitleView(TextView view) {
        subTitleView = view;
        return this;
    }

    public VNativeAdView withBodyView(TextView view) {
        bodyView = view;
        return this;
    }

    public VNativeAdView withCtaView(TextView view) {
        ctaView = view;
        return this;
    }

    public VNativeAdView withIconView(ImageView view) {
        iconView = view;
        return this;
    }

    public VNativeAdView withImageView(ImageView view) {
        imageView = view;
        return this;
    }

    public VNativeAdView withRatingView(View view) {
        ratingView = view;
        return this;
    }

    public AdInfo getNativeAd() {
        return nativeAd;
    }

    /**
     * An ad that is a view itself (AdMob banner, native express) is shown as it is. Otherwise the
     * registered views are filled from the ad and the layout is shown: an AdMob native ad inside
     * AdMob's ad view, a Facebook ad with this view registered for its clicks.
     */
    public void setNativeAd(AdInfo ad) {
        nativeAd = ad;
        removeAllViews();
        if (ad.getNativeAd() instanceof View) {
            addView(detach((View) ad.getNativeAd()));
            return;
        }
        setText(titleView, ad.getTitle());
        setText(subTitleView, ad.getBody());
        setText(bodyView, ad.getBody());
        setText(ctaView, ad.getCallToAction());
        loadImage(iconView, ad.getIconUri());
        loadImage(imageView, ad.getImageUri());
        detach(containerView);
        if (ad.getSource() == 4) {
            NativeAdView adView;
            if (ad.getNativeAd() instanceof NativeAppInstallAd) {
                NativeAppInstallAdView installView = new NativeAppInstallAdView(getContext());
                installView.setHeadlineView(titleView);
                installView.setBodyView(bodyView != null ? bodyView : subTitleView);
                installView.setCallToActionView(ctaView);
                installView.setIconView(iconView);
                installView.setImageView(imageView);
                installView.setStarRatingView(ratingView);
                Double stars = ((NativeAppInstallAd) ad.getNativeAd()).getStarRating();
                if (stars != null && ratingView instanceof RatingBar) {
                    ((RatingBar) ratingView).setRating(stars.floatValue());
                }
                adView = installView;
            } else {
                NativeContentAdView contentView = new NativeContentAdView(getContext());
                contentView.setHeadlineView(titleView);
                contentView.setBodyView(bodyView != null ? bodyView : subTitleView);
                contentView.setCallToActionView(ctaView);
                contentView.setLogoView(iconView);
                contentView.setImageView(imageView);
                adView = contentView;
            }
            adView.addView(containerView);
            addView(adView);
            NativeAdHelper.bindNativeAd(this);
        } else {
            addView(containerView);
            FacebookAdHelper.registerFacebookView(ad, this, null);
        }
    }

    private static View detach(View view) {
        if (view != null && view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
        return view;
    }

    private static void setText(TextView view, String text) {
        if (view != null) {
            view.setText(text);
        }
    }

    private static void loadImage(ImageView view, Uri uri) {
        if (view == null || uri == null || TextUtils.isEmpty(uri.toString())) {
            return;
        }
        try {
            ImageLoaderHolder.getImageLoader().get(uri.toString(), ImageLoader.getImageListener(view, 0, 0));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
