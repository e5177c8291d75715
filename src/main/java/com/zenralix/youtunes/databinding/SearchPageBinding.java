/*
 * Binds a search page whose title text and collapsed state drive a header, a title and a list.
 * setText and setCollapsed store their value, mark bit 0x1 or 0x2 and request a rebind;
 * invalidateAll marks 0x4 so that every binding is reapplied. executeBindings consumes the bits
 * and shows exactly one of the header and the RecyclerView, chosen by collapsed.
 */
package com.zenralix.youtunes.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.TextViewBindingAdapter;
import android.support.v7.widget.RecyclerView;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

public class SearchPageBinding extends ViewDataBinding {
    private static final ViewDataBinding.IncludedLayouts includes = null;
    private static final SparseIntArray viewIdMap = null;
    public final RecyclerView recyclerView;
    public final TextView titleText;
    public final FrameLayout container;
    // views
    private final LinearLayout header;
    // variables
    private String text;
    private boolean collapsed;
    private long dirtyFlags = -1;

    public SearchPageBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        // There are four slots, indexed as the casts below read them: container 0, list 1, header
        // 2, title 3.
        final Object[] bindings = mapBindings(bindingComponent, root, 4, includes, viewIdMap);
        this.header = (LinearLayout) bindings[2];
        this.header.setTag(null);
        this.recyclerView = (RecyclerView) bindings[1];
        this.recyclerView.setTag(null);
        this.titleText = (TextView) bindings[3];
        this.titleText.setTag(null);
        this.container = (FrameLayout) bindings[0];
        this.container.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            dirtyFlags = 0x4L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return dirtyFlags != 0;
        }
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
        // Ids 57 and 24 select the two variables; any other id returns false and leaves the state
        // unchanged.
        if (57 == variableId) {
            setText((String) variable);
        } else if (24 == variableId) {
            setCollapsed((boolean) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    public void setText(String Text) {
        this.text = Text;
        synchronized (this) {
            dirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(57);
        super.requestRebind();
    }

    public void setCollapsed(boolean Collapsed) {
        // Setting the same value again still marks the bit and rebinds, because there is no
        // equality check.
        this.collapsed = Collapsed;
        synchronized (this) {
            dirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(24);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // The bits are taken and cleared atomically, so a setter that runs mid-pass marks a new
        // bit and triggers another pass instead of being dropped.
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        String text = this.text;
        boolean collapsed = this.collapsed;
        int collapsedViewGoneViewVisible = 0;
        int collapsedViewVisibleViewGone = 0;

        if ((dirtyFlags & 0x6L) != 0) {
            if ((dirtyFlags & 0x6L) != 0) {
                if (collapsed) {
                    dirtyFlags |= 0x10L;
                } else {
                    dirtyFlags |= 0x20L;
                }
            }
            if ((dirtyFlags & 0x6L) != 0) {
                if (collapsed) {
                    dirtyFlags |= 0x40L;
                } else {
                    dirtyFlags |= 0x8L;
                }
            }

            // Example: collapsed true hides the header (GONE) and shows the list (VISIBLE); false
            // does the reverse, so this binding never leaves both visible.
            collapsedViewGoneViewVisible = collapsed ? View.GONE : View.VISIBLE;
            collapsedViewVisibleViewGone = collapsed ? View.VISIBLE : View.GONE;
        }
        // Visibility is rewritten only when collapsed changed or on a full rebind; a title change
        // alone skips it.
        if ((dirtyFlags & 0x6L) != 0) {
            this.header.setVisibility(collapsedViewGoneViewVisible);
            this.recyclerView.setVisibility(collapsedViewVisibleViewGone);
        }
        // The title text updates on a text change or a full rebind, and a null text is passed to
        // the adapter as it is.
        if ((dirtyFlags & 0x5L) != 0) {
            TextViewBindingAdapter.setText(this.titleText, text);
        }
    }

    public static SearchPageBinding bind(View view, DataBindingComponent component) {
        // Throws unless the view carries the search_page layout tag, and reports the tag it
        // actually found.
        if (!"layout/search_page_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new SearchPageBinding(component, view);
    }
}
