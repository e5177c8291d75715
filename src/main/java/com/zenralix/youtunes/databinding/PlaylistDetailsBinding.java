package com.zenralix.youtunes.databinding;

import android.content.res.ColorStateList;
import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.Converters;
import android.databinding.adapters.ImageViewBindingAdapter;
import android.databinding.adapters.TextViewBindingAdapter;
import android.databinding.adapters.ViewBindingAdapter;
import android.graphics.drawable.Drawable;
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
import com.bumptech.glide.request.RequestListener;
import com.zenralix.free.music.R;
import com.zenralix.youtunes.datasource.model.YTMusic;
import com.zenralix.youtunes.glide.ImageSize;
import com.zenralix.youtunes.mvvm.bindingadapter.ImageBindingAdapter;
import com.zenralix.youtunes.mvvm.bindingadapter.ImageHelper;
import com.zenralix.youtunes.mvvm.bindingadapter.ImageViewBindingAdapter2;
import com.zenralix.youtunes.mvvm.bindingadapter.RecyclerViewBindingAdapter;
import com.zenralix.youtunes.mvvm.bindingadapter.RecyclerViewHelper;
import com.zenralix.youtunes.mvvm.bindingadapter.TextViewBindingAdapter2;
import com.zenralix.youtunes.utility.ResourceHelper;
import com.zenralix.youtunes.utility.TextHelper;
import com.zenralix.youtunes.widgets.LoadingLayout;
import com.zenralix.youtunes.widgets.drawable.RoundedImageView;

/**
 * Binds the playlist details page, laid out like the top chart details: a collapsing header with
 * the blurred cover, the cover, name, creator, listener count and the add button, above the track
 * list.
 */
public class PlaylistDetailsBinding extends ViewDataBinding {
    private static final IncludedLayouts includedLayouts = null;
    private static final SparseIntArray viewIdMap = new SparseIntArray();
    public final CoordinatorLayout rootLayout;
    public final RecyclerView tracksList;
    public final AppBarLayout appBar;
    public final RoundedImageView coverImage;
    public final TextView titleText;
    public final LinearLayout addLayout;
    private final ImageView likeIcon;
    private final TextView addText;
    public final TextView listenCountText;
    public final TextView userNameText;
    public final LoadingLayout loadingLayout;
    public final CollapsingToolbarLayout collapseToolbar;
    public final CardView coverFrame;
    public final LinearLayout detailLayout;
    public final Toolbar toolbar;
    public final Button actionButton;
    private YTMusic.PlaylistInfo playlistInfo;
    private YTMusic.ListDetailResponse listDetail;
    private boolean buttonsEnabled;
    private boolean liked;
    // Bit 1 marks liked changed, 2 playlistInfo, 4 buttonsEnabled, 8 listDetail, 16 a full
    // rebind.
    private long dirtyFlags = -1L;

    static {
        viewIdMap.put(R.id.loading_layout, 10);
        viewIdMap.put(R.id.collapse_toolbar, 11);
        viewIdMap.put(R.id.cover_frame, 12);
        viewIdMap.put(R.id.detail_layout, 13);
        viewIdMap.put(R.id.toolbar, 14);
        viewIdMap.put(R.id.btn_action, 15);
    }

    public PlaylistDetailsBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        Object[] bindings = mapBindings(bindingComponent, root, 16, includedLayouts, viewIdMap);
        this.rootLayout = (CoordinatorLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.tracksList = (RecyclerView) bindings[1];
        this.tracksList.setTag(null);
        this.appBar = (AppBarLayout) bindings[2];
        this.appBar.setTag(null);
        this.coverImage = (RoundedImageView) bindings[3];
        this.coverImage.setTag(null);
        this.titleText = (TextView) bindings[4];
        this.titleText.setTag(null);
        this.addLayout = (LinearLayout) bindings[5];
        this.addLayout.setTag(null);
        this.likeIcon = (ImageView) bindings[6];
        this.likeIcon.setTag(null);
        this.addText = (TextView) bindings[7];
        this.addText.setTag(null);
        this.listenCountText = (TextView) bindings[8];
        this.listenCountText.setTag(null);
        this.userNameText = (TextView) bindings[9];
        this.userNameText.setTag(null);
        this.loadingLayout = (LoadingLayout) bindings[10];
        this.collapseToolbar = (CollapsingToolbarLayout) bindings[11];
        this.coverFrame = (CardView) bindings[12];
        this.detailLayout = (LinearLayout) bindings[13];
        this.toolbar = (Toolbar) bindings[14];
        this.actionButton = (Button) bindings[15];
        setRootTag(root);
        invalidateAll();
    }

    public static PlaylistDetailsBinding bind(View view, DataBindingComponent bindingComponent) {
        if ("layout/playlist_details_0".equals(view.getTag())) {
            return new PlaylistDetailsBinding(bindingComponent, view);
        }
        throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            this.dirtyFlags = 16;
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
            case 43:
                setLiked((Boolean) variable);
                return true;
            case 49:
                setPlaylistInfo((YTMusic.PlaylistInfo) variable);
                return true;
            case 42:
                setButtonsEnabled((Boolean) variable);
                return true;
            case 15:
                setListDetail((YTMusic.ListDetailResponse) variable);
                return true;
            default:
                return false;
        }
    }

    public void setLiked(boolean liked) {
        this.liked = liked;
        synchronized (this) {
            this.dirtyFlags |= 1;
        }
        notifyPropertyChanged(43);
        super.requestRebind();
    }

    public void setPlaylistInfo(YTMusic.PlaylistInfo playlistInfo) {
        this.playlistInfo = playlistInfo;
        synchronized (this) {
            this.dirtyFlags |= 2;
        }
        notifyPropertyChanged(49);
        super.requestRebind();
    }

    public void setButtonsEnabled(boolean buttonsEnabled) {
        this.buttonsEnabled = buttonsEnabled;
        synchronized (this) {
            this.dirtyFlags |= 4;
        }
        notifyPropertyChanged(42);
        super.requestRebind();
    }

    public void setListDetail(YTMusic.ListDetailResponse listDetail) {
        this.listDetail = listDetail;
        synchronized (this) {
            this.dirtyFlags |= 8;
        }
        notifyPropertyChanged(15);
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
        boolean liked = this.liked;
        YTMusic.PlaylistInfo playlistInfo = this.playlistInfo;
        YTMusic.ListDetailResponse listDetail = this.listDetail;
        // The like icon, add text, its colour and the add background all follow liked.
        if ((dirtyFlags & 17) != 0) {
            Drawable likeIconDrawable = liked ? getDrawableFromResource(this.likeIcon, R.drawable.detail_add_liked_red_bg) : getDrawableFromResource(this.likeIcon, R.drawable.detail_add_liked_bg);
            ColorStateList addTextColor = liked ? getColorStateListFromResource(this.addText, R.color.detail_add_text_red_color) : getColorStateListFromResource(this.addText, R.color.detail_add_text_color);
            Drawable addLayoutBackground = liked ? getDrawableFromResource(this.addLayout, R.drawable.detail_add_button_red_bg) : getDrawableFromResource(this.addLayout, R.drawable.detail_add_button_bg);
            String addTextString = this.addText.getResources().getString(liked ? R.string.playlist_detail_already_add : R.string.playlist_detail_add);
            ImageViewBindingAdapter.setImageDrawable(this.likeIcon, likeIconDrawable);
            TextViewBindingAdapter.setText(this.addText, addTextString);
            this.addText.setTextColor(addTextColor);
            ViewBindingAdapter.setBackground(this.addLayout, addLayoutBackground);
        }
        if ((dirtyFlags & 18) != 0) {
            String name = null;
            String coverUrl = null;
            String userName = null;
            String avatar = null;
            if (playlistInfo != null) {
                name = playlistInfo.getName();
                coverUrl = ImageHelper.getCoverUrl(playlistInfo);
                YTMusic.UserInfo userInfo = playlistInfo.getUserInfo();
                if (userInfo != null) {
                    userName = userInfo.getName();
                    avatar = userInfo.getAvatar();
                }
            }
            // The cover is drawn blurred as the app bar background as well.
            ImageBindingAdapter.setBackgroundImage(this.appBar, coverUrl, Converters.convertColorToDrawable(getColorFromResource(this.appBar, R.color.black_alpha_99)), ImageHelper.createBlurBgTransformations(), ImageSize.createAtLeastSize((int) this.appBar.getResources().getDimension(R.dimen.big_cover_size)), (Priority) null, (RequestListener) null);
            ImageViewBindingAdapter2.loadImage(this.coverImage, coverUrl, ResourceHelper.getBigPlaylistCover(), ImageHelper.createCoverTransformations(), ImageSize.createAtLeastSize((int) this.coverImage.getResources().getDimension(R.dimen.big_cover_size)), (Priority) null, (RequestListener) null);
            TextViewBindingAdapter.setText(this.titleText, name);
            TextViewBindingAdapter.setText(this.userNameText, userName);
            TextViewBindingAdapter2.loadDrawableUrl(this.userNameText, avatar, getDrawableFromResource(this.userNameText, R.drawable.avatar_placeholder), 3, ImageHelper.createAvatarTransformations());
        }
        // Icon, text and layout are enabled or disabled together.
        if ((dirtyFlags & 20) != 0) {
            this.likeIcon.setEnabled(this.buttonsEnabled);
            this.addText.setEnabled(this.buttonsEnabled);
            this.addLayout.setEnabled(this.buttonsEnabled);
        }
        // A missing detail counts as 0 listeners.
        if ((dirtyFlags & 24) != 0) {
            TextViewBindingAdapter.setText(this.listenCountText, TextHelper.formatListeners(listDetail != null ? listDetail.getPlayedTimes() : 0));
        }
        if ((dirtyFlags & 16) != 0) {
            RecyclerViewBindingAdapter.setHasFixedSize(this.tracksList, true);
            RecyclerViewBindingAdapter.setLayoutManagerAndDecoration(this.tracksList, RecyclerViewHelper.linearLayoutManager(getRoot().getContext(), 1), RecyclerViewHelper.trackListItemDividerDecoration(getRoot().getContext(), true, true));
        }
    }
}
