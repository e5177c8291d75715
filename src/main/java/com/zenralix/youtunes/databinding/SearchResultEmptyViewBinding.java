/*
 * Binds the view shown for an empty result. An Integer string resource id, set through
 * setTextResId or setVariable, is turned into text by TextHelper.getStringByResId and shown in the
 * hint text. Bit 0x1 marks a new textResId and 0x2 a full invalidate. executeBindings redoes the
 * lookup when either bit is set. The image and empty-text views are only referenced, found through
 * the static id table.
 */
package com.zenralix.youtunes.databinding;

import com.zenralix.free.music.R;

public class SearchResultEmptyViewBinding extends android.databinding.ViewDataBinding {

    private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final android.util.SparseIntArray sViewsWithIds = new android.util.SparseIntArray();
    static {
        // The image and empty-text ids go to slots 2 and 3. Slots 0 and 1, the root layout and the
        // hint text, are not in this table.
        sViewsWithIds.put(R.id.empty_image, 2);
        sViewsWithIds.put(R.id.empty_text, 3);
    }
    // views
    public final android.widget.ImageView emptyImage;
    public final android.widget.TextView emptyText;
    private final android.widget.LinearLayout rootLayout;
    public final android.widget.TextView hintText;
    // variables
    private java.lang.Integer textResId;

    private long mDirtyFlags = -1L;

    public SearchResultEmptyViewBinding(android.databinding.DataBindingComponent bindingComponent, android.view.View root) {
        super(bindingComponent, root, 0);
        final Object[] bindings = mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds);
        this.emptyImage = (android.widget.ImageView) bindings[2];
        this.emptyText = (android.widget.TextView) bindings[3];
        this.rootLayout = (android.widget.LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.hintText = (android.widget.TextView) bindings[1];
        this.hintText.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // 0x2 lies inside the 0x3 mask, so a full invalidate repeats the string lookup even
            // when the id is unchanged.
            mDirtyFlags = 0x2L;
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
            // Id 70 is the one setTextResId reports through notifyPropertyChanged. The cast throws
            // ClassCastException for a non-Integer value.
            case 70:
                setTextResId((java.lang.Integer) variable);
                break;
            default:
                variableSet = false;
                break;
        }
        return variableSet;
    }

    public void setTextResId(java.lang.Integer textResId) {
        this.textResId = textResId;
        synchronized (this) {
            // OR keeps a pending full invalidate. The lock matches the read-and-clear in
            // executeBindings.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(70);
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
        java.lang.Integer textResId = this.textResId;
        java.lang.String ComLbeYoutunesUtilityTextHelperGetStringByResIdTextResId = null;

        // Either bit triggers the lookup. For example, after setTextResId alone the flags are 0x1,
        // and 0x1 & 0x3 is nonzero.
        if ((dirtyFlags & 0x3L) != 0) {


                    // read com.zenralix.youtunes.utility.TextHelper.getStringByResId(textResId)
                    ComLbeYoutunesUtilityTextHelperGetStringByResIdTextResId = com.zenralix.youtunes.utility.TextHelper.getStringByResId(textResId);
        }
        if ((dirtyFlags & 0x3L) != 0) {

            // The hint text gets whatever string the lookup returned for the stored id.
            android.databinding.adapters.TextViewBindingAdapter.setText(this.hintText, ComLbeYoutunesUtilityTextHelperGetStringByResIdTextResId);
        }
    }

    public static SearchResultEmptyViewBinding bind(android.view.View view, android.databinding.DataBindingComponent bindingComponent) {
        // Throws unless the root carries the search_result_empty_view layout tag.
        if (!"layout/search_result_empty_view_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new SearchResultEmptyViewBinding(bindingComponent, view);
    }
}
