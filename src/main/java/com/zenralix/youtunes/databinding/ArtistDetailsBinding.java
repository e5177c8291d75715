package com.zenralix.youtunes.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.Converters;
import android.databinding.adapters.TextViewBindingAdapter;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.design.widget.CoordinatorLayout;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Priority;
import com.bumptech.glide.request.RequestListener;
import com.zenralix.free.music.R;
import com.zenralix.youtunes.datasource.model.YTMusic;
import com.zenralix.youtunes.glide.ImageSize;
import com.zenralix.youtunes.mvvm.bindingadapter.ImageBindingAdapter;
import com.zenralix.youtunes.mvvm.bindingadapter.ImageHelper;
import com.zenralix.youtunes.mvvm.bindingadapter.ImageViewBindingAdapter2;
import com.zenralix.youtunes.utility.ResourceHelper;
import com.zenralix.youtunes.widgets.LoadingLayout;
import com.zenralix.youtunes.widgets.drawable.RoundedImageView;

/**
 * Binds the artist page: a collapsing header (blurred background, round artist cover, name and a
 * play-all button shown only when the artist has tracks) above the list of sections.
 */
public class ArtistDetailsBinding extends ViewDataBinding {
    private static final IncludedLayouts includedLayouts = null;
    private static final SparseIntArray viewIdMap = new SparseIntArray();
    private final CoordinatorLayout rootLayout;
    public final AppBarLayout appBarLayout;
    public final RoundedImageView coverImage;
    public final TextView nameText;
    public final TextView playAllButton;
    public final LinearLayout headerLayout;
    public final CollapsingToolbarLayout collapseToolbar;
    public final Toolbar toolbar;
    public final LoadingLayout loadingLayout;
    public final RecyclerView recyclerView;
    private YTMusic.ArtistInfo artistInfo;
    private String coverUrl;
    private boolean hasTrack;
    // Bit 1 marks artistInfo changed, 2 coverUrl, 4 hasTrack, 8 a full rebind.
    private long dirtyFlags = -1L;

    static {
        viewIdMap.put(R.id.header_layout, 5);
        viewIdMap.put(R.id.collapse_toolbar, 6);
        viewIdMap.put(R.id.toolbar, 7);
        viewIdMap.put(R.id.loading_layout, 8);
        viewIdMap.put(R.id.recycler_view, 9);
    }

    public ArtistDetailsBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        Object[] bindings = mapBindings(bindingComponent, root, 10, includedLayouts, viewIdMap);
        this.rootLayout = (CoordinatorLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.appBarLayout = (AppBarLayout) bindings[1];
        this.appBarLayout.setTag(null);
        this.coverImage = (RoundedImageView) bindings[2];
        this.coverImage.setTag(null);
        this.nameText = (TextView) bindings[3];
        this.nameText.setTag(null);
        this.playAllButton = (TextView) bindings[4];
        this.playAllButton.setTag(null);
        this.headerLayout = (LinearLayout) bindings[5];
        this.collapseToolbar = (CollapsingToolbarLayout) bindings[6];
        this.toolbar = (Toolbar) bindings[7];
        this.loadingLayout = (LoadingLayout) bindings[8];
        this.recyclerView = (RecyclerView) bindings[9];
        setRootTag(root);
        invalidateAll();
    }

    public static ArtistDetailsBinding bind(View view, DataBindingComponent bindingComponent) {
        if ("layout/artist_details_0".equals(view.getTag())) {
            return new ArtistDetailsBinding(bindingComponent, view);
        }
        throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            this.dirtyFlags = 8;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return this.dirtyFlags != 0;
        }
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        switch (variableId) {
            case 6:
                setArtistInfo((YTMusic.ArtistInfo) variable);
                return true;
            case 13:
                setCoverUrl((String) variable);
                return true;
            case 26:
                setHasTrack((Boolean) variable);
                return true;
            default:
                return false;
        }
    }

    public void setArtistInfo(YTMusic.ArtistInfo artistInfo) {
        this.artistInfo = artistInfo;
        synchronized (this) {
            this.dirtyFlags |= 1;
        }
        notifyPropertyChanged(6);
        super.requestRebind();
    }

    public void setCoverUrl(String coverUrl) {
        this.coverUrl = coverUrl;
        synchronized (this) {
            this.dirtyFlags |= 2;
        }
        notifyPropertyChanged(13);
        super.requestRebind();
    }

    public void setHasTrack(boolean hasTrack) {
        this.hasTrack = hasTrack;
        synchronized (this) {
            this.dirtyFlags |= 4;
        }
        notifyPropertyChanged(26);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        YTMusic.ArtistInfo artistInfo = this.artistInfo;
        String name = null;
        String artistCoverUrl = null;
        if ((dirtyFlags & 9) != 0) {
            if (artistInfo != null) {
                name = artistInfo.getName();
                artistCoverUrl = artistInfo.getCoverUrl();
            }
            ImageViewBindingAdapter2.loadImage(this.coverImage, artistCoverUrl, ResourceHelper.getBigArtistCover(), ImageHelper.createItemCircleTransformations(), ImageSize.createAtLeastSize((int) this.coverImage.getResources().getDimension(R.dimen.big_cover_size)), (Priority) null, (RequestListener) null);
            TextViewBindingAdapter.setText(this.nameText, name);
        }
        // The picked cover (the artist's own, or one of an album or track) is drawn blurred
        // behind the header.
        if ((dirtyFlags & 10) != 0) {
            ImageBindingAdapter.setBackgroundImage(this.appBarLayout, this.coverUrl, Converters.convertColorToDrawable(getColorFromResource(this.appBarLayout, R.color.black_alpha_99)), ImageHelper.createBlurBgTransformations(), ImageSize.createAtLeastSize((int) this.appBarLayout.getResources().getDimension(R.dimen.big_cover_size)), (Priority) null, (RequestListener) null);
        }
        if ((dirtyFlags & 12) != 0) {
            this.playAllButton.setVisibility(this.hasTrack ? View.VISIBLE : View.GONE);
        }
    }
}
