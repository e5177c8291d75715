/*
 * Binds the profile screen to three inputs: a playlist count, a song count and the signed-in
 * user's info. Each setter stores its value, ORs in its own dirty bit (0x1, 0x2 or 0x4) under the
 * lock, and requests a rebind. executeBindings then takes and clears the flags and updates only
 * the views whose mask overlaps them. Bit 0x8 stands for a full refresh: invalidateAll sets it,
 * and the count and user masks all include it, so the first pass fills every view and also sets up
 * the recycler, which later passes skip. The user info decides whether the user block or the login
 * block is shown.
 */
package com.zenralix.youtunes.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DynamicUtil;
import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.View;

import com.zenralix.free.music.R;
import com.zenralix.youtunes.datasource.model.YTMusic;

public class ProfileBinding extends ViewDataBinding {

    @SuppressWarnings("unused")
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Maps view ids to slots 8 through 17. Slots 0 to 7 are not in this map, and they are the
     * views whose tags the constructor clears.
     */
    private static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.nsv_layout, 8);
        sViewsWithIds.put(R.id.tv_login_hint, 9);
        sViewsWithIds.put(R.id.tv_sign, 10);
        sViewsWithIds.put(R.id.ad_layout, 11);
        sViewsWithIds.put(R.id.recent_play_layout, 12);
        sViewsWithIds.put(R.id.iv_recent_played_icon, 13);
        sViewsWithIds.put(R.id.tv_recent_title, 14);
        sViewsWithIds.put(R.id.btn_edit, 15);
        sViewsWithIds.put(R.id.loading_layout, 16);
        sViewsWithIds.put(R.id.import_layout, 17);
    }
    // views
    public final android.widget.FrameLayout adLayout;
    public final android.widget.TextView btnEdit;
    public final android.widget.LinearLayout importLayout;
    public final android.widget.ImageView ivRecentPlayedIcon;
    public final com.zenralix.youtunes.widgets.LoadingLayout loadingLayout;
    private final android.widget.ImageView mboundView2;
    public final android.widget.FrameLayout profileContainer;
    public final android.support.v4.widget.NestedScrollView nestedScrollView;
    public final android.support.v7.widget.RecyclerView recyclerView;
    public final android.widget.LinearLayout recentPlayLayout;
    public final android.support.v4.widget.SwipeRefreshLayout swipeRefreshLayout;
    public final android.widget.LinearLayout loginLayout;
    public final android.widget.TextView loginHint;
    public final android.widget.TextView playlistAmountText;
    public final android.widget.TextView songsAmountText;
    public final android.widget.TextView recentTitle;
    public final android.widget.Button signButton;
    public final android.widget.TextView userNameText;
    // variables
    private int playlistCount;
    private int songCount;
    private YTMusic.UserInfoResponse userInfo;
    // dirty flags
    private long mDirtyFlags = -1L;

    @SuppressWarnings("deprecation")
    public ProfileBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        // 18 slots: the eight views at 0 to 7 plus the ten id-mapped views at 8 to 17.
        final Object[] bindings = mapBindings(bindingComponent, root, 18, sIncludes, sViewsWithIds);
        this.adLayout = (android.widget.FrameLayout) bindings[11];
        this.btnEdit = (android.widget.TextView) bindings[15];
        this.importLayout = (android.widget.LinearLayout) bindings[17];
        this.ivRecentPlayedIcon = (android.widget.ImageView) bindings[13];
        this.loadingLayout = (com.zenralix.youtunes.widgets.LoadingLayout) bindings[16];
        this.mboundView2 = (android.widget.ImageView) bindings[2];
        this.mboundView2.setTag(null);
        this.profileContainer = (android.widget.FrameLayout) bindings[1];
        this.profileContainer.setTag(null);
        this.nestedScrollView = (android.support.v4.widget.NestedScrollView) bindings[8];
        this.recyclerView = (android.support.v7.widget.RecyclerView) bindings[7];
        this.recyclerView.setTag(null);
        this.recentPlayLayout = (android.widget.LinearLayout) bindings[12];
        this.swipeRefreshLayout = (android.support.v4.widget.SwipeRefreshLayout) bindings[0];
        this.swipeRefreshLayout.setTag(null);
        this.loginLayout = (android.widget.LinearLayout) bindings[3];
        this.loginLayout.setTag(null);
        this.loginHint = (android.widget.TextView) bindings[9];
        this.playlistAmountText = (android.widget.TextView) bindings[6];
        this.playlistAmountText.setTag(null);
        this.songsAmountText = (android.widget.TextView) bindings[5];
        this.songsAmountText.setTag(null);
        this.recentTitle = (android.widget.TextView) bindings[14];
        this.signButton = (android.widget.Button) bindings[10];
        this.userNameText = (android.widget.TextView) bindings[4];
        this.userNameText.setTag(null);
        setRootTag(root);
        // Queues the first full pass through the 0x8 bit.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x8L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    /**
     * Routes a variable by id to its typed setter and returns false for any id this layout does
     * not declare. A value of the wrong type throws ClassCastException, and a null for either
     * count fails when it is unboxed to int.
     */
    public boolean setVariable(int variableId, Object variable)  {
        boolean variableSet = true;
        switch(variableId) {
            // playlistCount
            case 50 :
                setPlaylistCount(((int) variable));
                return true;
            // songCount
            case 48 :
                setSongCount(((int) variable));
                return true;
            // userInfo
            case 58 :
                setUserInfo(((YTMusic.UserInfoResponse) variable));
                return true;
            default:
                variableSet = false;
                break;
        }
        return variableSet;
    }

    /**
     * Every setter follows the same order: store the value, then set its bit under the lock, then
     * notify observers of that id, then request a rebind. Because of the lock, a pass that is
     * running either sees the new bit or leaves it for the next pass.
     */
    public void setPlaylistCount(int playlistCount) {
        this.playlistCount = playlistCount;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(50);
        super.requestRebind();
    }
    public void setSongCount(int songCount) {
        this.songCount = songCount;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(48);
        super.requestRebind();
    }
    public void setUserInfo(YTMusic.UserInfoResponse userInfo) {
        this.userInfo = userInfo;
        synchronized(this) {
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(58);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    /**
     * Turns the snapshot of dirty bits into view updates: first it computes values for each
     * changed input, then it applies them in separate blocks guarded by the same masks.
     */
    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Reading and clearing the flags together under the lock means a setter that runs during
        // this pass sets a fresh bit and triggers another pass, so no change is lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String playlistAmountPlaylistCount = null;
        int playlistCount = this.playlistCount;
        int userInfoLbeMusicYoutunesDatasourceModelYTMusicUserInfoResponseInt1Int2 = 0;
        int songCount = this.songCount;
        int adLayoutViewVisibility = 0;
        java.lang.String songsAmountTextSongCountIntC = null;
        boolean songsAmountTextIntSongCountInt0IntC = false;
        com.zenralix.youtunes.datasource.model.YTMusic.UserInfoResponse userInfo = this.userInfo;
        boolean userInfoNotNull = false;
        boolean userInfoNull = false;
        int loginLayoutViewGONEViewVISIBLE = 0;
        int userInfoLbeMusicYoutunesDatasourceModelYTMusicUserInfoResponseInt3Int4 = 0;
        android.graphics.drawable.Drawable mboundView2AndroidDrawableMusicUserBg = null;
        java.lang.String userNameTextUserInfoNameCharSequenceString = null;
        java.lang.String userInfoGetName = null;
        java.lang.String userInfoGetAvatar = null;
        com.zenralix.youtunes.datasource.model.YTMusic.UserInfo userInfoLbeMusicYoutunesDatasourceModelYTMusicUserInfoResponseGetUserInfo = null;

        // 0x9 means playlistCount changed or a full refresh is pending. The count is formatted
        // into the playlist_amount string using the text view's own resources.
        if ((dirtyFlags & 0x9L) != 0) {

                playlistAmountPlaylistCount = this.playlistAmountText.getResources().getString(R.string.playlist_amount, playlistCount);
        }
        // 0xa means songCount changed or a full refresh is pending. For example, setSongCount(0)
        // sets 0x2; the test 0 > 0 is false, so the songs text becomes GONE. With 3 it becomes
        // VISIBLE and shows TextHelper.formatSongsAmount(3).
        if ((dirtyFlags & 0xaL) != 0) {

                // read songCount > 0
                songsAmountTextIntSongCountInt0IntC = (songCount) > (0);
            if((dirtyFlags & 0xaL) != 0) {
                if(songsAmountTextIntSongCountInt0IntC) {
                        dirtyFlags |= 0x800L;
                }
                else {
                        dirtyFlags |= 0x400L;
                }
            }


                // read TextHelper.formatSongsAmount(songCount)
                songsAmountTextSongCountIntC = com.zenralix.youtunes.utility.TextHelper.formatSongsAmount(songCount);
                // read songCount > 0 ? View.VISIBLE : View.GONE
                adLayoutViewVisibility = ((songsAmountTextIntSongCountInt0IntC) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
        }
        // 0xc means userInfo changed or a full refresh is pending. Both the null and non-null
        // tests are kept because each one adds its own follow-up bits.
        if ((dirtyFlags & 0xcL) != 0) {

                // read userInfo != null
                userInfoNotNull = userInfo != null;
                // read userInfo == null
                userInfoNull = userInfo == null;
            if((dirtyFlags & 0xcL) != 0) {
                // A non-null user adds 0x80 and 0x2000, which open the avatar and name reads
                // below. A null user adds the opposite bits instead, so those reads are skipped
                // and both values stay null.
                if(userInfoNotNull) {
                        dirtyFlags |= 0x20L;
                        dirtyFlags |= 0x80L;
                        dirtyFlags |= 0x200L;
                        dirtyFlags |= 0x2000L;
                        dirtyFlags |= 0x20000L;
                }
                else {
                        dirtyFlags |= 0x10L;
                        dirtyFlags |= 0x40L;
                        dirtyFlags |= 0x100L;
                        dirtyFlags |= 0x1000L;
                        dirtyFlags |= 0x10000L;
                }
            }
            // The same test inverted picks 0x8000 or 0x4000. It backs the header image, which gets
            // music_user_bg only when there is no user.
            if((dirtyFlags & 0xcL) != 0) {
                if(userInfoNull) {
                        dirtyFlags |= 0x8000L;
                }
                else {
                        dirtyFlags |= 0x4000L;
                }
            }


                // read (userInfo != null) ? View.VISIBLE : View.GONE
                userInfoLbeMusicYoutunesDatasourceModelYTMusicUserInfoResponseInt1Int2 = ((userInfoNotNull) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
                // read (userInfo != null) ? @dimen/music_user_height : @dimen/music_sign_height
                userInfoLbeMusicYoutunesDatasourceModelYTMusicUserInfoResponseInt3Int4 = ((userInfoNotNull) ? (((int) this.profileContainer.getResources().getDimension(R.dimen.music_user_height))) : (((int) this.profileContainer.getResources().getDimension(R.dimen.music_sign_height))));
                // read (userInfo != null) ? View.GONE : View.VISIBLE
                loginLayoutViewGONEViewVISIBLE = ((userInfoNotNull) ? (android.view.View.GONE) : (android.view.View.VISIBLE));
                // read (userInfo == null) ? @drawable/music_user_bg : null
                mboundView2AndroidDrawableMusicUserBg = ((userInfoNull) ? (DynamicUtil.getDrawableFromResource(mboundView2, R.drawable.music_user_bg)) : (null));
        }
        // Bits 0x80 and 0x2000 are only added by the non-null branch above, so this block runs
        // only for a present user. getUserInfo() may still return null, and then the avatar and
        // name stay null.
        if ((dirtyFlags & 0x2080L) != 0) {

                if(userInfo != null) {
                    // read userInfo.getUserInfo()
                    userInfoLbeMusicYoutunesDatasourceModelYTMusicUserInfoResponseGetUserInfo = userInfo.getUserInfo();
                }

                if((dirtyFlags & 0x80L) != 0) {
                    if(userInfoLbeMusicYoutunesDatasourceModelYTMusicUserInfoResponseGetUserInfo != null) {
                        // read userInfo.getUserInfo().getAvatar()
                        userInfoGetAvatar = userInfoLbeMusicYoutunesDatasourceModelYTMusicUserInfoResponseGetUserInfo.getAvatar();
                    }
                }
                if((dirtyFlags & 0x2000L) != 0) {
                    if(userInfoLbeMusicYoutunesDatasourceModelYTMusicUserInfoResponseGetUserInfo != null) {
                        // read userInfo.getUserInfo().getName()
                        userInfoGetName = userInfoLbeMusicYoutunesDatasourceModelYTMusicUserInfoResponseGetUserInfo.getName();
                    }
                }
        }
        // For a signed-out user, the name and avatar collapse to null, so the name view is cleared
        // instead of keeping the previous user's text.
        if ((dirtyFlags & 0xcL) != 0) {

                // read (userInfo != null) ? userInfo.getUserInfo().getName() : null
                userNameTextUserInfoNameCharSequenceString = ((userInfoNotNull) ? (userInfoGetName) : (null));
                // read (userInfo != null) ? userInfo.getUserInfo().getAvatar() : null
                userInfoGetAvatar = ((userInfoNotNull) ? (userInfoGetAvatar) : (null));
        }
        // Applies every user-dependent view at once. Signed in: the header image has no drawable
        // and is GONE, the login block is GONE, the name is VISIBLE and the container uses
        // music_user_height. Signed out: the header shows music_user_bg and is VISIBLE, the login
        // block is VISIBLE, the name is GONE and the container uses music_sign_height.
        if ((dirtyFlags & 0xcL) != 0) {

            android.databinding.adapters.ImageViewBindingAdapter.setImageDrawable(this.mboundView2, mboundView2AndroidDrawableMusicUserBg);
            this.mboundView2.setVisibility(loginLayoutViewGONEViewVISIBLE);
            // getDimension returns a float pixel size and the int cast truncates it, so 120.75
            // becomes 120.
            com.zenralix.youtunes.mvvm.bindingadapter.LayoutBindingAdapter.setLayoutHeight(this.profileContainer, userInfoLbeMusicYoutunesDatasourceModelYTMusicUserInfoResponseInt3Int4);
            this.loginLayout.setVisibility(loginLayoutViewGONEViewVISIBLE);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.userNameText, userNameTextUserInfoNameCharSequenceString);
            this.userNameText.setVisibility(userInfoLbeMusicYoutunesDatasourceModelYTMusicUserInfoResponseInt1Int2);
            // Loads the avatar URL onto the name text view, with profile_placeholder as the
            // fallback drawable, the value 3 and the profile transformations passed to the
            // adapter.
            com.zenralix.youtunes.mvvm.bindingadapter.TextViewBindingAdapter2.loadDrawableUrl(this.userNameText, userInfoGetAvatar, DynamicUtil.getDrawableFromResource(userNameText, R.drawable.profile_placeholder), 3, com.zenralix.youtunes.mvvm.bindingadapter.ImageHelper.createProfileTransformations());
        }
        // Setters never set 0x8, so the vertical linear layout manager and divider decoration are
        // attached only after invalidateAll.
        if ((dirtyFlags & 0x8L) != 0) {

            // vertical layout manager
            com.zenralix.youtunes.mvvm.bindingadapter.RecyclerViewBindingAdapter.setLayoutManagerAndDecoration(this.recyclerView, com.zenralix.youtunes.mvvm.bindingadapter.RecyclerViewHelper.linearLayoutManager(getRoot().getContext(), 1), com.zenralix.youtunes.mvvm.bindingadapter.RecyclerViewHelper.listItemDividerDecoration(getRoot().getContext(), false,  true));
        }
        if ((dirtyFlags & 0x9L) != 0) {

            android.databinding.adapters.TextViewBindingAdapter.setText(this.playlistAmountText, playlistAmountPlaylistCount);
        }
        if ((dirtyFlags & 0xaL) != 0) {

            android.databinding.adapters.TextViewBindingAdapter.setText(this.songsAmountText, songsAmountTextSongCountIntC);
            // The songs text is hidden whenever the count is zero or negative.
            this.songsAmountText.setVisibility(adLayoutViewVisibility);
        }
    }

    @SuppressWarnings("unchecked")
    public static ProfileBinding bind(View view, DataBindingComponent bindingComponent) {
        // Rejects a view whose root tag is not this layout's tag, such as a view inflated from
        // another layout, with a RuntimeException that shows the tag it found.
        if (!"layout/profile_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ProfileBinding(bindingComponent, view);
    }

}
