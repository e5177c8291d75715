/*
 * Shows a title built from a play count above a list and a cancel button. setPlayingCount stores
 * the count, raises bit 1 and requests a rebind, while invalidateAll sets bit 2. executeBindings
 * formats the title for either bit but gives the list its layout manager and divider only for bit
 * 2, so count changes never rebuild the list setup. bind checks the root tag before building.
 */
package com.zenralix.youtunes.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.TextViewBindingAdapter;
import android.support.v7.widget.RecyclerView;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.zenralix.free.music.R;
import com.zenralix.youtunes.mvvm.bindingadapter.RecyclerViewBindingAdapter;
import com.zenralix.youtunes.mvvm.bindingadapter.RecyclerViewHelper;

public class NowPlayingBinding extends ViewDataBinding {
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    private int mPlayingCount;
    private long mDirtyFlags = -1L;
    public final TextView cancelButton;
    public final FrameLayout rootLayout;
    public final RecyclerView recyclerView;
    public final TextView titleText;

    static {
        // The cancel button has no binding expression, so it is found by its id into slot 3 and,
        // unlike the other views, keeps its tag.
        sViewsWithIds.put(R.id.btn_cancel, 3);
    }

    public NowPlayingBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        Object[] bindings = mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds);
        cancelButton = (TextView) bindings[3];
        rootLayout = (FrameLayout) bindings[0];
        rootLayout.setTag(null);
        recyclerView = (RecyclerView) bindings[2];
        recyclerView.setTag(null);
        titleText = (TextView) bindings[1];
        titleText.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 2L;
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
            case 66:
                // The variable must be a non-null Integer; the cast fails on other types and
                // unboxing throws on null.
                setPlayingCount(((Integer) variable).intValue());
                return true;
            default:
                return false;
        }
    }

    public void setPlayingCount(int playingCount) {
        this.mPlayingCount = playingCount;
        synchronized (this) {
            mDirtyFlags |= 1L;
        }
        notifyPropertyChanged(66);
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
        int playingCount = mPlayingCount;
        // Stays null when neither bit is set, and it is only applied under that same mask.
        String titleTextResourcesGetStringIdPlayingCount = null;

        if ((dirtyFlags & 0x3L) != 0L) {
            // The count is boxed as the format argument, so a count of 3 yields the
            // playing_list_title text filled with 3.
            titleTextResourcesGetStringIdPlayingCount = this.titleText.getResources().getString(R.string.playing_list_title, Integer.valueOf(playingCount));
        }
        if ((dirtyFlags & 0x2L) != 0L) {
            // Runs once per full invalidation. Flags 1 from setPlayingCount give 1 & 0x2 = 0, so
            // the existing layout manager and decoration stay.
            RecyclerViewBindingAdapter.setLayoutManagerAndDecoration(this.recyclerView,
                    RecyclerViewHelper.linearLayoutManager(getRoot().getContext(), 1),
                    RecyclerViewHelper.listItemDividerDecoration(getRoot().getContext()));
        }
        if ((dirtyFlags & 0x3L) != 0L) {
            TextViewBindingAdapter.setText(this.titleText, titleTextResourcesGetStringIdPlayingCount);
        }
    }

    public static NowPlayingBinding bind(View view, DataBindingComponent bindingComponent) {
        if (!"layout/now_playing_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new NowPlayingBinding(bindingComponent, view);
    }
}
