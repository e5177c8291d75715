/*
 * Binds the top-charts detail screen, which has a collapsing header with a blurred background and
 * a cover image, a title, the owner's name and avatar, an update date, a listen count, a like/add
 * control and a track list. Five variables each own one dirty bit, and bit 32 stands for the
 * static setup. Every update mask in executeBindings includes bit 32, so invalidateAll refreshes
 * every group. Each setter stores its value, sets its bit under the lock, notifies observers and
 * requests a rebind. executeBindings first works out each group's values and then applies them in
 * a second pass.
 */
package com.zenralix.youtunes.databinding;

import android.content.res.ColorStateList;
import android.databinding.DataBindingComponent;
import android.databinding.DynamicUtil;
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

import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.Priority;
import com.zenralix.free.music.R;
import com.zenralix.youtunes.datasource.model.YTMusic;
import com.zenralix.youtunes.glide.ImageSize;
import com.zenralix.youtunes.mvvm.bindingadapter.ImageBindingAdapter;
import com.zenralix.youtunes.mvvm.bindingadapter.ImageHelper;
import com.zenralix.youtunes.mvvm.bindingadapter.ImageViewBindingAdapter2;
import com.zenralix.youtunes.mvvm.bindingadapter.RecyclerViewBindingAdapter;
import com.zenralix.youtunes.mvvm.bindingadapter.RecyclerViewHelper;
import com.zenralix.youtunes.mvvm.bindingadapter.TextViewBindingAdapter2;
import com.zenralix.youtunes.utility.TextHelper;
import com.zenralix.youtunes.widgets.LoadingLayout;
import com.zenralix.youtunes.widgets.drawable.RoundedImageView;

public class TopChartsDetailsBinding extends ViewDataBinding {
    private static final IncludedLayouts includedLayouts = null;
    /**
     * Places the six views that have no binding expression (loading layout, collapsing toolbar,
     * cover frame, detail layout, toolbar and action button) into slots 11 to 16.
     */
    private static final SparseIntArray viewIds = new SparseIntArray();
    public final AppBarLayout appBar;

    public final Button actionButton;

    public final CollapsingToolbarLayout collapseToolbar;

    public final CardView coverFrame;

    public final RoundedImageView coverImage;

    public final LinearLayout detailLayout;

    public final LoadingLayout loadingLayout;

    public final TextView titleText;

    public final RecyclerView tracksList;

    public final Toolbar toolbar;

    private boolean buttonsEnabled;

    // Dirty bits: 1 liked, 2 updateDateVisible, 4 topChartsInfo, 8 buttonsEnabled, 16 listDetail, 32 static bindings
    private long dirtyFlags;

    private YTMusic.ListDetailResponse listDetail;

    private boolean liked;

    private final ImageView likeIcon;

    private final TextView addText;

    public final LinearLayout addLayout;

    public final CoordinatorLayout rootLayout;

    public final TextView listenCountText;

    private YTMusic.TopChartsInfo topChartsInfo;

    public final TextView updateDateText;

    private boolean updateDateVisible;

    public final TextView userNameText;

    public TopChartsDetailsBinding(DataBindingComponent dataBindingComponent, View view) {
        super(dataBindingComponent, view, 0);
        this.dirtyFlags = -1L;
        // There are 17 slots: 0 is the root CoordinatorLayout, 1 to 10 are the tagged views that
        // get bound values, and 11 to 16 come from viewIds.
        Object[] objArr = mapBindings(dataBindingComponent, view, 17, includedLayouts, viewIds);
        this.appBar = (AppBarLayout) objArr[2];
        this.appBar.setTag(null);
        this.actionButton = (Button) objArr[16];
        this.collapseToolbar = (CollapsingToolbarLayout) objArr[12];
        this.coverFrame = (CardView) objArr[13];
        this.detailLayout = (LinearLayout) objArr[14];
        this.coverImage = (RoundedImageView) objArr[3];
        this.coverImage.setTag(null);
        this.tracksList = (RecyclerView) objArr[1];
        this.tracksList.setTag(null);
        this.loadingLayout = (LoadingLayout) objArr[11];
        this.likeIcon = (ImageView) objArr[6];
        this.likeIcon.setTag(null);
        this.addText = (TextView) objArr[7];
        this.addText.setTag(null);
        this.titleText = (TextView) objArr[4];
        this.titleText.setTag(null);
        this.rootLayout = (CoordinatorLayout) objArr[0];
        this.rootLayout.setTag(null);
        this.toolbar = (Toolbar) objArr[15];
        this.updateDateText = (TextView) objArr[10];
        this.updateDateText.setTag(null);
        this.userNameText = (TextView) objArr[9];
        this.userNameText.setTag(null);
        this.listenCountText = (TextView) objArr[8];
        this.listenCountText.setTag(null);
        this.addLayout = (LinearLayout) objArr[5];
        this.addLayout.setTag(null);
        setRootTag(view);
        invalidateAll();
    }

    public static TopChartsDetailsBinding bind(View view, DataBindingComponent dataBindingComponent) {
        // Only a view tagged with this layout's marker is accepted; any other tag, null included,
        // throws a RuntimeException.
        if ("layout/topcharts_details_0".equals(view.getTag())) {
            return new TopChartsDetailsBinding(dataBindingComponent, view);
        }
        throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            // The flags are read and cleared in one locked step, and the fields are read after
            // that, so a value set during this pass is either picked up now or left flagged for
            // the next pass.
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        boolean liked = this.liked;
        boolean updateDateVisible = this.updateDateVisible;
        YTMusic.TopChartsInfo topChartsInfo = this.topChartsInfo;
        boolean buttonsEnabled = this.buttonsEnabled;
        YTMusic.ListDetailResponse listDetailResponse = this.listDetail;
        String updateDateString = null;
        long updateTime = 0;
        ColorStateList addTextColor;
        Drawable likeIconDrawable;
        Drawable addLayoutBackground;
        String addTextString;
        // Mask 33 is the liked bit 1 plus the static bit 32. One liked flag picks the red "already
        // added" icon, text color, background and label together, or the default set when it is
        // false.
        if ((dirtyFlags & 33) != 0) {
            if ((dirtyFlags & 33) != 0) {
                if (liked) {
                    dirtyFlags = dirtyFlags | 128 | 512 | 8192 | 32768;
                } else {
                    dirtyFlags = dirtyFlags | 64 | 256 | 4096 | 16384;
                }
            }
            likeIconDrawable = liked ? DynamicUtil.getDrawableFromResource(this.likeIcon, R.drawable.detail_add_liked_red_bg)
                    : DynamicUtil.getDrawableFromResource(this.likeIcon, R.drawable.detail_add_liked_bg);
            addTextColor = liked ? DynamicUtil.getColorStateListFromResource(this.addText, R.color.detail_add_text_red_color)
                    : DynamicUtil.getColorStateListFromResource(this.addText, R.color.detail_add_text_color);
            addLayoutBackground = liked ? DynamicUtil.getDrawableFromResource(this.addLayout, R.drawable.detail_add_button_red_bg)
                    : DynamicUtil.getDrawableFromResource(this.addLayout, R.drawable.detail_add_button_bg);
            addTextString = liked ? this.addText.getResources().getString(R.string.playlist_detail_already_add)
                    : this.addText.getResources().getString(R.string.playlist_detail_add);
        } else {
            // When mask 33 is clear these stay null, but they are never applied, because the apply
            // step below checks the same mask.
            addTextColor = null;
            likeIconDrawable = null;
            addLayoutBackground = null;
            addTextString = null;
        }
        int updateDateVisibility;
        if ((dirtyFlags & 34) != 0) {
            if ((dirtyFlags & 34) != 0) {
                if (updateDateVisible) {
                    dirtyFlags |= 2048;
                } else {
                    dirtyFlags |= 1024;
                }
            }
            // 0 and 8 are View.VISIBLE and View.GONE, so with updateDateVisible false the date row
            // is removed from the layout and takes no space.
            updateDateVisibility = updateDateVisible ? 0 : 8;
        } else {
            updateDateVisibility = 0;
        }
        String name;
        String userName;
        String avatar;
        String coverUrl;
        // Mask 36 is the topChartsInfo bit 4 plus bit 32. If topChartsInfo is null, the cover,
        // name, user name and avatar become null, but updateTime stays 0 and is still formatted,
        // so the date text is built from time 0 rather than left empty.
        if ((dirtyFlags & 36) != 0) {
            YTMusic.UserInfo userInfo;
            if (topChartsInfo != null) {
                coverUrl = topChartsInfo.getCoverUrl();
                userInfo = topChartsInfo.getUserInfo();
                updateTime = topChartsInfo.getUpdateTime();
                name = topChartsInfo.getName();
            } else {
                name = null;
                userInfo = null;
                coverUrl = null;
            }
            String formattedDate = TextHelper.formatDate(updateTime);
            // If an info object has no user, the name text and avatar are cleared.
            if (userInfo != null) {
                avatar = userInfo.getAvatar();
                userName = userInfo.getName();
            } else {
                userName = null;
                avatar = null;
            }
            // The formatted date is inserted into the update_date_desc format string from the
            // resources.
            updateDateString = this.updateDateText.getResources().getString(R.string.update_date_desc, formattedDate);
        } else {
            userName = null;
            avatar = null;
            name = null;
            coverUrl = null;
        }
        // Mask 48 is the listDetail bit 16 plus bit 32; a null listDetail is formatted as 0 plays.
        String formatListeners = (dirtyFlags & 48) != 0
                ? TextHelper.formatListeners(listDetailResponse != null ? listDetailResponse.getPlayedTimes() : 0) : null;
        if ((dirtyFlags & 36) != 0) {
            // The header background loads the cover URL with the blur transformations, using a
            // black_alpha_99 color drawable as its placeholder and a size of at least
            // big_cover_size.
            ImageBindingAdapter.setBackgroundImage(this.appBar, coverUrl,
                    Converters.convertColorToDrawable(DynamicUtil.getColorFromResource(this.appBar, R.color.black_alpha_99)),
                    ImageHelper.createBlurBgTransformations(),
                    ImageSize.createAtLeastSize((int) this.appBar.getResources().getDimension(R.dimen.big_cover_size)),
                    (Priority) null, (RequestListener) null);
            // The same cover URL loads into the cover image with the cover transformations, a
            // placeholder drawable and the same minimum size.
            ImageViewBindingAdapter2.loadImage(this.coverImage, coverUrl,
                    DynamicUtil.getDrawableFromResource(this.coverImage, R.drawable.cover_placeholder),
                    ImageHelper.createCoverTransformations(),
                    ImageSize.createAtLeastSize((int) this.coverImage.getResources().getDimension(R.dimen.big_cover_size)),
                    (Priority) null, (RequestListener) null);
            TextViewBindingAdapter.setText(this.titleText, name);
            TextViewBindingAdapter.setText(this.updateDateText, updateDateString);
            TextViewBindingAdapter.setText(this.userNameText, userName);
            // The avatar is loaded as a drawable on the user-name TextView; 3 is passed unchanged
            // to loadDrawableUrl, with an avatar placeholder and avatar transformations.
            TextViewBindingAdapter2.loadDrawableUrl(this.userNameText, avatar,
                    DynamicUtil.getDrawableFromResource(this.userNameText, R.drawable.avatar_placeholder), 3,
                    ImageHelper.createAvatarTransformations());
        }
        // This block depends on bit 32 alone, so the fixed size, vertical linear layout manager
        // and divider decoration are set once per full refresh and never on data changes.
        if ((dirtyFlags & 32) != 0) {
            RecyclerViewBindingAdapter.setHasFixedSize(this.tracksList, true);
            RecyclerViewBindingAdapter.setLayoutManagerAndDecoration(this.tracksList,
                    RecyclerViewHelper.linearLayoutManager(getRoot().getContext(), 1),
                    RecyclerViewHelper.trackListItemDividerDecoration(getRoot().getContext(), true, true));
        }
        // Mask 40 is the buttonsEnabled bit 8 plus bit 32; the icon, the label and their container
        // always share one enabled state.
        if ((dirtyFlags & 40) != 0) {
            this.likeIcon.setEnabled(buttonsEnabled);
            this.addText.setEnabled(buttonsEnabled);
            this.addLayout.setEnabled(buttonsEnabled);
        }
        // The values computed above are applied here under the same mask, so the icon, label,
        // color and background of the like/add control change together.
        if ((dirtyFlags & 33) != 0) {
            ImageViewBindingAdapter.setImageDrawable(this.likeIcon, likeIconDrawable);
            TextViewBindingAdapter.setText(this.addText, addTextString);
            this.addText.setTextColor(addTextColor);
            ViewBindingAdapter.setBackground(this.addLayout, addLayoutBackground);
        }
        if ((dirtyFlags & 34) != 0) {
            this.updateDateText.setVisibility(updateDateVisibility);
        }
        if ((dirtyFlags & 48) != 0) {
            // A new listDetail changes only the listen count text and none of the header views.
            TextViewBindingAdapter.setText(this.listenCountText, formatListeners);
        }
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (this.dirtyFlags != 0) {
                return true;
            }
            return false;
        }
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Only bit 32 is set, but every mask in executeBindings includes it, so the next pass
            // rebinds every group from the current field values.
            this.dirtyFlags = 32;
        }
        requestRebind();
    }

    @Override
    protected boolean onFieldChange(int i, Object obj, int i2) {
        return false;
    }

    @Override
    public boolean setVariable(int i, Object obj) {
        // The Boolean cases unbox obj, so passing null for ids 25, 42 or 43 throws a
        // NullPointerException, and a wrong type throws a ClassCastException. Unknown ids return
        // false.
        switch (i) {
            case 15:
                setListDetail((YTMusic.ListDetailResponse) obj);
                return true;
            case 25:
                setUpdateDateVisible(((Boolean) obj).booleanValue());
                return true;
            case 42:
                setButtonsEnabled(((Boolean) obj).booleanValue());
                return true;
            case 43:
                setLiked(((Boolean) obj).booleanValue());
                return true;
            case 72:
                setTopChartsInfo((YTMusic.TopChartsInfo) obj);
                return true;
            default:
                return false;
        }
    }

    public void setButtonsEnabled(boolean z) {
        // The field is stored before its bit is set under the lock. A pass that took its snapshot
        // earlier therefore leaves this bit set, and the next pass picks the new value up.
        this.buttonsEnabled = z;
        synchronized (this) {
            this.dirtyFlags |= 8;
        }
        notifyPropertyChanged(42);
        super.requestRebind();
    }

    public void setListDetail(YTMusic.ListDetailResponse listDetailResponse) {
        this.listDetail = listDetailResponse;
        synchronized (this) {
            this.dirtyFlags |= 16;
        }
        notifyPropertyChanged(15);
        super.requestRebind();
    }

    public void setLiked(boolean z) {
        this.liked = z;
        synchronized (this) {
            this.dirtyFlags |= 1;
        }
        notifyPropertyChanged(43);
        super.requestRebind();
    }

    public void setTopChartsInfo(YTMusic.TopChartsInfo topChartsInfo2) {
        this.topChartsInfo = topChartsInfo2;
        synchronized (this) {
            this.dirtyFlags |= 4;
        }
        notifyPropertyChanged(72);
        super.requestRebind();
    }

    public void setUpdateDateVisible(boolean z) {
        this.updateDateVisible = z;
        synchronized (this) {
            this.dirtyFlags |= 2;
        }
        notifyPropertyChanged(25);
        super.requestRebind();
    }

    static {
        viewIds.put(R.id.loading_layout, 11);
        viewIds.put(R.id.collapse_toolbar, 12);
        viewIds.put(R.id.cover_frame, 13);
        viewIds.put(R.id.detail_layout, 14);
        viewIds.put(R.id.toolbar, 15);
        viewIds.put(R.id.btn_action, 16);
    }
}
