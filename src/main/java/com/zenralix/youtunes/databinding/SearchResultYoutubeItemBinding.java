/*
 * Binds a YouTube row from a search result. The item supplies a cover image URL, a title and a
 * description built by TextHelper, and the selected flag picks pink or black colour selectors for
 * the texts. Bit 0x1 marks the item, 0x2 marks selected and 0x4, set by invalidateAll, marks a
 * full refresh, so masks 0x5 and 0x6 each pair one variable with the full-refresh bit. Setters
 * record the value and bit under the lock and request a rebind, and executeBindings then updates
 * the cover and texts, or the colours, independently.
 */
package com.zenralix.youtunes.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DynamicUtil;
import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.View;

import com.bumptech.glide.Priority;
import com.zenralix.free.music.R;
import com.zenralix.youtunes.datasource.model.YTMusic;
import com.zenralix.youtunes.mvvm.bindingadapter.ImageHelper;
import com.zenralix.youtunes.utility.TextHelper;

public class SearchResultYoutubeItemBinding extends ViewDataBinding {


    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Only the options button is looked up by id, into slot 4; the container, cover, title and
     * description are found by tag in slots 0, 1, 2 and 3.
     */
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    static {
        sViewsWithIds.put(R.id.btn_options, 4);
    }
    // views
    public final android.support.v7.widget.AppCompatImageView btnOptions;
    public final com.zenralix.youtunes.widgets.drawable.RoundedImageView cover;
    private final android.widget.LinearLayout container;
    public final android.widget.TextView descriptionText;
    public final android.widget.TextView titleText;
    // variables
    private YTMusic.YoutubeItem mItem;
    private boolean mSelected;

    // runtime flags
    private long mDirtyFlags = -1;

    public SearchResultYoutubeItemBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        final Object[] bindings = ViewDataBinding.mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds);
        this.btnOptions = (android.support.v7.widget.AppCompatImageView) bindings[4];
        this.cover = (com.zenralix.youtunes.widgets.drawable.RoundedImageView) bindings[1];
        this.cover.setTag(null);
        this.container = (android.widget.LinearLayout) bindings[0];
        this.container.setTag(null);
        this.titleText = (android.widget.TextView) bindings[2];
        this.titleText.setTag(null);
        this.descriptionText = (android.widget.TextView) bindings[3];
        this.descriptionText.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x4 is the only bit shared by both masks, which is why it alone refreshes the
                // cover, the texts and the colours.
                mDirtyFlags = 0x4L;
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

    @Override
    public boolean setVariable(int variableId, Object variable)  {
        boolean variableSet = true;
        // Id 78 goes to setItem and 3 to setSelected; any other id returns false without touching
        // state.
        switch(variableId) {
            case 78 :
                setItem((YTMusic.YoutubeItem) variable);
                break;
            case 3 :
                // Unboxing a null value for id 3 throws NullPointerException.
                setSelected((boolean) variable);
                break;
            default:
                variableSet = false;
                break;
            }
        return variableSet;
    }

    public void setItem(YTMusic.YoutubeItem item) {
        this.mItem = item;
        synchronized(this) {
            // Bit 0x1 reloads the cover and both texts but not the colours.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(78);
        super.requestRebind();
    }

    public void setSelected(boolean selected) {
        this.mSelected = selected;
        synchronized(this) {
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
        synchronized(this) {
            // Copying and clearing under one lock means a setter racing with this pass is picked
            // up by the next one.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // localize variables for thread safety
        java.lang.String itemThumbnail = null;
        com.zenralix.youtunes.datasource.model.YTMusic.YoutubeItem item = mItem;
        boolean selected = mSelected;
        java.lang.String itemName = null;
        java.lang.String itemYoutubeItemDesc = null;
        android.content.res.ColorStateList titleTextTitleColorRes = null;
        android.content.res.ColorStateList descriptionTextTextColorRes = null;

        // Example: setItem(x) alone leaves flags at 0x1; 0x1 & 0x5 is 1, so the item's values are
        // read, while 0x1 & 0x6 is 0, so the colours are untouched. formatYoutubeItemDesc is
        // called with the item even when it is null.
        if ((dirtyFlags & 0x5L) != 0) {



                if (item != null) {
                    // read item.thumbnail
                    itemThumbnail = item.getThumbnail();
                    // read item.name
                    itemName = item.getName();
                }


                // read TextHelper.formatYoutubeItemDesc(item)
                itemYoutubeItemDesc = TextHelper.formatYoutubeItemDesc(item);
        }
        // Colours depend only on selected; when it is false the title gets
        // black_text_color_selector and the description black_alpha_66.
        if ((dirtyFlags & 0x6L) != 0) {
            if((dirtyFlags & 0x6L) != 0) {
                if(selected) {
                        dirtyFlags |= 0x10L;
                        dirtyFlags |= 0x40L;
                }
                else {
                        dirtyFlags |= 0x8L;
                        dirtyFlags |= 0x20L;
                }
            }


                // read titleText.titleColor
                titleTextTitleColorRes = selected ? DynamicUtil.getColorStateListFromResource(titleText, R.color.pink_text_color_selector) : DynamicUtil.getColorStateListFromResource(titleText, R.color.black_text_color_selector);


                // read descriptionText.textColor
                descriptionTextTextColorRes = selected ? DynamicUtil.getColorStateListFromResource(descriptionText, R.color.pink_text_color_selector) : DynamicUtil.getColorStateListFromResource(descriptionText, R.color.black_alpha_66);
        }
        // batch finished
        if ((dirtyFlags & 0x5L) != 0) {

            // The cover load receives the thumbnail URL (null without an item), the
            // ic_small_playlist_cover drawable, the item cover transformations and a minimum size
            // from list_item_cover_size, with the float dimension truncated to int; priority and
            // listener are passed as null.
            com.zenralix.youtunes.mvvm.bindingadapter.ImageViewBindingAdapter2.loadImage(this.cover, itemThumbnail, DynamicUtil.getDrawableFromResource(cover, R.drawable.ic_small_playlist_cover), ImageHelper.createItemCoverTransformations(), com.zenralix.youtunes.glide.ImageSize.createAtLeastSize((int) cover.getResources().getDimension(R.dimen.list_item_cover_size)), (Priority) null, (com.bumptech.glide.request.RequestListener) null);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.titleText, itemName);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.descriptionText, itemYoutubeItemDesc);
        }
        if ((dirtyFlags & 0x6L) != 0) {

            com.zenralix.youtunes.mvvm.bindingadapter.TextViewBindingAdapter2.setTextColor(this.titleText, titleTextTitleColorRes);
            com.zenralix.youtunes.mvvm.bindingadapter.TextViewBindingAdapter2.setTextColor(this.descriptionText, descriptionTextTextColorRes);
        }
    }

    public static SearchResultYoutubeItemBinding bind(View view, DataBindingComponent provded) {
        // A root tagged for any other layout, or untagged, throws with its actual tag in the
        // message.
        if (!"layout/search_result_youtube_item_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new SearchResultYoutubeItemBinding(provded, view);
    }

}
