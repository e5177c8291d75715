/*
 * Binds one track row. trackInfo supplies the title, plus a subtitle made by putting the formatted
 * artist names and the album name into the artist_album_description string. highlighted picks pink
 * selectors for both texts, or black_text_color_selector for the title and black_alpha_66 for the
 * subtitle. Bit 0x2 marks highlighted, 0x4 trackInfo and 0x8 a full invalidate. executeBindings
 * uses mask 0xa for the colors and 0xc for the texts. The options button is only referenced by its
 * id and is not bound.
 */
package com.zenralix.youtunes.databinding;

import com.zenralix.free.music.R;

public class SearchResultTrackItemBinding extends android.databinding.ViewDataBinding {

    private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final android.util.SparseIntArray sViewsWithIds = new android.util.SparseIntArray();
    static {
        // Only the options button needs an id entry, at slot 3; the root and the two texts are
        // found without one.
        sViewsWithIds.put(R.id.btn_options, 3);
    }
    // views
    public final android.support.v7.widget.AppCompatImageView optionsButton;
    public final android.widget.LinearLayout rootLayout;
    public final android.widget.TextView titleText;
    public final android.widget.TextView subtitleText;
    // variables
    private boolean highlighted;
    /**
     * May be null. executeBindings then passes nulls on to the title, the artist formatter and the
     * subtitle string.
     */
    private com.zenralix.youtunes.datasource.model.YTMusic.TrackInfo trackInfo;

    private long mDirtyFlags = -1L;

    public SearchResultTrackItemBinding(android.databinding.DataBindingComponent bindingComponent, android.view.View root) {
        super(bindingComponent, root, 0);
        final Object[] bindings = mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds);
        this.optionsButton = (android.support.v7.widget.AppCompatImageView) bindings[3];
        this.rootLayout = (android.widget.LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.titleText = (android.widget.TextView) bindings[1];
        this.titleText.setTag(null);
        this.subtitleText = (android.widget.TextView) bindings[2];
        this.subtitleText.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // 0x8 is in both masks, 0xa and 0xc, so a full invalidate refreshes colors and texts.
            mDirtyFlags = 0x8L;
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
            case 76:
                setTrackInfo((com.zenralix.youtunes.datasource.model.YTMusic.TrackInfo) variable);
                break;
            case 3:
                // Unboxing cast: a null value throws NullPointerException.
                setHighlighted((boolean) variable);
                break;
            case 8:
                // accepted, but not bound in this layout
                break;
            default:
                variableSet = false;
                break;
        }
        // True for ids 76, 3 and 8, false for any other.
        return variableSet;
    }

    public void setHighlighted(boolean highlighted) {
        this.highlighted = highlighted;
        synchronized (this) {
            // Bit 0x2 matches only the 0xa mask, so the texts are not recomputed.
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(3);
        super.requestRebind();
    }
    public void setTrackInfo(com.zenralix.youtunes.datasource.model.YTMusic.TrackInfo trackInfo) {
        this.trackInfo = trackInfo;
        synchronized (this) {
            // Bit 0x4 matches only the 0xc mask, so the colors are not reapplied.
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
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String ComLbeYoutunesUtilityTextHelperFormatArtistNamesTrackInfoArtistInfoListTrackInfoAlbumInfoName = null;
        android.content.res.ColorStateList titleTextAndroidColorMutedTitleTextColorSelectorTitleTextJavaLangObjectNullTitleTextAndroidColorBlackAlpha87SelectorTitleTextJavaLangObjectNull = null;
        java.lang.String getResourcesGetStringR_string_artist_album_description2TrackInfoAlbumInfoNameTrackInfoGetArtistInfoListTrackInfoTrackInfoGetName = null;
        android.content.res.ColorStateList subtitleTextAndroidColorMutedSubtitleTextAndroidColorBlackAlpha40SelectorSubtitleTextJavaLangObjectNull = null;
        java.lang.String trackInfoName = null;
        com.zenralix.youtunes.datasource.model.YTMusic.TrackInfo trackInfo = this.trackInfo;
        com.zenralix.youtunes.datasource.model.YTMusic.AlbumInfo trackInfoAlbumInfo = null;
        boolean highlighted = this.highlighted;
        java.lang.String trackInfoAlbumInfoName = null;
        java.util.List<com.zenralix.youtunes.datasource.model.YTMusic.ArtistInfo> trackInfoArtistInfoList = null;

        // Runs when trackInfo changed or on a full invalidate. A null trackInfo leaves the name,
        // the album and the artist list null.
        if ((dirtyFlags & 0xcL) != 0) {


                if (trackInfo != null) {
                    // read trackInfo.albumInfo
                    trackInfoAlbumInfo = trackInfo.getAlbumInfo();
                    // read trackInfo.name
                    trackInfoName = trackInfo.getName();
                    // read trackInfo.artistInfoList
                    trackInfoArtistInfoList = trackInfo.getArtistInfoList();
                }
        }
        // Both color selectors depend only on highlighted.
        if ((dirtyFlags & 0xaL) != 0) {



                // read highlighted ? @color/pink_text_color_selector : @color/black_text_color_selector
                titleTextAndroidColorMutedTitleTextColorSelectorTitleTextJavaLangObjectNullTitleTextAndroidColorBlackAlpha87SelectorTitleTextJavaLangObjectNull = ((highlighted) ? (android.databinding.DynamicUtil.getColorStateListFromResource(titleText, R.color.pink_text_color_selector)) : (android.databinding.DynamicUtil.getColorStateListFromResource(titleText, R.color.black_text_color_selector)));
            // Marks the chosen branch in high bits of the local copy only; mDirtyFlags is not
            // changed.
            if((dirtyFlags & 0xaL) != 0) {
                if(highlighted) {
                        dirtyFlags |= 0x80L;
                }
                else {
                        dirtyFlags |= 0x40L;
                }
            }


                // read highlighted ? @color/pink_text_color_selector : @color/black_alpha_66
                subtitleTextAndroidColorMutedSubtitleTextAndroidColorBlackAlpha40SelectorSubtitleTextJavaLangObjectNull = ((highlighted) ? (android.databinding.DynamicUtil.getColorStateListFromResource(subtitleText, R.color.pink_text_color_selector)) : (android.databinding.DynamicUtil.getColorStateListFromResource(subtitleText, R.color.black_alpha_66)));
        }
        if ((dirtyFlags & 0xcL) != 0) {


                // The album name is read only when albumInfo is non-null.
                // TextHelper.formatArtistNames is called even with a null list.
                if (trackInfoAlbumInfo != null) {
                    // read trackInfo.albumInfo.name
                    trackInfoAlbumInfoName = trackInfoAlbumInfo.getName();
                }
                    // read com.zenralix.youtunes.utility.TextHelper.formatArtistNames(trackInfo.artistInfoList)
                    ComLbeYoutunesUtilityTextHelperFormatArtistNamesTrackInfoArtistInfoListTrackInfoAlbumInfoName = com.zenralix.youtunes.utility.TextHelper.formatArtistNames(trackInfoArtistInfoList);


                // format the artist names and album name into the description
                getResourcesGetStringR_string_artist_album_description2TrackInfoAlbumInfoNameTrackInfoGetArtistInfoListTrackInfoTrackInfoGetName = subtitleText.getResources().getString(R.string.artist_album_description, ComLbeYoutunesUtilityTextHelperFormatArtistNamesTrackInfoArtistInfoListTrackInfoAlbumInfoName, trackInfoAlbumInfoName);
        }
        // For example, setHighlighted(false) leaves the flags at 0x2. Only the two colors are
        // reapplied, black_text_color_selector and black_alpha_66.
        if ((dirtyFlags & 0xaL) != 0) {

            com.zenralix.youtunes.mvvm.bindingadapter.TextViewBindingAdapter2.setTextColor(this.titleText, titleTextAndroidColorMutedTitleTextColorSelectorTitleTextJavaLangObjectNullTitleTextAndroidColorBlackAlpha87SelectorTitleTextJavaLangObjectNull);
            com.zenralix.youtunes.mvvm.bindingadapter.TextViewBindingAdapter2.setTextColor(this.subtitleText, subtitleTextAndroidColorMutedSubtitleTextAndroidColorBlackAlpha40SelectorSubtitleTextJavaLangObjectNull);
        }
        if ((dirtyFlags & 0xcL) != 0) {

            android.databinding.adapters.TextViewBindingAdapter.setText(this.titleText, trackInfoName);
            // The subtitle is the formatted description string built above from the artists and
            // the album.
            android.databinding.adapters.TextViewBindingAdapter.setText(this.subtitleText, getResourcesGetStringR_string_artist_album_description2TrackInfoAlbumInfoNameTrackInfoGetArtistInfoListTrackInfoTrackInfoGetName);
        }
    }

    public static SearchResultTrackItemBinding bind(android.view.View view, android.databinding.DataBindingComponent bindingComponent) {
        // Throws unless the root carries the search_result_track_item layout tag.
        if (!"layout/search_result_track_item_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new SearchResultTrackItemBinding(bindingComponent, view);
    }
}
