/*
 * Binds one artist row of the search results. An ArtistInfo set through setArtistInfo or
 * setVariable marks a dirty bit and asks for a rebind. executeBindings then reads the cover URL
 * and name and pushes them to the cover image and the name text. Bit 0x1 stands for artistInfo and
 * 0x2 for a full invalidate, and both are read and cleared together under the object lock before
 * any view is touched. Instances come from bind, which checks the root view's tag first.
 */
package com.zenralix.youtunes.databinding;

import com.zenralix.free.music.R;

public class SearchResultArtistItemBinding extends android.databinding.ViewDataBinding {

    private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final android.util.SparseIntArray sViewsWithIds = null;
    // views
    public final android.widget.LinearLayout rootLayout;
    public final com.zenralix.youtunes.widgets.drawable.RoundedImageView coverImage;
    public final android.widget.TextView nameText;
    // variables
    private com.zenralix.youtunes.datasource.model.YTMusic.ArtistInfo artistInfo;

    /**
     * Starts at -1 so every bit is set until the constructor's invalidateAll replaces it with 0x2.
     * hasPendingBindings reports true while any bit remains.
     */
    private long mDirtyFlags = -1L;

    public SearchResultArtistItemBinding(android.databinding.DataBindingComponent bindingComponent, android.view.View root) {
        super(bindingComponent, root, 0);
        // Three views are collected from the root: slot 0 is the root layout, 1 the cover image
        // and 2 the name text. No id table or included layouts are needed, as both static tables
        // are null.
        final Object[] bindings = mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds);
        this.rootLayout = (android.widget.LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.coverImage = (com.zenralix.youtunes.widgets.drawable.RoundedImageView) bindings[1];
        this.coverImage.setTag(null);
        this.nameText = (android.widget.TextView) bindings[2];
        this.nameText.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Assigns rather than ORs. A full invalidate replaces any pending bits with 0x2, which
            // executeBindings treats like a changed artistInfo because both bits fall in its 0x3
            // mask.
            mDirtyFlags = 0x2L;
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
            case 6:
                setArtistInfo((com.zenralix.youtunes.datasource.model.YTMusic.ArtistInfo) variable);
                break;
            default:
                variableSet = false;
                break;
        }
        return variableSet;
    }

    public void setArtistInfo(com.zenralix.youtunes.datasource.model.YTMusic.ArtistInfo artistInfo) {
        this.artistInfo = artistInfo;
        synchronized (this) {
            // OR keeps any other pending bit. The lock pairs with the read-and-clear in
            // executeBindings, so a flag set while a rebind runs is kept for the next pass.
            mDirtyFlags |= 0x1L;
        }
        // Property id 6 is the same id that setVariable routes to this setter.
        notifyPropertyChanged(6);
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
            // Copy, then zero under the lock, so a change arriving after this point schedules a
            // fresh pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String artistInfoCoverUrl = null;
        com.zenralix.youtunes.datasource.model.YTMusic.ArtistInfo artistInfo = this.artistInfo;
        java.lang.String artistInfoName = null;

        if ((dirtyFlags & 0x3L) != 0) {



                // With a null artistInfo, the URL and the name both stay null and are still passed
                // to the views below.
                if (artistInfo != null) {
                    // read artistInfo.coverUrl
                    artistInfoCoverUrl = artistInfo.getCoverUrl();
                    // read artistInfo.name
                    artistInfoName = artistInfo.getName();
                }
        }
        if ((dirtyFlags & 0x3L) != 0) {

            // The target size is the list_item_cover_size dimension truncated to int. The
            // ic_small_artist_cover drawable goes in alongside the URL, and no priority or request
            // listener is given.
            com.zenralix.youtunes.mvvm.bindingadapter.ImageViewBindingAdapter2.loadImage(this.coverImage, artistInfoCoverUrl, android.databinding.DynamicUtil.getDrawableFromResource(this.coverImage, R.drawable.ic_small_artist_cover), com.zenralix.youtunes.mvvm.bindingadapter.ImageHelper.createItemCoverTransformations(), com.zenralix.youtunes.glide.ImageSize.createAtLeastSize((int)(coverImage.getResources().getDimension(R.dimen.list_item_cover_size))), (com.bumptech.glide.Priority)null, (com.bumptech.glide.request.RequestListener)null);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.nameText, artistInfoName);
        }
    }

    public static SearchResultArtistItemBinding bind(android.view.View view, android.databinding.DataBindingComponent bindingComponent) {
        // The root must carry the search_result_artist_item layout tag. Any other tag, including
        // null, throws before a binding is built.
        if (!"layout/search_result_artist_item_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new SearchResultArtistItemBinding(bindingComponent, view);
    }
    /* flag mapping
        flag 0 (0x1L): artistInfo
        flag 1 (0x2L): null
    flag mapping end*/
}
