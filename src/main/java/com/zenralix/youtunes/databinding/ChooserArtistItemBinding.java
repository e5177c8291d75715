/*
 * Binds an artist entry to a row of three views: a container, a rounded cover image and a name
 * label. Setting the artist raises a dirty bit and requests a rebind. The later executeBindings
 * pass reads the name and cover URL and pushes them into the views, passing a bundled artist
 * drawable as the placeholder for the cover. Callers and the binding pass share the dirty bits
 * under a lock on the instance.
 */
package com.zenralix.youtunes.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenralix.free.music.R;

public class ChooserArtistItemBinding extends ViewDataBinding {
    
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds = null;
    
    public final LinearLayout container;
    public final com.zenralix.youtunes.widgets.drawable.RoundedImageView coverImage;
    public final TextView nameView;
    private com.zenralix.youtunes.datasource.model.YTMusic.ArtistInfo artistInfo;
    
    /**
     * Starts with every bit set; the constructor's invalidateAll then replaces this with flag 1
     * alone.
     */
    private long mDirtyFlags = -1;
    
    public ChooserArtistItemBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        // Collects the three views of the root in index order: 0 is the container, 1 the cover and
        // 2 the name.
        final Object[] bindings = mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds);
        this.container = (android.widget.LinearLayout) bindings[0];
        this.container.setTag(null);
        this.coverImage = (com.zenralix.youtunes.widgets.drawable.RoundedImageView) bindings[1];
        this.coverImage.setTag(null);
        this.nameView = (android.widget.TextView) bindings[2];
        this.nameView.setTag(null);
        setRootTag(root);
        invalidateAll();
    }
    
    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Raising flag 1 falls inside the 0x3 mask in executeBindings, so a full rebind
            // reapplies both views even before any artist has been set.
            mDirtyFlags = 2;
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
            // variable id of artistInfo
            case 6 :
                setArtistInfo((com.zenralix.youtunes.datasource.model.YTMusic.ArtistInfo) variable);
                break;
            default :
                // Unknown variable ids are reported back as false instead of throwing.
                variableSet = false;
                break;
        }
        return variableSet;
    }
    
    public void setArtistInfo(com.zenralix.youtunes.datasource.model.YTMusic.ArtistInfo artistInfo) {
        this.artistInfo = artistInfo;
        synchronized (this) {
            // Only flag 0 is raised under the lock; the rebind is requested outside it.
            mDirtyFlags |= 0x1;
        }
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
        // Copying and clearing the flags under one lock means a setter that runs during this pass
        // raises a fresh bit and gets another rebind instead of being lost.
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        com.zenralix.youtunes.datasource.model.YTMusic.ArtistInfo artistInfo = this.artistInfo;
        java.lang.String artistInfoName = null;
        java.lang.String artistInfoCoverUrl = null;
        
        if ((dirtyFlags & 0x3L) != 0) {
            
            
            // With no artist both strings stay null, so the cover request gets a null URL with the
            // placeholder drawable and the name view gets null text.
            if (artistInfo != null) {
                // read artistInfo.name
                artistInfoName = artistInfo.getName();
                // read artistInfo.coverUrl
                artistInfoCoverUrl = artistInfo.getCoverUrl();
            }
        }
        if ((dirtyFlags & 0x3L) != 0) {
            
            com.zenralix.youtunes.mvvm.bindingadapter.ImageViewBindingAdapter2.loadImage(this.coverImage, artistInfoCoverUrl, android.databinding.DynamicUtil.getDrawableFromResource(coverImage, R.drawable.ic_small_artist_cover), com.zenralix.youtunes.mvvm.bindingadapter.ImageHelper.createItemCoverTransformations(), com.zenralix.youtunes.glide.ImageSize.createAtLeastSize((int)coverImage.getResources().getDimension(R.dimen.list_item_cover_size)), (com.bumptech.glide.Priority)null, (com.bumptech.glide.request.RequestListener)null);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.nameView, artistInfoName);
        }
    }
    /* flag mapping
        flag 0 (0x1L): artistInfo
        flag 1 (0x2L): null
    flag mapping end*/
    public static ChooserArtistItemBinding bind(View view, DataBindingComponent bindingComponent) {
        // Only a view tagged as the root of this layout is accepted; anything else fails at once,
        // with the tag in the message.
        if (!"layout/chooser_artist_item_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ChooserArtistItemBinding(bindingComponent, view);
    }
}
