/*
 * Feeds a ViewPager of home banners from a mixed list of BannerInfo, BannerEvent and AdInfo items,
 * creating one fragment per page by item type. The count is inflated so paging appears endless,
 * and getItem folds any page number back onto the real list. The two nested fragments carry their
 * protobuf item as bytes in their arguments and parse it back in onCreateView. Each binds its item
 * to a data-binding layout and, on tap, either opens a playlist screen or launches an intent from
 * a URL, logging each tap through EventLogger.
 */
package com.zenralix.youtunes.ui.banner;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.google.protobuf.InvalidProtocolBufferException;
import com.zenralix.free.music.R;
import com.zenralix.youtunes.databinding.BannerEventItemBinding;
import com.zenralix.youtunes.databinding.BannerItemBinding;
import com.zenralix.youtunes.datasource.RequestFactory;
import com.zenralix.youtunes.datasource.model.YTMusic;
import com.zenralix.youtunes.track.EventLogger;
import com.zenralix.youtunes.ui.base.NetworkAwareFragment;
import com.zenralix.youtunes.ui.playlist.PlaylistDetailsActivity;
import com.taltevel.ads.formats.AdInfo;

import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.List;

public class BannerPagerAdapter extends FragmentStatePagerAdapter {

    /**
     * A private copy of the constructor's list, so later changes to the caller's list do not reach
     * the adapter.
     */
    private List<Object> items = new ArrayList<>();

    public BannerPagerAdapter(FragmentManager fm, List<Object> bannerInfoList) {
        super(fm);
        items.addAll(bannerInfoList);
    }

    // Effectively endless paging; getItem wraps the position around the real items.
    @Override
    public int getCount() {
        return getItemCount() > 0 ? Integer.MAX_VALUE : 0;
    }

    public int getItemCount() {
        return items.size();
    }

    @Override
    public int getItemPosition(Object object) {
        // POSITION_NONE makes the pager drop and re-create every page on notifyDataSetChanged
        // instead of keeping existing fragments.
        return POSITION_NONE;
    }

    @Override
    public Fragment getItem(int position) {
        int count = getItemCount();
        if (count <= 0) {
            return null;
        }
        // With 3 items, page 7 maps to 7 % 3 = 1. The wrapped index, not the page number, is what
        // the fragments receive and log.
        position = position % count;
        Object item = items.get(position);
        if (item instanceof YTMusic.BannerInfo) {
            return BannerInfoFragment.newInstance((YTMusic.BannerInfo) item, position);
        } else if (item instanceof AdInfo) {
            return AdBannerFragment.newInstance((AdInfo) item);
        } else if (item instanceof YTMusic.BannerEvent) {
            return BannerEventFragment.newInstance((YTMusic.BannerEvent) item, position);
        } else {
            // Items of any other type produce no fragment.
            return null;
        }
    }


    public static class BannerInfoFragment extends NetworkAwareFragment {

        private BannerItemBinding binding;
        private YTMusic.BannerInfo info;
        private int position;

        /**
         * The banner is stored as protobuf bytes in the arguments Bundle, so it survives the
         * framework re-creating the fragment.
         */
        public static BannerInfoFragment newInstance(YTMusic.BannerInfo bannerInfo, int index) {
            Bundle args = new Bundle();
            BannerInfoFragment fragment = new BannerInfoFragment();
            args.putByteArray("EXTRA_BANNER_INFO", bannerInfo.toByteArray());
            args.putInt("EXTRA_POSITION", index);
            fragment.setArguments(args);
            return fragment;
        }

        @Nullable
        @Override
        public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
            binding = DataBindingUtil.inflate(inflater, R.layout.banner_item, null, false);
            position = getArguments().getInt("EXTRA_POSITION");
            try {
                // If parsing fails, the error is only printed and info stays null, so the page
                // shows the unbound layout with no click handler.
                info = YTMusic.BannerInfo.parseFrom(getArguments().getByteArray("EXTRA_BANNER_INFO"));
            } catch (InvalidProtocolBufferException e) {
                e.printStackTrace();
            }
            if (info != null) {
                binding.setBannerInfo(info);
                binding.bannerView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // A tap converts the banner to a PlaylistInfo and opens its details screen
                        // with the source tag byHomeBanner. It then logs the playlist id and the
                        // wrapped position.
                        YTMusic.PlaylistInfo playlistInfo = RequestFactory.playlistInfoFromBanner(info);
                        PlaylistDetailsActivity.start(getActivity(), playlistInfo, "byHomeBanner");

                        EventLogger.logBannerClick(playlistInfo.getId(), position);
                    }
                });
            }
            return binding.getRoot();
        }
    }


    public static class BannerEventFragment extends NetworkAwareFragment {

        private BannerEventItemBinding binding;
        private YTMusic.BannerEvent event;
        private int position;

        public static BannerEventFragment newInstance(YTMusic.BannerEvent bannerEvent, int index) {
            Bundle args = new Bundle();
            BannerEventFragment fragment = new BannerEventFragment();
            args.putByteArray("EXTRA_BANNER_EVENT", bannerEvent.toByteArray());
            args.putInt("EXTRA_POSITION", index);
            fragment.setArguments(args);
            return fragment;
        }

        @Nullable
        @Override
        public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
            binding = DataBindingUtil.inflate(inflater, R.layout.banner_event_item, null, false);
            position = getArguments().getInt("EXTRA_POSITION");
            try {
                // The same bytes-in-arguments scheme as the info page. A parse failure leaves
                // event null, and no click handler is set.
                event = YTMusic.BannerEvent.parseFrom(getArguments().getByteArray("EXTRA_BANNER_EVENT"));
            } catch (InvalidProtocolBufferException e) {
                e.printStackTrace();
            }
            if (event != null) {
                binding.setBannerEvent(event);
                binding.bannerView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Context context = binding.bannerView.getContext();
                        // These record the outcome of the primary launch: result becomes true only
                        // when the androidUrl intent starts, and otherwise reason names the
                        // failure.
                        boolean result = false;
                        String reason = null;
                        try {
                            context.startActivity(parseBannerIntent(event.getAndroidUrl()));
                            result = true;
                        } catch (URISyntaxException e) {
                            // A malformed androidUrl skips the fallback entirely.
                            reason = "invalid_url";
                            e.printStackTrace();
                        } catch (ActivityNotFoundException e) {
                            // When no app handles the primary intent, the fallback URL is tried.
                            // Its failures are printed and swallowed, and result stays false even
                            // if the fallback launches.
                            reason = "package_not_found";
                            e.printStackTrace();
                            // Try the fallback link when no app handles the primary one
                            if (event.hasFallbackAndroid()) {
                                try {
                                    context.startActivity(parseBannerIntent(event.getFallbackAndroid()));
                                } catch (Exception e1) {
                                    e1.printStackTrace();
                                }
                            }
                        } finally {
                            // The finally block logs every tap, even when another runtime
                            // exception escapes; a malformed URL, for example, logs result false
                            // with reason invalid_url.
                            EventLogger.logBannerEvent(event.getId(), event.getName(), position, result, reason);
                        }
                    }
                });
            }
            return binding.getRoot();
        }

        private static Intent parseBannerIntent(String uri) throws URISyntaxException {
            // URI_INTENT_SCHEME lets intent: URIs describe a full intent as well as plain URLs;
            // the steps below narrow what the parsed intent can do.
            Intent intent = Intent.parseUri(uri, Intent.URI_INTENT_SCHEME);
            // BROWSABLE limits resolution to activities that accept links coming from a
            // browser-like source.
            intent.addCategory(Intent.CATEGORY_BROWSABLE);
            // Clearing the component and selector makes the system resolve the intent by its
            // filters rather than by a target named inside the URL.
            intent.setComponent(null);
            intent.setSelector(null);
            // Masking out the URI-grant flags keeps a URL from passing this app's content-URI read
            // or write access to the launched activity.
            intent.setFlags(intent.getFlags() & ~(Intent.FLAG_GRANT_READ_URI_PERMISSION
                    | Intent.FLAG_GRANT_WRITE_URI_PERMISSION
                    | Intent.FLAG_GRANT_PERSISTABLE_URI_PERMISSION
                    | Intent.FLAG_GRANT_PREFIX_URI_PERMISSION));
            return intent;
        }
    }
}
