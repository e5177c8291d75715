package com.zenralix.youtunes.ui;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.zenralix.free.music.R;
import com.zenralix.youtunes.ad.manager.AdListener2;
import com.zenralix.youtunes.ad.manager.AdManager;
import com.zenralix.youtunes.databinding.FlowAdItemBinding;
import com.zenralix.youtunes.ui.adapter.base.BindingViewHolder;
import com.zenralix.youtunes.ui.adapter.base.ItemBinder;
import com.zenralix.youtunes.ui.base.NetworkAwareFragment;
import com.zenralix.youtunes.ui.policy.PolicyManager;
import com.taltevel.ads.AdError2;
import com.taltevel.ads.formats.AdInfo;
import com.taltevel.ads.formats.VNativeAdView;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Base of the paged list screens that mix ads between their items. Subclasses set pageType (the
 * AdManager slot of the page) before calling super.onCreateView, call loadAds before a page is
 * requested, and placeAds then fillAds once it has been added to their list. Each page gets the
 * policy's ad count, the first ad at the policy's show position. Ads not yet loaded are placed
 * when they arrive, through insertAd and notifyAdsChanged.
 */
public class BaseFragment extends NetworkAwareFragment {
    protected int pageType;

    /**
     * Pages still waiting for their ads, as {start, count, pageType} with list positions, in list
     * order.
     */
    private final List<int[]> pendingPages = new ArrayList<>();
    private final Set<AdInfo> placedAds = new HashSet<>();

    private AdListener2 adListener = new AdListener2() {
        @Override
        public void onError(AdError2 error) {
        }

        @Override
        public void onAdsLoaded(List<AdInfo> ads) {
            // A load that brings no ad the list lacks (the SDK answers from its cache) places
            // nothing, and asking again would only load the same ads again.
            if (ads != null && !placedAds.containsAll(ads) && isAdded()) {
                fillAds();
            }
        }

        @Override
        public void onAdLoaded(AdInfo ad) {
        }
    };

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        AdManager.getInstance().addListener(pageType, adListener);
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onDestroyView() {
        AdManager.getInstance().removeListener(pageType, adListener);
        pendingPages.clear();
        placedAds.clear();
        super.onDestroyView();
    }

    /**
     * Asks the ad manager for the ads a page of count items takes; the ones it does not have yet
     * start loading.
     */
    protected void loadAds(int count, int pageType) {
        AdManager.getInstance().getAds(pageType, placedAds.size() + getAdCount(count));
    }

    /**
     * Marks count items added at start as a page that takes ads.
     */
    protected void placeAds(int start, int count, int pageType) {
        if (getAdCount(count) > 0) {
            pendingPages.add(new int[]{start, count, pageType});
        }
    }

    /**
     * Puts loaded ads into the waiting pages, first page first, and stops at the first page whose
     * ads have not arrived. An ad is shown at most once in the list.
     */
    protected void fillAds() {
        boolean changed = false;
        while (!pendingPages.isEmpty()) {
            int[] page = pendingPages.get(0);
            int adCount = getAdCount(page[1]);
            List<AdInfo> ads = AdManager.getInstance().getAds(page[2], placedAds.size() + adCount);
            if (ads == null) {
                break;
            }
            ads.removeAll(placedAds);
            if (ads.isEmpty()) {
                break;
            }
            pendingPages.remove(0);
            // For example, 12 items and 2 ads from show position 2 put the ads before items 2 and
            // 8 of the page.
            int step = page[1] / adCount;
            int offset = Math.min(AdManager.getInstance().getStatus(page[2]), page[1]);
            for (int i = 0; i < adCount && i < ads.size(); i++) {
                int position = page[0] + offset + i * step + i;
                insertAd(position, ads.get(i));
                placedAds.add(ads.get(i));
                // Later pages move down by the inserted row.
                for (int[] later : pendingPages) {
                    later[0]++;
                }
            }
            changed = true;
        }
        if (changed) {
            notifyAdsChanged();
        }
    }

    private int getAdCount(int count) {
        return Math.min(PolicyManager.getInstance().getAdCount(), count);
    }

    /**
     * Adds the ad to the subclass's list at position.
     */
    protected void insertAd(int position, AdInfo ad) {
    }

    protected void notifyAdsChanged() {
    }

    /**
     * Ad row of the list: the ad's cover, icon, title and call to action in a cover-sized cell.
     */
    public class AdItemBinder extends ItemBinder<AdInfo, FlowAdItemBinding> {

        @Override
        protected int getLayoutId() {
            return R.layout.flow_ad_item;
        }

        @Override
        protected int getVariableId() {
            return 0;
        }

        /**
         * The views of the ad frame (cover, icon, call to action) form the ad's layout, which the
         * ad view wraps; the ad view fills the frame. On the first bind of a row they move from the
         * frame into a layout of their own, which later binds find as the cover's parent.
         */
        @Override
        protected void bindItem(BindingViewHolder<FlowAdItemBinding> holder, AdInfo ad) {
            super.bindItem(holder, ad);
            FlowAdItemBinding binding = holder.getBinding();
            ViewGroup content = (ViewGroup) binding.coverImage.getParent();
            if (content == binding.adContainer) {
                content = new FrameLayout(getActivity());
                while (binding.adContainer.getChildCount() > 0) {
                    View child = binding.adContainer.getChildAt(0);
                    binding.adContainer.removeViewAt(0);
                    content.addView(child);
                }
            }
            VNativeAdView adView = new VNativeAdView(getActivity());
            adView.withContainerView(content);
            adView.withTitleView(binding.adTitle);
            adView.withImageView(binding.coverImage);
            adView.withIconView(binding.iconImage);
            adView.withCtaView(binding.ctaText);
            adView.setNativeAd(ad);
            binding.adContainer.removeAllViews();
            binding.adContainer.addView(adView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                    FrameLayout.LayoutParams.MATCH_PARENT));
        }
    }
}
