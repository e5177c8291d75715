/*
 * Binds a total count and a selected count to a select-all button and a delete button above a
 * list. setTotalCount raises bit 1, setSelectedCount raises bit 2 and invalidateAll sets bit 4.
 * executeBindings copies and clears the flags, then updates only the views whose inputs the set
 * bits cover. The select-all button is enabled when the total is above zero, and its label reads
 * unselect_all when both counts match and select_all otherwise. The delete button is enabled, with
 * the delete_selector icon, only when at least one item is selected, and the list is set up only
 * on full invalidation.
 */
package com.zenralix.youtunes.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DynamicUtil;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.TextViewBindingAdapter;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.zenralix.free.music.R;
import com.zenralix.youtunes.mvvm.bindingadapter.RecyclerViewBindingAdapter;
import com.zenralix.youtunes.mvvm.bindingadapter.RecyclerViewHelper;
import com.zenralix.youtunes.mvvm.bindingadapter.TextViewBindingAdapter2;
import com.zenralix.youtunes.widgets.LoadingLayout;

public class PlaylistsBinding extends ViewDataBinding {
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    private int mTotalCount;
    private int mSelectedCount;
    private long mDirtyFlags = -1L;
    public final Button deleteButton;
    public final Button selectAllButton;
    public final RecyclerView recyclerView;
    public final LoadingLayout loadingLayout;
    private final FrameLayout rootLayout;
    public final LinearLayout selectLayout;

    static {
        // The loading and select layouts carry no expressions, so they are found by id into slots
        // 4 and 5 and keep their tags.
        sViewsWithIds.put(R.id.loading_layout, 4);
        sViewsWithIds.put(R.id.select_layout, 5);
    }

    public PlaylistsBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        Object[] bindings = mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds);
        deleteButton = (Button) bindings[2];
        deleteButton.setTag(null);
        selectAllButton = (Button) bindings[3];
        selectAllButton.setTag(null);
        recyclerView = (RecyclerView) bindings[1];
        recyclerView.setTag(null);
        loadingLayout = (LoadingLayout) bindings[4];
        rootLayout = (FrameLayout) bindings[0];
        rootLayout.setTag(null);
        selectLayout = (LinearLayout) bindings[5];
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Sets only bit 4, which every mask below includes, so a full pass rebuilds both
            // buttons and the list setup.
            mDirtyFlags = 4L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return mDirtyFlags != 0L;
        }
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        switch (variableId) {
            case 62:
                // Both counts arrive as Integer, so a null value throws on unboxing.
                setSelectedCount((Integer) variable);
                return true;
            case 74:
                setTotalCount(((Integer) variable).intValue());
                return true;
            default:
                return false;
        }
    }

    public void setTotalCount(int totalCount) {
        this.mTotalCount = totalCount;
        synchronized (this) {
            mDirtyFlags |= 1L;
        }
        notifyPropertyChanged(74);
        super.requestRebind();
    }

    public void setSelectedCount(int selectedCount) {
        this.mSelectedCount = selectedCount;
        synchronized (this) {
            mDirtyFlags |= 2L;
        }
        notifyPropertyChanged(62);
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
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0L;
        }
        int totalCount = mTotalCount;
        int selectedCount = mSelectedCount;
        boolean totalCountHigherThanZero = false;
        boolean selectedCountHigherThanZero;
        String selectAllText;
        Drawable deleteDrawable;

        // Example: a total of 5 with 5 selected gives unselect_all. A total of 0 with 0 selected
        // also matches and gives unselect_all, but the select-all button is then disabled because
        // the total is not above zero.
        if ((dirtyFlags & 0x7L) != 0L) {
            if ((dirtyFlags & 0x5L) != 0L) {
                // Computed only for bit 1 or 4. When just the selected count changed this stays
                // false, but it is only applied under the same 0x5 mask.
                totalCountHigherThanZero = totalCount > 0;
            } else {
                totalCountHigherThanZero = false;
            }
            // The label depends on both counts, so it is recomputed for any bit.
            boolean totalCountEqualsSelectedCount = selectedCount == totalCount;
            if ((dirtyFlags & 0x7L) != 0L) {
                if (totalCountEqualsSelectedCount) {
                    dirtyFlags |= 0x40L;
                } else {
                    dirtyFlags |= 0x20L;
                }
            }
            if (totalCountEqualsSelectedCount) {
                selectAllText = selectAllButton.getResources().getString(R.string.unselect_all);
            } else {
                selectAllText = selectAllButton.getResources().getString(R.string.select_all);
            }
            // The delete button's state depends only on the selected count, so it is rebuilt for
            // bit 2 or 4.
            if ((dirtyFlags & 0x6L) != 0L) {
                selectedCountHigherThanZero = selectedCount > 0;
                if ((dirtyFlags & 0x6L) != 0L) {
                    if (selectedCountHigherThanZero) {
                        dirtyFlags |= 0x10L;
                    } else {
                        dirtyFlags |= 0x8L;
                    }
                }
                // A selected count of 0 gives the black delete icon and a disabled button; a count
                // of 2 gives the delete_selector drawable and an enabled button.
                deleteDrawable = selectedCountHigherThanZero
                        ? DynamicUtil.getDrawableFromResource(deleteButton, R.drawable.delete_selector)
                        : DynamicUtil.getDrawableFromResource(deleteButton, R.drawable.button_delete_black);
            } else {
                selectedCountHigherThanZero = false;
                deleteDrawable = null;
            }
        } else {
            deleteDrawable = null;
            selectAllText = null;
            selectedCountHigherThanZero = false;
        }
        if ((dirtyFlags & 0x6L) != 0L) {
            this.deleteButton.setEnabled(selectedCountHigherThanZero);
            // The icon is placed on the left, square at common_icon_size in both width and height,
            // truncated to int.
            TextViewBindingAdapter2.setDrawableLeftSize(this.deleteButton, deleteDrawable,
                    (int) deleteButton.getResources().getDimension(R.dimen.common_icon_size),
                    (int) deleteButton.getResources().getDimension(R.dimen.common_icon_size));
        }
        if ((dirtyFlags & 0x5L) != 0L) {
            this.selectAllButton.setEnabled(totalCountHigherThanZero);
        }
        if ((dirtyFlags & 0x7L) != 0L) {
            // Set for any bit because the label reads both counts.
            TextViewBindingAdapter.setText(this.selectAllButton, selectAllText);
        }
        if ((dirtyFlags & 0x4L) != 0L) {
            // Configured only on full invalidation, so count changes never replace the layout
            // manager or decoration.
            RecyclerViewBindingAdapter.setLayoutManagerAndDecoration(this.recyclerView,
                    RecyclerViewHelper.linearLayoutManager(getRoot().getContext(), 1),
                    RecyclerViewHelper.listItemDividerDecoration(getRoot().getContext(), true, true));
        }
    }

    public static PlaylistsBinding bind(View view, DataBindingComponent bindingComponent) {
        // Only a root tagged with the manage playlists layout is accepted; any other tag, null
        // included, throws.
        if (!"layout/manage_playlists_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new PlaylistsBinding(bindingComponent, view);
    }
}
