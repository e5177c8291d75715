/*
 * Controls visibility in a panel of past searches and suggested hotspots, and sets up the records
 * list. The two boolean setters each store a value, set their dirty bit and request a rebind.
 * executeBindings takes and clears the bits, then updates only the view group whose flag changed.
 * A full rebind, bit 0x4, also installs a layout manager and divider decoration on recordsList,
 * and no setter triggers that. clearButton and sectionTitle are exposed but not bound.
 */
package com.zenralix.youtunes.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.v7.widget.RecyclerView;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenralix.free.music.R;
import com.zenralix.youtunes.mvvm.bindingadapter.RecyclerViewHelper;
import com.zenralix.youtunes.widgets.LoadingLayout;

/**
 * Binds the search records panel. hasRecords shows the section header and records list;
 * showHotspots shows the popular searches title and list.
 */
public class SearchRecordsBinding extends ViewDataBinding {
    private static final ViewDataBinding.IncludedLayouts includes = null;
    /**
     * The clear button and the section title go into slots 6 and 5. Neither has a bound
     * expression, so the constructor only stores them.
     */
    private static final SparseIntArray viewIdMap = new SparseIntArray();

    static {
        viewIdMap.put(R.id.tv_records_section_title, 5);
        viewIdMap.put(R.id.btn_clear, 6);
    }

    public final TextView clearButton;
    public final RecyclerView hotspotList;
    public final LoadingLayout loadingLayout;
    public final RecyclerView recordsList;
    public final TextView hotspotTitle;
    public final TextView sectionTitle;
    // views
    private final LinearLayout sectionContainer;
    // variables
    private boolean hasRecords;
    private boolean showHotspots;
    /**
     * Bit 0x1 marks hasRecords, 0x2 marks showHotspots and 0x4 forces a full rebind.
     */
    private long dirtyFlags = -1;

    public SearchRecordsBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        // There are seven slots: loadingLayout 0, hotspotTitle 1, hotspotList 2, sectionContainer
        // 3, recordsList 4, sectionTitle 5, clearButton 6.
        final Object[] bindings = mapBindings(bindingComponent, root, 7, includes, viewIdMap);
        this.clearButton = (TextView) bindings[6];
        this.hotspotList = (RecyclerView) bindings[2];
        this.hotspotList.setTag(null);
        this.loadingLayout = (LoadingLayout) bindings[0];
        this.loadingLayout.setTag(null);
        this.sectionContainer = (LinearLayout) bindings[3];
        this.sectionContainer.setTag(null);
        this.recordsList = (RecyclerView) bindings[4];
        this.recordsList.setTag(null);
        this.hotspotTitle = (TextView) bindings[1];
        this.hotspotTitle.setTag(null);
        this.sectionTitle = (TextView) bindings[5];
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        // Replaces any pending bits with 0x4, which each mask tested below (0x5, 0x6, 0x4)
        // includes, so everything is reapplied.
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
        // Id 21 maps to hasRecords and 22 to showHotspots; a null value throws when unboxed, and
        // other ids return false.
        if (21 == variableId) {
            setHasRecords((boolean) variable);
        } else if (22 == variableId) {
            setShowHotspots((boolean) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    public void setHasRecords(boolean HasRecords) {
        this.hasRecords = HasRecords;
        synchronized (this) {
            dirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(21);
        super.requestRebind();
    }

    public void setShowHotspots(boolean ShowHotspots) {
        this.showHotspots = ShowHotspots;
        synchronized (this) {
            dirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(22);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Reading and zeroing the bits in one locked step keeps a setter that runs mid-pass from
        // being lost; it sets a fresh bit and requests another rebind.
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        boolean hasRecords = this.hasRecords;
        boolean showHotspots = this.showHotspots;
        int hasRecordsViewVisibleViewGone = 0;
        int showHotspotsViewVisibleViewGone = 0;

        // 0x5 means hasRecords changed or a full rebind; a change only to showHotspots (0x2)
        // skips this.
        if ((dirtyFlags & 0x5L) != 0) {
            if ((dirtyFlags & 0x5L) != 0) {
                if (hasRecords) {
                    dirtyFlags |= 0x10L;
                } else {
                    dirtyFlags |= 0x8L;
                }
            }

            // Example: hasRecords false gives GONE, so the section header and the records list
            // both disappear.
            hasRecordsViewVisibleViewGone = hasRecords ? View.VISIBLE : View.GONE;
        }
        // The mask 0x6 means showHotspots changed or a full rebind happened.
        if ((dirtyFlags & 0x6L) != 0) {
            if ((dirtyFlags & 0x6L) != 0) {
                if (showHotspots) {
                    dirtyFlags |= 0x40L;
                } else {
                    dirtyFlags |= 0x20L;
                }
            }

            showHotspotsViewVisibleViewGone = showHotspots ? View.VISIBLE : View.GONE;
        }
        // hotspotList and hotspotTitle share one visibility value, so they are always shown and
        // hidden together.
        if ((dirtyFlags & 0x6L) != 0) {
            this.hotspotList.setVisibility(showHotspotsViewVisibleViewGone);
            this.hotspotTitle.setVisibility(showHotspotsViewVisibleViewGone);
        }
        // The section container and the records list share one value, so both are shown or hidden
        // together.
        if ((dirtyFlags & 0x5L) != 0) {
            this.sectionContainer.setVisibility(hasRecordsViewVisibleViewGone);
            this.recordsList.setVisibility(hasRecordsViewVisibleViewGone);
        }
        // Runs only on a full rebind. It builds a vertical linear layout manager and a divider
        // decoration (with the arguments true, false) from the root view's context and hands both
        // to the adapter.
        if ((dirtyFlags & 0x4L) != 0) {
            com.zenralix.youtunes.mvvm.bindingadapter.RecyclerViewBindingAdapter.setLayoutManagerAndDecoration(this.recordsList, RecyclerViewHelper.linearLayoutManager(getRoot().getContext(), android.widget.LinearLayout.VERTICAL), RecyclerViewHelper.listItemDividerDecoration(getRoot().getContext(), true, false));
        }
    }

    public static SearchRecordsBinding bind(View view, DataBindingComponent component) {
        // Throws unless the view is tagged for search_records, and includes the wrong tag in the
        // message.
        if (!"layout/search_records_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new SearchRecordsBinding(component, view);
    }
}
