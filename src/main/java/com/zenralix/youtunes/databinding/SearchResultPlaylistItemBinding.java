/*
 * Binds one playlist row. The PlaylistInfo supplies the title, the owner's name and a set of cover
 * URLs, which are loaded and merged into one cover. The highlighted flag chooses the title color.
 * Bits 0x1 (playlistInfo), 0x2 (highlighted) and 0x4 (full invalidate) drive executeBindings: it
 * uses mask 0x5 for the views that come from the playlist and 0x6 for the title color, so changing
 * one variable leaves the other's views alone.
 */
package com.zenralix.youtunes.databinding;

import com.zenralix.free.music.R;

public class SearchResultPlaylistItemBinding extends android.databinding.ViewDataBinding {

    private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final android.util.SparseIntArray sViewsWithIds = null;
    // views
    public final android.widget.LinearLayout rootLayout;
    public final com.zenralix.youtunes.widgets.drawable.RoundedImageView coverImage;
    public final android.widget.TextView titleText;
    public final android.widget.TextView ownerText;
    // variables
    private com.zenralix.youtunes.datasource.model.YTMusic.PlaylistInfo playlistInfo;
    /**
     * Defaults to false, so the title uses black_text_color_selector until this is set.
     */
    private boolean highlighted;

    private long mDirtyFlags = -1L;

    public SearchResultPlaylistItemBinding(android.databinding.DataBindingComponent bindingComponent, android.view.View root) {
        super(bindingComponent, root, 0);
        final Object[] bindings = mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds);
        this.rootLayout = (android.widget.LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.coverImage = (com.zenralix.youtunes.widgets.drawable.RoundedImageView) bindings[1];
        this.coverImage.setTag(null);
        this.titleText = (android.widget.TextView) bindings[2];
        this.titleText.setTag(null);
        this.ownerText = (android.widget.TextView) bindings[3];
        this.ownerText.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // 0x4 is in both masks, 0x5 and 0x6, so a full invalidate refreshes every bound view.
            mDirtyFlags = 0x4L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
        switch (variableId) {
            case 3:
                // Unboxing cast: a null value throws NullPointerException.
                setHighlighted((boolean) variable);
                break;
            case 49:
                setPlaylistInfo((com.zenralix.youtunes.datasource.model.YTMusic.PlaylistInfo) variable);
                break;
            default:
                variableSet = false;
                break;
        }
        return variableSet;
    }

    public void setPlaylistInfo(com.zenralix.youtunes.datasource.model.YTMusic.PlaylistInfo playlistInfo) {
        this.playlistInfo = playlistInfo;
        synchronized (this) {
            // Bit 0x1 feeds only the 0x5 blocks, so the title color is not recomputed.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(49);
        super.requestRebind();
    }
    public void setHighlighted(boolean highlighted) {
        this.highlighted = highlighted;
        synchronized (this) {
            // Bit 0x2 feeds only the 0x6 blocks, so covers and text are not reloaded.
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(3);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String[] ComLbeYoutunesMvvmBindingadapterImageHelperGetPlaylistCoverUrlsPlaylistInfoStringArray = null;
        com.zenralix.youtunes.datasource.model.YTMusic.PlaylistInfo playlistInfo = this.playlistInfo;
        android.content.res.ColorStateList titleTextAndroidColorMutedTitleTextColorSelectorTitleTextJavaLangObjectNullTitleTextAndroidColorBlackAlpha87SelectorTitleTextJavaLangObjectNull = null;
        java.lang.String playlistInfoUserInfoName = null;
        com.zenralix.youtunes.datasource.model.YTMusic.UserInfo playlistInfoUserInfo = null;
        boolean highlighted = this.highlighted;
        java.lang.String playlistInfoName = null;

        // Runs when playlistInfo changed or on a full invalidate.
        if ((dirtyFlags & 0x5L) != 0) {


                // A null playlist leaves the name and the owner null.
                // ImageHelper.getPlaylistCoverUrls is still called, with null in that case.
                if (playlistInfo != null) {
                    // read playlistInfo.name
                    playlistInfoName = playlistInfo.getName();
                    // read playlistInfo.userInfo
                    playlistInfoUserInfo = playlistInfo.getUserInfo();
                }
                    // read com.zenralix.youtunes.mvvm.bindingadapter.ImageHelper.getPlaylistCoverUrls(playlistInfo)
                    ComLbeYoutunesMvvmBindingadapterImageHelperGetPlaylistCoverUrlsPlaylistInfoStringArray = com.zenralix.youtunes.mvvm.bindingadapter.ImageHelper.getPlaylistCoverUrls(playlistInfo);


                // read playlistInfo.userInfo.name
                playlistInfoUserInfoName = ((playlistInfoUserInfo) != (null)) ? (playlistInfoUserInfo.getName()) : (null);
        }
        // For example, after setHighlighted(true) the flags are 0x2. Only this block and the color
        // update run, picking pink_text_color_selector.
        if ((dirtyFlags & 0x6L) != 0) {


                // read highlighted ? @color/pink_text_color_selector : @color/black_text_color_selector
                titleTextAndroidColorMutedTitleTextColorSelectorTitleTextJavaLangObjectNullTitleTextAndroidColorBlackAlpha87SelectorTitleTextJavaLangObjectNull = ((highlighted) ? (android.databinding.DynamicUtil.getColorStateListFromResource(titleText, R.color.pink_text_color_selector)) : (android.databinding.DynamicUtil.getColorStateListFromResource(titleText, R.color.black_text_color_selector)));
        }
        if ((dirtyFlags & 0x6L) != 0) {

            // The title color and the title text are set in separate blocks, so each can change
            // without redoing the other.
            com.zenralix.youtunes.mvvm.bindingadapter.TextViewBindingAdapter2.setTextColor(this.titleText, titleTextAndroidColorMutedTitleTextColorSelectorTitleTextJavaLangObjectNullTitleTextAndroidColorBlackAlpha87SelectorTitleTextJavaLangObjectNull);
        }
        if ((dirtyFlags & 0x5L) != 0) {

            // Loads every cover URL into the one image, with the playlist placeholder, the item
            // transformations, a minimum size from list_item_cover_size and the playlist merge
            // transformations.
            com.zenralix.youtunes.mvvm.bindingadapter.ImageViewBindingAdapter2.loadImages(this.coverImage, ComLbeYoutunesMvvmBindingadapterImageHelperGetPlaylistCoverUrlsPlaylistInfoStringArray, android.databinding.DynamicUtil.getDrawableFromResource(this.coverImage, R.drawable.ic_small_playlist_cover), com.zenralix.youtunes.mvvm.bindingadapter.ImageHelper.createItemCoverTransformations(), com.zenralix.youtunes.glide.ImageSize.createAtLeastSize((int)(coverImage.getResources().getDimension(R.dimen.list_item_cover_size))), com.zenralix.youtunes.mvvm.bindingadapter.ImageHelper.createPlaylistCoverItemMergeTransformations(), (com.bumptech.glide.Priority)null, (com.bumptech.glide.request.RequestListener)null);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.titleText, playlistInfoName);
            // A null owner gives null here, since the owner's name is read only when userInfo is
            // non-null.
            android.databinding.adapters.TextViewBindingAdapter.setText(this.ownerText, playlistInfoUserInfoName);
        }
    }

    public static SearchResultPlaylistItemBinding bind(android.view.View view, android.databinding.DataBindingComponent bindingComponent) {
        // Throws unless the root carries the search_result_playlist_item layout tag.
        if (!"layout/search_result_playlist_item_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new SearchResultPlaylistItemBinding(bindingComponent, view);
    }
}
