package com.zenralix.youtunes.ad;

import android.content.Context;
import android.content.ContextWrapper;
import android.view.View;
import android.view.ViewGroup;

import com.zenralix.free.music.R;
import com.zenralix.youtunes.ad.manager.AdListener2;
import com.zenralix.youtunes.ad.manager.AdManager;
import com.zenralix.youtunes.databinding.DetailAdLayoutBinding;
import com.zenralix.youtunes.ui.adapter.base.BindingViewHolder;
import com.zenralix.youtunes.ui.adapter.base.ItemBinder;
import com.zenralix.youtunes.ui.base.LBEActivity;
import com.taltevel.ads.AdError2;
import com.taltevel.ads.formats.AdInfo;

import java.util.List;

/**
 * A details screen with one native ad card in its list. The subclass names the ad placement,
 * builds the card's view and puts the ad into its list; AdCardAdapter shows that item.
 */
public abstract class BaseAdActivity extends LBEActivity {

    private boolean adRendered = false;

    private AdListener2 adListener = new AdListener2() {
        @Override
        public void onError(AdError2 error) {
        }

        @Override
        public void onAdsLoaded(List<AdInfo> ads) {
            if (ads != null && ads.size() > 0) {
                showAd(ads.get(0));
            }
        }

        @Override
        public void onAdLoaded(AdInfo ad) {
        }
    };

    public abstract int getPlacementId();

    public abstract View createAdView(AdInfo ad);

    /**
     * Called once with the ad to place in the list.
     */
    public abstract void renderAd(AdInfo ad);

    /**
     * Shows a loaded ad of the placement if it may show now; otherwise the one loaded next.
     */
    protected void showCachedAd() {
        int placementId = getPlacementId();
        if (AdManager.getInstance().canShow(placementId, true) == 0) {
            AdManager.getInstance().addListener(placementId, adListener);
            AdInfo ad = AdManager.getInstance().getAd(placementId);
            if (ad != null) {
                showAd(ad);
            }
        }
    }

    private void showAd(AdInfo ad) {
        if (!adRendered && !isFinishing()) {
            adRendered = true;
            renderAd(ad);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        AdManager.getInstance().removeListener(getPlacementId(), adListener);
    }

    /**
     * Binds an ad item: the hosting BaseAdActivity builds its view into the card's container.
     */
    public static class AdCardAdapter extends ItemBinder<AdInfo, DetailAdLayoutBinding> {

        @Override
        protected int getLayoutId() {
            return R.layout.detail_ad_layout;
        }

        @Override
        protected int getVariableId() {
            return 0;
        }

        @Override
        protected void bindItem(BindingViewHolder<DetailAdLayoutBinding> holder, AdInfo ad) {
            super.bindItem(holder, ad);
            ViewGroup container = holder.getBinding().adContainer;
            container.removeAllViews();
            BaseAdActivity activity = findActivity(container.getContext());
            if (activity != null) {
                View adView = activity.createAdView(ad);
                if (adView.getParent() != null) {
                    ((ViewGroup) adView.getParent()).removeView(adView);
                }
                container.addView(adView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT));
            }
        }

        private static BaseAdActivity findActivity(Context context) {
            while (context instanceof ContextWrapper) {
                if (context instanceof BaseAdActivity) {
                    return (BaseAdActivity) context;
                }
                context = ((ContextWrapper) context).getBaseContext();
            }
            return null;
        }
    }
}
