/*
 * Binds a section header in the search results. expanded decides whether the icon shows and the
 * title's top padding: 16dp when expanded and 8dp otherwise, converted with NetworkUtils.dpToPx.
 * sectionTitle supplies the title text. Bit 0x1 marks expanded, 0x2 sectionTitle and 0x4 a full
 * invalidate. executeBindings recomputes the values that depend on expanded under mask 0x5 and the
 * text under mask 0x6.
 */
package com.zenralix.youtunes.databinding;

public class SearchResultSectionTitleBinding extends android.databinding.ViewDataBinding {

    private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final android.util.SparseIntArray sViewsWithIds = null;
    // views
    public final android.widget.ImageView iconView;
    private final android.widget.LinearLayout rootLayout;
    public final android.widget.TextView titleText;
    // variables
    private boolean expanded;
    private com.zenralix.youtunes.datasource.model.SectionTitle sectionTitle;

    private long mDirtyFlags = -1L;

    public SearchResultSectionTitleBinding(android.databinding.DataBindingComponent bindingComponent, android.view.View root) {
        super(bindingComponent, root, 0);
        final Object[] bindings = mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds);
        this.iconView = (android.widget.ImageView) bindings[2];
        this.iconView.setTag(null);
        this.rootLayout = (android.widget.LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.titleText = (android.widget.TextView) bindings[1];
        this.titleText.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // 0x4 falls in both 0x5 and 0x6, so the first pass sets visibility, padding and text.
            mDirtyFlags = 0x4L;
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
            case 60:
                setSectionTitle((com.zenralix.youtunes.datasource.model.SectionTitle) variable);
                break;
            case 65:
                // Unboxing cast: a null value throws NullPointerException.
                setExpanded((boolean) variable);
                break;
            default:
                variableSet = false;
                break;
        }
        return variableSet;
    }

    public void setExpanded(boolean expanded) {
        this.expanded = expanded;
        synchronized (this) {
            // Bit 0x1 triggers only the icon visibility and padding updates.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(65);
        super.requestRebind();
    }

    public void setSectionTitle(com.zenralix.youtunes.datasource.model.SectionTitle sectionTitle) {
        this.sectionTitle = sectionTitle;
        synchronized (this) {
            // Bit 0x2 triggers only the title text update.
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(60);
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
        float androidDimenMarginVerticalExpandedIconViewAndDimenMarginVerticalUnexpandedIconView = 0;
        int iconViewAndroidVisibilityGoneIconViewAndroidVisibilityVisible = 0;
        boolean expanded = this.expanded;
        com.zenralix.youtunes.datasource.model.SectionTitle sectionTitle = this.sectionTitle;
        java.lang.String sectionTitleTitle = null;

        if ((dirtyFlags & 0x5L) != 0) {
                // Records which branch of expanded was taken in the high bits of the local copy
                // only; mDirtyFlags itself is not changed.
                if ((dirtyFlags & 0x5L) != 0) {
                    if(expanded) {
                            dirtyFlags |= 0x10L;
                            dirtyFlags |= 0x40L;
                    }
                    else {
                            dirtyFlags |= 0x8L;
                            dirtyFlags |= 0x20L;
                    }
                }


                // read expanded ? 16dp : 8dp
                androidDimenMarginVerticalExpandedIconViewAndDimenMarginVerticalUnexpandedIconView = ((expanded) ? (com.zenralix.youtunes.utility.NetworkUtils.dpToPx(getRoot().getContext(), 16f)) : (com.zenralix.youtunes.utility.NetworkUtils.dpToPx(getRoot().getContext(), 8f)));
            // read expanded ? View.VISIBLE : View.GONE
            iconViewAndroidVisibilityGoneIconViewAndroidVisibilityVisible = ((expanded) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
        }
        // A null sectionTitle gives null text instead of an exception.
        if ((dirtyFlags & 0x6L) != 0) {



                // read sectionTitle != null
                boolean sectionTitleJavaLangObjectNull = (sectionTitle) != (null);


                // read sectionTitle != null ? sectionTitle.title : null
                sectionTitleTitle = ((sectionTitleJavaLangObjectNull) ? (sectionTitle.getTitle()) : (null));
        }
        if ((dirtyFlags & 0x5L) != 0) {

            this.iconView.setVisibility(iconViewAndroidVisibilityGoneIconViewAndroidVisibilityVisible);
            // Padding is the pixel value from dpToPx for the current root context. For example,
            // collapsed gives 8dp in pixels for that density.
            android.databinding.adapters.ViewBindingAdapter.setPaddingTop(this.titleText, androidDimenMarginVerticalExpandedIconViewAndDimenMarginVerticalUnexpandedIconView);
        }
        if ((dirtyFlags & 0x6L) != 0) {

            android.databinding.adapters.TextViewBindingAdapter.setText(this.titleText, sectionTitleTitle);
        }
    }

    public static SearchResultSectionTitleBinding bind(android.view.View view, android.databinding.DataBindingComponent bindingComponent) {
        // Throws unless the root carries the search_result_section_title layout tag.
        if (!"layout/search_result_section_title_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new SearchResultSectionTitleBinding(bindingComponent, view);
    }
}
