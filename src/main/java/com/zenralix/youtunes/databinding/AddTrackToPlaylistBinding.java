/*
 * Holds typed references to a layout's container, title text and list, and on its first binding
 * pass gives the list a linear layout manager and a divider decoration from RecyclerViewHelper.
 * There are no bindable variables, so only invalidateAll schedules work. executeBindings runs that
 * setup whenever bit 0 is dirty.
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
import com.zenralix.youtunes.mvvm.bindingadapter.RecyclerViewBindingAdapter;
import com.zenralix.youtunes.mvvm.bindingadapter.RecyclerViewHelper;

public class AddTrackToPlaylistBinding extends ViewDataBinding {
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        // The title view is found by its id rather than by a binding tag, and mapBindings stores
        // it at index 2 of the bindings array.
        sViewsWithIds.put(R.id.tv_title, 2);
    }

    private final LinearLayout container;
    public final RecyclerView recyclerView;
    public final TextView titleView;

    /**
     * Starting at -1 sets every bit, so hasPendingBindings reports true until the constructor's
     * invalidateAll narrows the flags to bit 0.
     */
    private long mDirtyFlags = -1L;

    @Override
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return mDirtyFlags != 0;
        }
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // With no variables, every id falls to default and returns false, which tells the caller
        // the variable was not taken.
        switch (variableId) {
            default:
                return false;
        }
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    public AddTrackToPlaylistBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        final Object[] bindings = mapBindings(bindingComponent, root, 3, sIncludes,
                sViewsWithIds);
        this.recyclerView = (RecyclerView) bindings[1];
        this.recyclerView.setTag(null);
        this.container = (LinearLayout) bindings[0];
        this.container.setTag(null);
        this.titleView = (TextView) bindings[2];
        setRootTag(root);
        invalidateAll();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            // Copying and then zeroing the flags under the lock means a setter running during this
            // pass marks fresh bits for the next pass instead of having them wiped.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        if ((dirtyFlags & 0x1L) != 0) {
                    RecyclerViewBindingAdapter.setLayoutManagerAndDecoration(this.recyclerView, RecyclerViewHelper.linearLayoutManager(getRoot().getContext(), 1), RecyclerViewHelper.listItemDividerDecoration(getRoot().getContext(), false, false));
        }
    }

    public static AddTrackToPlaylistBinding bind(View view, DataBindingComponent bindingComponent) {
        // The root must carry this layout's tag string; a view from any other layout makes bind
        // throw instead of casting the wrong children.
        if (!"layout/add_track_to_playlist_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new AddTrackToPlaylistBinding(bindingComponent, view);
    }
    /* flag mapping
        flag 0 (0x1L): null
    flag mapping end*/
}
