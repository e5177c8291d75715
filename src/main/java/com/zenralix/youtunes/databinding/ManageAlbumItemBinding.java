/*
 * Binds one selectable album row: cover image, album name, joined artist names and a check box
 * showing the album's selection. setAlbum ties the album to observable slot 0, so its change
 * notifications arrive through onFieldChange and set dirty bits. executeBindings then reloads
 * cover and text, or only the check state, depending on which bits are set. The check box is
 * two-way: an inverse listener writes the box's state back into the album through setIsSelected.
 */
package com.zenralix.youtunes.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DynamicUtil;
import android.databinding.InverseBindingListener;
import android.databinding.ViewDataBinding;
import android.support.v7.widget.AppCompatCheckBox;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Priority;
import com.zenralix.free.music.R;
import com.zenralix.youtunes.datasource.model.SelectableAlbumInfo;
import com.zenralix.youtunes.datasource.model.YTMusic;
import com.zenralix.youtunes.glide.ImageSize;
import com.zenralix.youtunes.mvvm.bindingadapter.ImageHelper;
import com.zenralix.youtunes.utility.TextHelper;
import com.zenralix.youtunes.widgets.drawable.RoundedImageView;

import java.util.List;

public class ManageAlbumItemBinding extends ViewDataBinding {
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds = null;

    public final AppCompatCheckBox checkBox;
    public final RoundedImageView coverImage;
    public final LinearLayout itemLayout;
    public final TextView nameText;
    public final TextView artistsText;
    private SelectableAlbumInfo album;
    /**
     * Dirty bits: 0x1 album replaced or whole-object change, 0x2 selection change only, 0x4 full
     * refresh; -1 is replaced by 0x4 in invalidateAll.
     */
    private long dirtyFlags = -1;
    private InverseBindingListener checkedListener;

    public ManageAlbumItemBinding(DataBindingComponent bindingComponent, View root) {
        // One observable slot is reserved, used at index 0 for the album.
        super(bindingComponent, root, 1);
        // Built before mapBindings and installed on the check box only during a full refresh; it
        // reads the current album at click time, so a click with no album set is dropped.
        this.checkedListener =  new InverseBindingListener(){
            @Override
            public void onChange() {
                boolean checkedState = checkBox.isChecked();
                SelectableAlbumInfo item = album;
                boolean itemCallbackLocal = (item != null);
                if (itemCallbackLocal) {
                    item.setIsSelected(checkedState);
                }
            }
        };
        final Object[] bindings = mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds);
        this.itemLayout = (LinearLayout) bindings[0];
        this.itemLayout.setTag(null);
        this.checkBox = (AppCompatCheckBox) bindings[4];
        this.checkBox.setTag(null);
        this.coverImage = (RoundedImageView) bindings[1];
        this.coverImage.setTag(null);
        this.nameText = (TextView) bindings[2];
        this.nameText.setTag(null);
        this.artistsText = (TextView) bindings[3];
        this.artistsText.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // 0x4 also falls in the 0x7 and 0x5 masks, so a full refresh sets the check state,
            // installs the inverse listener and loads cover and text.
            dirtyFlags = 0x4L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // Only id 61 is accepted; other ids return false, and a non-SelectableAlbumInfo value
        // throws ClassCastException.
        boolean variableSet = true;
        switch (variableId) {
            case 61:
                setAlbum((SelectableAlbumInfo) variable);
                break;
            default:
                variableSet = false;
        }
        return variableSet;
    }

    public void setAlbum(SelectableAlbumInfo album) {
        // Registration comes first so observation slot 0 follows the new album before its value is
        // stored and the rebind is requested.
        updateRegistration(0, album);
        this.album = album;
        synchronized (this) {
            dirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(61);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Slot 0 is the album; changes from any other slot are ignored.
        switch (localFieldId) {
            case 0 :
                return onAlbumChange((SelectableAlbumInfo) object, fieldId);
        }
        return false;
    }
    private boolean onAlbumChange(SelectableAlbumInfo AlbumInfo, int fieldId) {
        // Field id 0 marks the whole album changed and triggers the full item refresh through 0x1;
        // field id 39 sets only 0x2, so just the check box updates; any other field returns false
        // and causes no rebind.
        switch (fieldId) {
            case 0: {
                synchronized(this) {
                    dirtyFlags |= 0x1L;
                }
                return true;
            }
            case 39: {
                synchronized(this) {
                    dirtyFlags |= 0x2L;
                }
                return true;
            }
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }

        SelectableAlbumInfo album = this.album;
        boolean isSelected = false;

        java.lang.String coverUrl = null;
        java.lang.String albumName = null;
        YTMusic.AlbumInfo item = null;
        java.lang.String artistsName = null;
        List<YTMusic.ArtistInfo> artistInfoList = null;

        // Any dirty bit refreshes the selection; with a null album isSelected stays false and the
        // box is unchecked.
        if ((dirtyFlags & 0x7L) != 0) {


            if (album != null) {
                // read album.getIsSelected()
                isSelected = album.getIsSelected();
            }
        }
        // Skipped for a selection-only change (0x2), so ticking the box does not reload the cover;
        // a null album or item leaves URL, name and artist list null.
        if ((dirtyFlags & 0x5L) != 0) {


            if (album != null) {
                // read album.getItem()
                item = album.getItem();
            }


            if (item != null) {
                // read item.getArtistInfoList()
                artistInfoList = item.getArtistInfoList();
                // read item.getCoverUrl()
                coverUrl = item.getCoverUrl();
                // read item.getName()
                albumName = item.getName();
            }


            // read TextHelper.formatArtistNames(artistInfoList)
            artistsName = TextHelper.formatArtistNames(artistInfoList);
        }
        if ((dirtyFlags & 0x7L) != 0) {

            // Pushes the album's selection into the box; the inverse listener carries user changes
            // the other way.
            android.databinding.adapters.CompoundButtonBindingAdapter.setChecked(this.checkBox, isSelected);
        }
        if ((dirtyFlags & 0x4L) != 0) {

            // Passing null for the plain checked listener installs only the inverse one, and doing
            // it on full refresh alone means setAlbum never reinstalls it.
            android.databinding.adapters.CompoundButtonBindingAdapter.setListeners(this.checkBox, (android.widget.CompoundButton.OnCheckedChangeListener) null, checkedListener);
        }
        if ((dirtyFlags & 0x5L) != 0) {

            // The cover loads with the small album placeholder, item cover transformations and a
            // size of at least list_item_cover_size.
            com.zenralix.youtunes.mvvm.bindingadapter.ImageViewBindingAdapter2.loadImage(coverImage, coverUrl, DynamicUtil.getDrawableFromResource(coverImage, R.drawable.ic_small_album_cover), ImageHelper.createItemCoverTransformations(), ImageSize.createAtLeastSize((int) coverImage.getResources().getDimension(R.dimen.list_item_cover_size)), (Priority) null, (com.bumptech.glide.request.RequestListener) null);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.nameText, albumName);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.artistsText, artistsName);
        }
    }

    public static ManageAlbumItemBinding bind(View view, DataBindingComponent bindingComponent) {
        // A missing or different tag throws, so only a root from manage_album_item can be bound.
        if (!"layout/manage_album_item_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ManageAlbumItemBinding(bindingComponent, view);
    }
}
