/*
 * Binds an album detail screen from four values: liked, coverUrl, albumInfo and actionEnabled.
 * Each setter stores its value, sets its own bit in mDirtyFlags and requests a rebind.
 * executeBindings then applies only the view groups whose bit is set, or all of them when the
 * full-rebind bit 0x20 is set. The liked state picks the add button's background, icon, text and
 * text colour; albumInfo drives the blurred app bar background, the name and a formatted title;
 * coverUrl drives the front cover image; actionEnabled switches the add button parts on or off.
 * The track list's layout manager and dividers are set only on a full rebind, which the
 * constructor requests after mapping fourteen views.
 */
package com.zenralix.youtunes.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DynamicUtil;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.Converters;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.design.widget.CoordinatorLayout;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Priority;
import com.zenralix.free.music.R;
import com.zenralix.youtunes.widgets.LoadingLayout;
import com.zenralix.youtunes.widgets.drawable.RoundedImageView;

public class AlbumDetailsBinding extends ViewDataBinding {
    
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    
    /**
     * Views that have an id but no bound expression are mapped to binding indices 9 to 13, so
     * mapBindings finds them by id.
     */
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    static {
        sViewsWithIds.put(R.id.loading_layout, 9);
        sViewsWithIds.put(R.id.collapse_toolbar, 10);
        sViewsWithIds.put(R.id.cover_frame, 11);
        sViewsWithIds.put(R.id.toolbar, 12);
        sViewsWithIds.put(R.id.btn_action, 13);
    }
    // views
    
    public final AppBarLayout appBarLayout;
    
    public final Button actionButton;
    
    public final CollapsingToolbarLayout collapseToolbar;
    
    public final CardView coverFrame;
    
    public final RoundedImageView coverImage;
    
    public final RecyclerView trackList;
    
    public final LoadingLayout loadingLayout;
    
    /**
     * mboundView6 and mboundView7 are the icon and label styled together with addButton by the
     * liked and enabled state.
     */
    private final ImageView mboundView6;
    
    private final TextView mboundView7;
    
    public final TextView albumName;
    
    public final CoordinatorLayout coordinator;
    
    public final Toolbar toolbar;
    
    public final TextView mboundView8;
    
    public final LinearLayout addButton;
    
    private boolean mLiked;
    
    private String mCoverUrl;
    
    private com.zenralix.youtunes.datasource.model.YTMusic.AlbumInfo mAlbumInfo;
    
    private boolean mActionEnabled;

    // 0x1: liked, 0x2: coverUrl, 0x4: albumInfo, 0x8: actionEnabled, 0x20: full rebind pending
    private long mDirtyFlags = -1L;

    public AlbumDetailsBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        // 14 is the count of indexed views: 0 to 8 carry binding tags, and 9 to 13 come from
        // sViewsWithIds.
        final Object[] bindings = mapBindings(bindingComponent, root, 14, sIncludes, sViewsWithIds);
        this.appBarLayout = (AppBarLayout) bindings[2];
        this.appBarLayout.setTag(null);
        // Views found by id only get no setTag(null), since they carried no binding tag to clear.
        this.actionButton = (Button) bindings[13];
        this.collapseToolbar = (CollapsingToolbarLayout) bindings[10];
        this.coverFrame = (CardView) bindings[11];
        this.coverImage = (RoundedImageView) bindings[3];
        this.coverImage.setTag(null);
        this.trackList = (RecyclerView) bindings[1];
        this.trackList.setTag(null);
        this.loadingLayout = (LoadingLayout) bindings[9];
        this.mboundView6 = (ImageView) bindings[6];
        this.mboundView6.setTag(null);
        this.mboundView7 = (TextView) bindings[7];
        this.mboundView7.setTag(null);
        this.albumName = (TextView) bindings[4];
        this.albumName.setTag(null);
        // Index 0 is the root CoordinatorLayout.
        this.coordinator = (CoordinatorLayout) bindings[0];
        this.coordinator.setTag(null);
        this.toolbar = (Toolbar) bindings[12];
        this.mboundView8 = (TextView) bindings[8];
        this.mboundView8.setTag(null);
        this.addButton = (LinearLayout) bindings[5];
        this.addButton.setTag(null);
        setRootTag(root);
        // Starts with the full-rebind bit, so the first pass sets up the track list and styles the
        // button for liked false and disabled, the default values of the boolean fields.
        invalidateAll();
    }
    
    @Override
    public void invalidateAll() {
        synchronized (this) {
            // 0x20 is part of every mask used by executeBindings, so overwriting the data bits
            // here still refreshes all views.
            mDirtyFlags = 0x20L;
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
            // Each case matches the id its setter passes to notifyPropertyChanged: 43 liked, 13
            // coverUrl, 4 albumInfo, 42 actionEnabled. The (boolean) casts unbox, so a null value
            // for 43 or 42 throws NullPointerException.
            case 43 :
                setLiked((boolean) variable);
                break;
            case 15 :
                break;
            case 13 :
                setCoverUrl((String) variable);
                break;
            case 4 :
                setAlbumInfo((com.zenralix.youtunes.datasource.model.YTMusic.AlbumInfo) variable);
                break;
            case 42 :
                setActionEnabled((boolean) variable);
                break;
            default :
                variableSet = false;
                break;
        }
        return variableSet;
    }

    /**
     * Bit 0x1 reselects the add button's drawables, colour and text without touching album data.
     */
    public void setLiked(boolean liked) {
        this.mLiked = liked;
        synchronized (this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(43);
        super.requestRebind();
    }
    public void setListDetailResponse(com.zenralix.youtunes.datasource.model.YTMusic.ListDetailResponse listDetailResponse) {
    }
    /**
     * Bit 0x2 reloads only the front cover; the app bar background does not use this value.
     */
    public void setCoverUrl(String coverUrl) {
        this.mCoverUrl = coverUrl;
        synchronized (this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(13);
        super.requestRebind();
    }
    /**
     * Bit 0x4 refreshes the app bar background, the album name and the formatted title together.
     */
    public void setAlbumInfo(com.zenralix.youtunes.datasource.model.YTMusic.AlbumInfo albumInfo) {
        this.mAlbumInfo = albumInfo;
        synchronized (this) {
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(4);
        super.requestRebind();
    }
    /**
     * Bit 0x8 switches the add button, its icon and its label on or off.
     */
    public void setActionEnabled(boolean actionEnabled) {
        this.mActionEnabled = actionEnabled;
        synchronized (this) {
            mDirtyFlags |= 0x8L;
        }
        notifyPropertyChanged(42);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Reads and resets the flags under the lock, so bits set by a setter during this pass
        // survive for the next one.
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // The fields are copied into locals once, so every view in this pass sees the same values.
        boolean liked = mLiked;
        java.lang.String coverUrl = mCoverUrl;
        com.zenralix.youtunes.datasource.model.YTMusic.AlbumInfo albumInfo = mAlbumInfo;
        boolean actionEnabled = mActionEnabled;
        java.lang.String likedActionButtonTextAlreadyAddActionButtonTextAdd = null;
        android.graphics.drawable.Drawable drawableLikedAddButtonAddButtonAndroidDrawableDetailAddButtonRedBgDetailAddButtonBg = null;
        android.content.res.ColorStateList colorStateListLikedDetail_add_text_red_colorDetail_add_text_color = null;
        android.graphics.drawable.Drawable drawableLikedAddButtonMBoundView6AndroidDrawableDetailAddLikedRedBgDetailAddLikedBg = null;
        java.lang.String albumInfoAlbumDetailsTitle = null;
        java.lang.String albumInfoName = null;
        java.lang.String albumInfoCoverUrl = null;

        // Mask 0x21 means liked changed or a full rebind is pending. Four resources are chosen
        // from one boolean: liked true gives detail_add_liked_red_bg, detail_add_text_red_color,
        // detail_add_button_red_bg and the playlist_detail_already_add string, and false gives the
        // plain variants.
        if ((dirtyFlags & 0x21L) != 0) {
                if(liked) {
                        dirtyFlags |= 0x80L;
                        dirtyFlags |= 0x200L;
                        dirtyFlags |= 0x800L;
                        dirtyFlags |= 0x2000L;
                }
                else {
                        dirtyFlags |= 0x40L;
                        dirtyFlags |= 0x100L;
                        dirtyFlags |= 0x400L;
                        dirtyFlags |= 0x1000L;
                }

                // read liked ? detail_add_liked_red_bg : detail_add_liked_bg
                drawableLikedAddButtonMBoundView6AndroidDrawableDetailAddLikedRedBgDetailAddLikedBg = ((liked) ? (DynamicUtil.getDrawableFromResource(this.mboundView6, R.drawable.detail_add_liked_red_bg)) : (DynamicUtil.getDrawableFromResource(this.mboundView6, R.drawable.detail_add_liked_bg)));
                // read liked ? detail_add_text_red_color : detail_add_text_color
                colorStateListLikedDetail_add_text_red_colorDetail_add_text_color = ((liked) ? (DynamicUtil.getColorStateListFromResource(this.mboundView7, R.color.detail_add_text_red_color)) : (DynamicUtil.getColorStateListFromResource(this.mboundView7, R.color.detail_add_text_color)));
                // read liked ? detail_add_button_red_bg : detail_add_button_bg
                drawableLikedAddButtonAddButtonAndroidDrawableDetailAddButtonRedBgDetailAddButtonBg = ((liked) ? (DynamicUtil.getDrawableFromResource(this.addButton, R.drawable.detail_add_button_red_bg)) : (DynamicUtil.getDrawableFromResource(this.addButton, R.drawable.detail_add_button_bg)));
                // read liked ? mboundView7.getResources().getString(R.string.playlist_detail_already_add) : mboundView7.getResources().getString(R.string.playlist_detail_add)
                likedActionButtonTextAlreadyAddActionButtonTextAdd = ((liked) ? (mboundView7.getResources().getString(R.string.playlist_detail_already_add)) : (mboundView7.getResources().getString(R.string.playlist_detail_add)));
        }
        // Mask 0x24 means albumInfo changed or a full rebind is pending. A null albumInfo leaves
        // the cover URL and name null, while formatAlbumDetailsTitle is still called with null.
        if ((dirtyFlags & 0x24L) != 0) {

                if (albumInfo != null) {
                    // read albumInfo.getCoverUrl()
                    albumInfoCoverUrl = albumInfo.getCoverUrl();
                    // read albumInfo.getName()
                    albumInfoName = albumInfo.getName();
                }
                // read com.zenralix.youtunes.utility.TextHelper.formatAlbumDetailsTitle(albumInfo)
                albumInfoAlbumDetailsTitle = com.zenralix.youtunes.utility.TextHelper.formatAlbumDetailsTitle(albumInfo);
        }
        // For example, setCoverUrl and setActionEnabled before one frame leave 0x2 | 0x8 = 0xA.
        // ANDed with this mask, with 0x21 and with 0x20 that gives zero, so only the cover load
        // and the enable switches run.
        if ((dirtyFlags & 0x24L) != 0) {

            // The background uses albumInfo's own cover URL, with the blur transformations over a
            // black_alpha_99 colour placeholder, requested at no less than big_cover_size.
            com.zenralix.youtunes.mvvm.bindingadapter.ImageBindingAdapter.setBackgroundImage(this.appBarLayout, albumInfoCoverUrl, Converters.convertColorToDrawable(DynamicUtil.getColorFromResource(this.appBarLayout, R.color.black_alpha_99)), com.zenralix.youtunes.mvvm.bindingadapter.ImageHelper.createBlurBgTransformations(), com.zenralix.youtunes.glide.ImageSize.createAtLeastSize((int) (this.appBarLayout.getResources().getDimension(R.dimen.big_cover_size))), (Priority) null, (com.bumptech.glide.request.RequestListener) null);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.albumName, albumInfoName);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView8, albumInfoAlbumDetailsTitle);
        }
        // coverUrl is a separate variable, so the front cover can differ from the albumInfo cover
        // shown behind the app bar.
        if ((dirtyFlags & 0x22L) != 0) {

            // Loads with ic_big_album_cover as the placeholder, the cover transformations from
            // ImageHelper and big_cover_size as the minimum request size.
            com.zenralix.youtunes.mvvm.bindingadapter.ImageViewBindingAdapter2.loadImage(this.coverImage, coverUrl, DynamicUtil.getDrawableFromResource(this.coverImage, R.drawable.ic_big_album_cover), com.zenralix.youtunes.mvvm.bindingadapter.ImageHelper.createCoverTransformations(), com.zenralix.youtunes.glide.ImageSize.createAtLeastSize((int) (this.coverImage.getResources().getDimension(R.dimen.big_cover_size))), (Priority) null, (com.bumptech.glide.request.RequestListener) null);
        }
        // Only the full-rebind bit sets up the list, so this runs after construction or
        // invalidateAll and not on data changes. The list gets true for setHasFixedSize, a
        // vertical linear layout manager and the track divider decoration.
        if ((dirtyFlags & 0x20L) != 0) {

            com.zenralix.youtunes.mvvm.bindingadapter.RecyclerViewBindingAdapter.setHasFixedSize(this.trackList, true);
            com.zenralix.youtunes.mvvm.bindingadapter.RecyclerViewBindingAdapter.setLayoutManagerAndDecoration(this.trackList, com.zenralix.youtunes.mvvm.bindingadapter.RecyclerViewHelper.linearLayoutManager(getRoot().getContext(), android.support.v7.widget.LinearLayoutManager.VERTICAL), com.zenralix.youtunes.mvvm.bindingadapter.RecyclerViewHelper.trackListItemDividerDecoration(getRoot().getContext(), true, true));
        }
        // Mask 0x28 means actionEnabled changed or a full rebind is pending; all three parts
        // receive the same flag, so they switch together.
        if ((dirtyFlags & 0x28L) != 0) {

            this.mboundView6.setEnabled(actionEnabled);
            this.mboundView7.setEnabled(actionEnabled);
            this.addButton.setEnabled(actionEnabled);
        }
        // Uses the values chosen under the same 0x21 mask above, so it never applies locals left
        // at their null starting value.
        if ((dirtyFlags & 0x21L) != 0) {

            android.databinding.adapters.ImageViewBindingAdapter.setImageDrawable(this.mboundView6, drawableLikedAddButtonMBoundView6AndroidDrawableDetailAddLikedRedBgDetailAddLikedBg);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView7, likedActionButtonTextAlreadyAddActionButtonTextAdd);
            this.mboundView7.setTextColor(colorStateListLikedDetail_add_text_red_colorDetail_add_text_color);
            android.databinding.adapters.ViewBindingAdapter.setBackground(this.addButton, drawableLikedAddButtonAddButtonAndroidDrawableDetailAddButtonRedBgDetailAddButtonBg);
        }
    }
    public static AlbumDetailsBinding bindView(View view, DataBindingComponent bindingComponent) {
        // Any other tag, or none, fails at once with the found tag in the message.
        if (!"layout/album_details_0".equals(view.getTag())) {
            throw new java.lang.RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new AlbumDetailsBinding(bindingComponent, view);
    }
}
