/*
 * Binds a SectionTitle into a section header row by writing its title into titleText.
 * setSectionTitle stores the object, sets bit 0x1 and requests a rebind, and invalidateAll sets
 * the full-refresh bit 0x2. executeBindings clears the flags and updates the text when either bit
 * is present. The view-all button is exposed for callers but receives no bound value.
 */
package com.zenralix.youtunes.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.View;

import com.zenralix.free.music.R;

public class SectionTitleBinding extends ViewDataBinding {
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    static {
        // The view-all button is found by id only; it has no bound value and keeps its tag.
        sViewsWithIds.put(R.id.btn_view_all, 2);
    }
    // views
    public final android.widget.TextView viewAllButton;
    public final android.widget.LinearLayout rootLayout;
    public final android.widget.TextView titleText;
    private com.zenralix.youtunes.datasource.model.SectionTitle sectionTitle;
    private long mDirtyFlags = -1;

    public SectionTitleBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        final Object[] bindings = mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds);
        this.viewAllButton = (android.widget.TextView) bindings[2];
        this.rootLayout = (android.widget.LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.titleText = (android.widget.TextView) bindings[1];
        this.titleText.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x2 falls inside the 0x3 mask, so the pass after construction writes the title
                // text even if no section title was set.
                mDirtyFlags = 0x2L;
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
        // Only id 60 is accepted; a value that is not a SectionTitle throws ClassCastException.
        switch(variableId) {
            case 60 :
                setSectionTitle((com.zenralix.youtunes.datasource.model.SectionTitle) variable);
                break;
            default:
                variableSet = false;
                break;
        }
        return variableSet;
    }

    public void setSectionTitle(com.zenralix.youtunes.datasource.model.SectionTitle sectionTitle) {
        this.sectionTitle = sectionTitle;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(60);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object,
            int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Snapshot and reset happen under the lock, so a setter called during this pass schedules
        // another one.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String sectionTitleTitle = null;
        com.zenralix.youtunes.datasource.model.SectionTitle sectionTitle = this.sectionTitle;

        // Runs for a new section title (0x1) or a full refresh (0x2); a null SectionTitle leaves
        // the text null.
        if ((dirtyFlags & 0x3L) != 0) {
            if (sectionTitle != null) {
                // read sectionTitle.title
                sectionTitleTitle = sectionTitle.getTitle();
            }
        }
        if ((dirtyFlags & 0x3L) != 0) {

            android.databinding.adapters.TextViewBindingAdapter.setText(this.titleText, sectionTitleTitle);
        }
    }
    public static SectionTitleBinding bind(View view, DataBindingComponent component) {
        // Only a root tagged with this layout's tag is accepted; anything else throws.
        if (!"layout/home_section_title_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new SectionTitleBinding(component, view);
    }
}
