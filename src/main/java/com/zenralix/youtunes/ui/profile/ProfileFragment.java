/*
 * Shows the user's music profile: user info from ProfileCache, the played-song count from
 * PlayHistory, a list of playlists, albums, top charts and an import entry, and a native ad slot.
 * onCreateView binds the layout, renders the cached user info at once, registers this fragment
 * with ProfileCache, PlayHistory and a hosting HomeActivity, then starts a fresh user info fetch.
 * onDestroyView removes each of those registrations and the ad listener. Every fetch result, cache
 * update and pull-to-refresh goes through showUserInfo, which rebuilds the list and rewires the
 * refresh and sign-in controls depending on whether a user is present. Taps lead to login, detail
 * screens, the playlist menu or the import flow.
 */
package com.zenralix.youtunes.ui.profile;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.BottomSheetDialog;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.widget.NestedScrollView;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.zenralix.free.music.R;
import com.zenralix.youtunes.MusicApp;
import com.zenralix.youtunes.databinding.ImportPlaylistEntryItemBinding;
import com.zenralix.youtunes.databinding.ProfileAlbumItemBinding;
import com.zenralix.youtunes.databinding.ProfileBinding;
import com.zenralix.youtunes.databinding.ProfilePlaylistItemBinding;
import com.zenralix.youtunes.databinding.ProfileTopChartItemBinding;
import com.zenralix.youtunes.datasource.model.YTMusic;
import com.zenralix.youtunes.ad.manager.AdListener2;
import com.zenralix.youtunes.ad.manager.AdManager;
import com.zenralix.youtunes.track.EventLogger;
import com.zenralix.youtunes.ui.HomeActivity;
import com.zenralix.youtunes.ui.album.AlbumDetailsActivity;
import com.zenralix.youtunes.ui.base.NetworkAwareFragment;
import com.zenralix.youtunes.ui.bottommenu.BottomSheetMenuHelper;
import com.zenralix.youtunes.ui.bottommenu.ItemSelectListener;
import com.zenralix.youtunes.ui.bottommenu.MenuItem;
import com.zenralix.youtunes.ui.adapter.base.BindingViewHolder;
import com.zenralix.youtunes.ui.adapter.base.ItemBinder;
import com.zenralix.youtunes.ui.adapter.base.MultiTypeAdapter;
import com.zenralix.youtunes.ui.login.LoginActivity;
import com.zenralix.youtunes.ui.manage.PlaylistManageActivity;
import com.zenralix.youtunes.ui.playback.PlayHistory;
import com.zenralix.youtunes.ui.playlist.CreatePlaylistDialog;
import com.zenralix.youtunes.ui.playlist.PlaylistDetailsActivity;
import com.zenralix.youtunes.ui.topcharts.TopChartDetailsActivity;
import com.zenralix.youtunes.ui.ytimport.ImportYoutubePlaylistActivity;
import com.zenralix.youtunes.utility.NetworkUtils;
import com.zenralix.youtunes.widgets.LBEToast;
import com.zenralix.youtunes.widgets.drawable.RoundedImageView;
import com.taltevel.ads.AdError2;
import com.taltevel.ads.formats.AdInfo;
import com.taltevel.ads.formats.AdType;
import com.taltevel.ads.formats.VNativeAdView;

import rx.Subscription;

import java.util.ArrayList;
import java.util.List;

public class ProfileFragment extends NetworkAwareFragment
        implements AppBarLayout.OnOffsetChangedListener, NestedScrollView.OnScrollChangeListener,
        SwipeRefreshLayout.OnRefreshListener, View.OnClickListener, PlayHistory.CountListener,
        ProfileCache.UserInfoListener {
    /**
     * Null until onCreateView runs; setUserVisibleHint checks it because the visibility hint can
     * arrive before the view exists.
     */
    private ProfileBinding binding;
    private MultiTypeAdapter adapter;
    /**
     * The pending user info fetch, unsubscribed before each new load and in onDestroyView, so at
     * most one fetch per view delivers results.
     */
    private Subscription loadSubscription;
    /**
     * 64dp converted to pixels; onScrollChange uses it as the jump threshold.
     */
    private int headerHeight;
    /**
     * The open playlist menu, kept so onDestroyView can dismiss it; its dismiss listener sets it
     * back to null.
     */
    private BottomSheetDialog bottomSheet;
    /**
     * The user info last shown; null means signed out and decides what the edit, sign-in, import
     * and refresh controls do.
     */
    private YTMusic.UserInfoResponse userInfo;

    /**
     * Registered with the ad manager for slot 18 only when buildAdView builds an ad view; of its
     * callbacks only onAdLoaded acts, emptying and hiding the ad container.
     */
    private AdListener2 adListener = new AdListener2() {
        @Override
        public void onError(AdError2 adError) {
        }

        @Override
        public void onAdsLoaded(List<AdInfo> ad) {
        }

        @Override
        public void onAdLoaded(AdInfo ad) {
            hideAd();
        }
    };

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.profile, null);
        binding = DataBindingUtil.bind(view);
        binding.nestedScrollView.setOnScrollChangeListener(this);
        headerHeight = NetworkUtils.dpToPx(getContext(), 64);
        // With nested scrolling off, the list is laid out inside the NestedScrollView and the
        // outer view does all the scrolling, which is what onScrollChange and scrollOffset track.
        binding.recyclerView.setNestedScrollingEnabled(false);
        binding.swipeRefreshLayout.setColorSchemeColors(getResources().getColor(R.color.colorPrimaryPink));
        binding.loadingLayout.showContent();
        binding.recentPlayLayout.setOnClickListener(this);
        // The user must pull 160dp before a refresh starts.
        binding.swipeRefreshLayout.setDistanceToTriggerSync(NetworkUtils.dpToPx(getContext(), 160));
        // The cached response, possibly null, is rendered at once so the screen has content while
        // loadUserInfo below fetches a fresh copy.
        userInfo = ProfileCache.getInstance().getUserInfoResponse();
        binding.setUserInfo(userInfo);
        binding.setSongCount(PlayHistory.getInstance(MusicApp.getInstance()).getCount());
        showUserInfo(userInfo);
        ProfileCache.getInstance().addUserInfoListener(this);
        PlayHistory.getInstance(MusicApp.getInstance()).addListener(this);
        loadUserInfo();
        // Starts a favorite-tracks fetch on the cache, passing no callback.
        ProfileCache.getInstance().fetchFavoriteTracks(null);
        registerWithHome();
        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The ad is built here rather than in onCreateView because buildAdView inflates its
        // layouts from getActivity().
        showAdIfAvailable();
    }

    /**
     * Last vertical scroll position, restored when the fragment becomes visible again.
     */
    private int scrollOffset;

    @Override
    public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
        scrollOffset = scrollY;
        // A jump of at least the header height from the top is reset back to the top.
        if (oldScrollY == 0 && scrollY - oldScrollY >= headerHeight) {
            binding.nestedScrollView.setScrollY(0);
        }
    }

    /**
     * Counts how often the fragment has become visible; each new value is logged.
     */
    private int impressionCount = 0;

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            EventLogger.logMyMusicShow(++impressionCount);
        }
        if (isVisibleToUser && binding != null) {
            binding.nestedScrollView.setScrollY(scrollOffset);
        }
        // Runs only while hidden and only if the ad container holds no view, so a second ad is
        // never added on top of one already shown.
        if (binding != null && !isVisibleToUser && binding.adLayout.getChildCount() == 0) {
            showAdIfAvailable();
        }
    }

    public static ProfileFragment newInstance() {
        ProfileFragment playlistFragment = new ProfileFragment();
        return playlistFragment;
    }

    /**
     * Shows the refresh spinner, cancels any earlier fetch and asks ProfileCache for fresh user
     * info; both callbacks stop the spinner and render through showUserInfo.
     */
    private void loadUserInfo() {
        binding.swipeRefreshLayout.setRefreshing(true);
        unsubscribeSafely(loadSubscription);
        loadSubscription = ProfileCache.getInstance().fetchUserInfo(new ProfileCache.UserInfoCallback() {
            @Override
            public void onUserInfoLoaded(YTMusic.UserInfoResponse userInfo) {
                binding.swipeRefreshLayout.setRefreshing(false);
                showUserInfo(userInfo);
            }

            @Override
            public void onError(Throwable throwable) {
                binding.swipeRefreshLayout.setRefreshing(false);
                // A network failure keeps the last known user info on screen. A user the server
                // refuses, or none, is shown as signed out.
                showUserInfo(throwable != null ? ProfileFragment.this.userInfo : null);
            }
        });
    }

    /**
     * Builds the list as playlists, then albums, then top charts, then the import entry, so the
     * list is never empty. Example: 2 playlists, 1 album and 3 charts give 7 items and a playlist
     * count of 6; with a null user the list holds only the import entry, the count is 0, refresh
     * is off and the sign button takes clicks.
     */
    private void showUserInfo(YTMusic.UserInfoResponse userInfo) {
        this.userInfo = userInfo;
        binding.loadingLayout.showContent();
        binding.swipeRefreshLayout.setRefreshing(false);
        binding.setUserInfo(userInfo);
        // Initial list capacity: one for the import entry plus the playlists and albums.
        int count = 1;
        if (userInfo != null) {
            count += userInfo.getPlaylistInfoCount();
            count += userInfo.getAlbumInfoCount();
        }
        List<Object> playlists = new ArrayList<>(count);
        if (userInfo != null) {
            playlists.addAll(userInfo.getPlaylistInfoList());
            playlists.addAll(userInfo.getAlbumInfoList());
            playlists.addAll(userInfo.getTopChartList());
        }
        // The last entry is the "import YouTube playlist" item, not a playlist.
        playlists.add(getActivity().getResources().getString(R.string.import_youtube_playlist));
        // The shown playlist count leaves out the trailing import entry.
        binding.setPlaylistCount(playlists.size() - 1);
        // The adapter and its four binders are created on the first call only; later calls just
        // swap in the new item list.
        if (binding.recyclerView.getAdapter() == null) {
            adapter = new MultiTypeAdapter(playlists, 4);
            adapter.register(YTMusic.PlaylistInfo.class, new PlaylistBinder());
            adapter.register(YTMusic.AlbumInfo.class, new AlbumBinder());
            adapter.register(YTMusic.TopChartsInfo.class, new TopChartBinder());
            // String items map to the import entry, the only String the list holds.
            adapter.register(String.class, new ImportPlaylistBinder());
            binding.recyclerView.setAdapter(adapter);
        } else {
            adapter.setItems(playlists);
        }
        // Pull-to-refresh exists only for a signed-in user; when signed out the sign button gets
        // this fragment as its listener instead.
        binding.swipeRefreshLayout.setEnabled(userInfo != null);
        binding.swipeRefreshLayout.setOnRefreshListener(userInfo != null ? this : null);
        binding.btnEdit.setOnClickListener(this);
        binding.signButton.setOnClickListener(userInfo != null ? null : this);
    }

    /**
     * Only a HomeActivity host reports app bar offsets; with any other host no offset listener is
     * added.
     */
    private void registerWithHome() {
        FragmentActivity activity = getActivity();
        if (activity != null && activity instanceof HomeActivity) {
            ((HomeActivity) activity).addOffsetListener(this);
        }
    }

    private void unregisterFromHome() {
        FragmentActivity activity = getActivity();
        if (activity != null && activity instanceof HomeActivity) {
            ((HomeActivity) activity).removeOffsetListener(this);
        }
    }

    @Override
    public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
        // Shifts the import layout down by as much as the app bar has moved up: an offset of -40
        // px gives a translation of +40 px.
        binding.importLayout.setTranslationY(-verticalOffset);
    }

    @Override
    public void onRefresh() {
        loadUserInfo();
    }


    /**
     * Returns true only when Google Play services report SUCCESS; any other result shows a long
     * toast and returns false. importPlaylist calls it before anything else.
     */
    public boolean checkPlayServices(Activity activity) {
        int resultCode = GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(activity);
        if (resultCode != ConnectionResult.SUCCESS) {
            LBEToast.show2(MusicApp.getInstance(), R.string.gms_not_installed, Toast.LENGTH_LONG).show();
            return false;
        }
        return true;
    }

    @Override
    public void onClick(View v) {
        // Taps while the fragment is not attached are ignored, since every branch needs
        // getActivity().
        if (isAdded()) {
            if (v == binding.recentPlayLayout) {
                getActivity().startActivity(new Intent(getActivity(), RecentPlayedActivity.class));
            } else if (v == binding.btnEdit) {
                if (userInfo == null) {
                    LoginActivity.start(getActivity(), "byMusic");
                } else {
                    showPlaylistMenu();
                }
            } else if (v == binding.signButton) {
                LoginActivity.start(getActivity(), "byMusic");
                EventLogger.logBareEvent("event_music_click_sign");
            }
        }
    }

    /**
     * Each binder below pairs an item class with its row layout and binding variable id; bindItem
     * lets the base class bind the data first, then adds a tap handler. Here a tap opens the
     * playlist's details screen.
     */
    private class PlaylistBinder extends ItemBinder<YTMusic.PlaylistInfo, ProfilePlaylistItemBinding> {

        @Override
        protected int getLayoutId() {
            return R.layout.profile_playlist_item;
        }

        @Override
        protected int getVariableId() {
            return 49;
        }

        @Override
        protected void bindItem(BindingViewHolder<ProfilePlaylistItemBinding> holder, final YTMusic.PlaylistInfo playlist) {
            super.bindItem(holder, playlist);
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    PlaylistDetailsActivity.start(getActivity(), playlist, "byMusic");
                }
            });
        }
    }

    /**
     * Album rows; a tap opens the album's details screen.
     */
    private class AlbumBinder extends ItemBinder<YTMusic.AlbumInfo, ProfileAlbumItemBinding> {

        @Override
        protected int getLayoutId() {
            return R.layout.profile_album_item;
        }

        @Override
        protected int getVariableId() {
            return 4;
        }

        @Override
        protected void bindItem(BindingViewHolder<ProfileAlbumItemBinding> holder, final YTMusic.AlbumInfo album) {
            super.bindItem(holder, album);
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    AlbumDetailsActivity.start(getActivity(), album, "byMusic");
                }
            });
        }
    }

    /**
     * Top chart rows; a tap opens the chart's details screen.
     */
    private class TopChartBinder extends ItemBinder<YTMusic.TopChartsInfo, ProfileTopChartItemBinding> {

        @Override
        protected int getLayoutId() {
            return R.layout.profile_topchart_item;
        }

        @Override
        protected int getVariableId() {
            return 73;
        }

        @Override
        protected void bindItem(BindingViewHolder<ProfileTopChartItemBinding> holder, final YTMusic.TopChartsInfo chart) {
            super.bindItem(holder, chart);
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    TopChartDetailsActivity.start(getActivity(), chart, "byMusic");
                }
            });
        }
    }

    /**
     * The import entry row; its String is only displayed, and a tap runs importPlaylist.
     */
    private class ImportPlaylistBinder extends ItemBinder<String, ImportPlaylistEntryItemBinding> {

        @Override
        protected int getLayoutId() {
            return R.layout.import_playlist_entry_item;
        }

        @Override
        protected int getVariableId() {
            return 71;
        }

        @Override
        protected void bindItem(BindingViewHolder<ImportPlaylistEntryItemBinding> holder, String s) {
            super.bindItem(holder, s);
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    importPlaylist();
                }
            });
        }
    }

    /**
     * Stops if Play services are unavailable; otherwise a signed-in user goes to the import screen
     * and a signed-out user goes to login with a prompt, and that click is logged.
     */
    private void importPlaylist() {
        if (checkPlayServices(getActivity())) {
            if (userInfo != null) {
                startActivity(new Intent(getActivity(), ImportYoutubePlaylistActivity.class));
            } else {
                LoginActivity.start(getActivity(), "byMusicImport",
                        getResources().getString(R.string.please_login_by_import_playlist), true);
                EventLogger.logBareEvent("event_music_click_import");
            }
        }
    }

    /**
     * Called by ProfileCache when its user info changes; re-renders the whole list.
     */
    @Override
    public void onUserInfoUpdated(YTMusic.UserInfoResponse userInfoResponse) {
        showUserInfo(userInfoResponse);
    }

    /**
     * Called by PlayHistory when the number of played songs changes; only the count binding is
     * updated.
     */
    @Override
    public void onCountChanged(int count) {
        binding.setSongCount(count);
    }

    /**
     * Undoes every registration from onCreateView and buildAdView and dismisses the menu, so none
     * of those listeners call into a binding whose view is gone.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unsubscribeSafely(loadSubscription);
        if (bottomSheet != null) {
            bottomSheet.dismiss();
        }
        ProfileCache.getInstance().removeUserInfoListener(this);
        PlayHistory.getInstance(MusicApp.getInstance()).removeListener(this);
        unregisterFromHome();
        AdManager.getInstance().removeListener(18, adListener);
    }

    /**
     * Asks the ad manager for a slot 18 ad; with none nothing changes, otherwise the ad view fills
     * the container, since -1 is MATCH_PARENT.
     */
    private void showAdIfAvailable() {
        AdInfo ad = AdManager.getInstance().getAd(18);
        if (ad != null) {
            View view = buildAdView(ad);
            binding.adLayout.addView(view, new FrameLayout.LayoutParams(-1, -1));
        }
    }

    /**
     * Removes the ad view and collapses the container with GONE so it takes no space.
     */
    private void hideAd() {
        binding.adLayout.removeAllViews();
        binding.adLayout.setVisibility(View.GONE);
    }

    /**
     * Makes the container visible, inflates the app-install layout for AppInstall ads and the link
     * layout for every other format, then finds the shared views in it. The root is resized, the
     * views are handed to a VNativeAdView with the ad, and the ad listener is registered.
     */
    private View buildAdView(AdInfo ad) {
        binding.adLayout.setVisibility(View.VISIBLE);
        ViewGroup contentView;
        if (ad.getFormat() == AdType.AppInstall) {
            contentView = (ViewGroup) LayoutInflater.from(getActivity()).
                    inflate(R.layout.float_playlist_app_ad_new, null);
        } else {
            contentView = (ViewGroup) LayoutInflater.from(getActivity()).
                    inflate(R.layout.float_playlist_link_ad_new, null);
        }

        ImageView adImg = (ImageView) contentView.findViewById(R.id.inapp_ad_iv);
        TextView actionTv = (TextView) contentView.findViewById(R.id.inapp_ad_action);
        TextView titleTv = (TextView) contentView.findViewById(R.id.inapp_ad_title);
        RoundedImageView roundImageView = (RoundedImageView) contentView.findViewById(R.id.inapp_ad_icon);
        LinearLayout interactLayout = (LinearLayout) contentView.findViewById(R.id.inapp_ad_interact);
        FrameLayout rootLayout = (FrameLayout) contentView.findViewById(R.id.root_layout);
        ViewGroup.LayoutParams lpRoot = rootLayout.getLayoutParams();
        // The ad takes a third of the screen height.
        lpRoot.height = NetworkUtils.getScreenHeight() / 3;
        rootLayout.setLayoutParams(lpRoot);

        VNativeAdView adView = new VNativeAdView(getActivity());
        adView.withContainerView(contentView);
        adView.withCtaView(actionTv);
        adView.withImageView(adImg);
        adView.withIconView(roundImageView);
        adView.withTitleView(titleTv);
        adView.setNativeAd(ad);

        // The listener is added only once an ad view exists; onDestroyView removes it.
        AdManager.getInstance().addListener(18, adListener);
        return adView;
    }

    /**
     * Dispatches on the selected item's icon resource: manage opens the manage screen, create
     * opens the create dialog, anything else does nothing.
     */
    private void showPlaylistMenu() {
        bottomSheet = BottomSheetMenuHelper.createPlaylistBottomMenu(getActivity(), new ItemSelectListener() {
            @Override
            public boolean onItemSelected(MenuItem item) {
                switch (item.iconResId) {
                    case R.drawable.menu_manage_playlists:
                        PlaylistManageActivity.start(getActivity());
                        break;
                    case R.drawable.menu_create_playlists:
                        createPlaylist();
                        break;
                    default:
                        break;
                }
                return false;
            }

        }, null);
        // Clearing the field on dismiss keeps onDestroyView from dismissing a sheet that is
        // already closed.
        bottomSheet.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                bottomSheet = null;
            }
        });
        bottomSheet.show();
    }

    /**
     * Any earlier dialog under the same tag is removed immediately before a new one is shown, so
     * at most one sits in the child fragment manager. Reached only from the playlist menu, which
     * onClick opens only while userInfo is set.
     */
    private void createPlaylist() {
        FragmentTransaction ft = getChildFragmentManager().beginTransaction();
        Fragment prev = getChildFragmentManager().findFragmentByTag("create_playlist");
        if (prev != null) {
            ft.remove(prev).commitNowAllowingStateLoss();
        }
        CreatePlaylistDialog.newInstance(userInfo.getUserInfo(), "byMusic").show(getChildFragmentManager(), "create_playlist");
    }

}
