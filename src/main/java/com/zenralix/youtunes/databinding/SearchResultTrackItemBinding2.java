/*
 * Binds a track row from a search result. The track info fills the title and an artist/album
 * description, and the selected flag switches both text colours between a pink selector and black
 * ones. Each setter stores its value, sets its bit in mDirtyFlags under the object lock and
 * requests a rebind. executeBindings later takes and clears the bits and refreshes only the views
 * whose inputs changed: bit 0x2 marks selected, 0x4 marks track info, and 0x8, set by
 * invalidateAll, forces everything. bind is the entry point for an inflated view and rejects any
 * root whose tag is not this layout's tag.
 */
package com.zenralix.youtunes.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DynamicUtil;
import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.View;

import com.zenralix.free.music.R;
import com.zenralix.youtunes.datasource.model.YTMusic;
import com.zenralix.youtunes.utility.TextHelper;

public class SearchResultTrackItemBinding2 extends ViewDataBinding {


    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Maps the options button's view id to slot 3 of the bindings array; the container, title and
     * description are found through their layout tags instead.
     */
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    static {
        sViewsWithIds.put(R.id.btn_options, 3);
    }
    // views
    public final android.support.v7.widget.AppCompatImageView btnOptions;
    public final android.widget.LinearLayout container;
    public final android.widget.TextView descriptionText;

    public final android.widget.TextView titleText;
    // variables
    private boolean mSelected;
    private YTMusic.TrackInfo mTrackInfo;

    // runtime flags
    private long mDirtyFlags = -1;

    public SearchResultTrackItemBinding2(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        // mapBindings fills a four-slot array from the root: slot 0 is the container, 1 the title,
        // 2 the description and 3 the options button found by id.
        final Object[] bindings = ViewDataBinding.mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds);
        this.btnOptions = (android.support.v7.widget.AppCompatImageView) bindings[3];
        this.container = (android.widget.LinearLayout) bindings[0];
        // Views found by tag have the tag cleared once they are mapped; the options button was
        // found by id and is left as it is.
        this.container.setTag(null);
        this.titleText = (android.widget.TextView) bindings[1];
        this.titleText.setTag(null);
        this.descriptionText = (android.widget.TextView) bindings[2];
        this.descriptionText.setTag(null);
        // Records this binding on the root, then invalidateAll schedules the first full pass so
        // the row is filled even before any variable is set.
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigning replaces any individual bits, and 0x8 alone is enough because both
                // masks tested in executeBindings include it.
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

    @Override
    public boolean setVariable(int variableId, Object variable)  {
        // Reports whether the id belongs to this layout: 76 goes to setTrackInfo, 3 to
        // setSelected, 8 is accepted with no effect and every other id returns false.
        boolean variableSet = true;
        switch(variableId) {
            case 76 :
                setTrackInfo((YTMusic.TrackInfo) variable);
                break;
            case 3 :
                // The cast unboxes to boolean, so a null value passed for id 3 throws
                // NullPointerException.
                setSelected((boolean) variable);
                break;
            case 8 :
                // accepted without being bound in this layout
                break;
            default:
                variableSet = false;
                break;
            }
        return variableSet;
    }

    public void setSelected(boolean selected) {
        // The field is written before its bit is set, and requestRebind only schedules a later
        // pass, so the new value is read when executeBindings runs, not here.
        this.mSelected = selected;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(3);
        super.requestRebind();
    }

    public void setTrackInfo(YTMusic.TrackInfo trackInfo) {
        // Bit 0x4 later refreshes both texts but leaves the colours alone unless selected changed
        // too.
        this.mTrackInfo = trackInfo;
        synchronized(this) {
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(76);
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
            // Flags are copied and cleared in one locked step, so a setter that runs during this
            // pass sets bits for the next pass instead of losing them.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // localize variables for thread safety
        boolean selected = mSelected;
        com.zenralix.youtunes.datasource.model.YTMusic.TrackInfo trackInfo = mTrackInfo;
        com.zenralix.youtunes.datasource.model.YTMusic.AlbumInfo trackInfoAlbum = null;
        java.lang.String trackInfoName = null;
        java.util.List<com.zenralix.youtunes.datasource.model.YTMusic.ArtistInfo> trackInfoArtistInfoList = null;
        android.content.res.ColorStateList titleTextTitleColorRes = null;
        android.content.res.ColorStateList descriptionTextTextColorRes = null;
        java.lang.String descriptionTextTextAndroidFormatTextviewTextArtistNameTrackInfoAlbumName = null;
        java.lang.String descriptionTextTextTrackInfoArtistNames = null;
        java.lang.String trackInfoAlbumName = null;

        // Mask 0xa is selected (0x2) plus full refresh (0x8). Example: after setSelected(true)
        // alone the flags are 0x2, so 0x2 & 0xa is nonzero and the colours are recomputed, while
        // 0x2 & 0xc is zero and the texts keep their current values.
        if ((dirtyFlags & 0xaL) != 0) {
            if((dirtyFlags & 0xaL) != 0) {
                if(selected) {
                        dirtyFlags |= 0x20L;
                        dirtyFlags |= 0x80L;
                }
                else {
                        dirtyFlags |= 0x10L;
                        dirtyFlags |= 0x40L;
                }
            }


                // read titleText.titleColor
                titleTextTitleColorRes = selected ? DynamicUtil.getColorStateListFromResource(titleText, R.color.pink_text_color_selector) : DynamicUtil.getColorStateListFromResource(titleText, R.color.black_text_color_selector);


                // read descriptionText.textColor
                descriptionTextTextColorRes = selected ? DynamicUtil.getColorStateListFromResource(descriptionText, R.color.pink_text_color_selector) : DynamicUtil.getColorStateListFromResource(descriptionText, R.color.black_alpha_66);
        }

        // Mask 0xc is track info (0x4) plus full refresh (0x8). Every read is guarded, so with no
        // track the title becomes null and formatArtistNames receives a null list.
        if ((dirtyFlags & 0xcL) != 0) {



                if (trackInfo != null) {
                    // read trackInfo.album
                    trackInfoAlbum = trackInfo.getAlbumInfo();
                    // read trackInfo.name
                    trackInfoName = trackInfo.getName();
                    // read trackInfo.artistInfoList
                    trackInfoArtistInfoList = trackInfo.getArtistInfoList();
                }


                // A track without album info leaves the album name null, and that null is still
                // passed as the second format argument of artist_album_description.
                if (trackInfoAlbum != null) {
                    // read trackInfo.album.name
                    trackInfoAlbumName = trackInfoAlbum.getName();
                }


                // read TextHelper.formatArtistNames(trackInfo.artistInfoList)
                descriptionTextTextTrackInfoArtistNames = TextHelper.formatArtistNames(trackInfoArtistInfoList);


                // read descriptionText.text, "@string/artist_album_description":::@string/artist_album_description, "@string/artist_album_description":::@string/artist_album_description

                descriptionTextTextAndroidFormatTextviewTextArtistNameTrackInfoAlbumName = descriptionText.getResources().getString(R.string.artist_album_description, descriptionTextTextTrackInfoArtistNames, trackInfoAlbumName);
        }
        // batch finished
        if ((dirtyFlags & 0xcL) != 0) {

            // Texts are applied only after every value has been computed, and a null title clears
            // the view's text.
            android.databinding.adapters.TextViewBindingAdapter.setText(this.titleText, trackInfoName);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.descriptionText, descriptionTextTextAndroidFormatTextviewTextArtistNameTrackInfoAlbumName);
        }
        if ((dirtyFlags & 0xaL) != 0) {

            // Colours go through TextViewBindingAdapter2: pink_text_color_selector for both views
            // when selected, otherwise black_text_color_selector for the title and black_alpha_66
            // for the description.
            com.zenralix.youtunes.mvvm.bindingadapter.TextViewBindingAdapter2.setTextColor(this.titleText, titleTextTitleColorRes);
            com.zenralix.youtunes.mvvm.bindingadapter.TextViewBindingAdapter2.setTextColor(this.descriptionText, descriptionTextTextColorRes);
        }
    }

    public static SearchResultTrackItemBinding2 bind(View view, DataBindingComponent provded) {
        // Any root whose tag differs from this string, including a null tag, throws before a
        // binding is built.
        if (!"layout/search_result_track_item_new_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new SearchResultTrackItemBinding2(provded, view);
    }

}
