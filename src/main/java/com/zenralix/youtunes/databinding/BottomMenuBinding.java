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

/**
 * Binds the bottom menu sheet: a vertical list of menu rows and a close button. There are no
 * variables; the list is set up once per full rebind.
 */
public class BottomMenuBinding extends ViewDataBinding {
    private static final IncludedLayouts includedLayouts = null;
    private static final SparseIntArray viewIdMap = new SparseIntArray();
    private final LinearLayout rootLayout;
    public final RecyclerView recyclerView;
    public final TextView closeButton;
    // Bit 1 is set only by invalidateAll.
    private long dirtyFlags = -1L;

    static {
        viewIdMap.put(R.id.btn_close, 2);
    }

    public BottomMenuBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        Object[] bindings = mapBindings(bindingComponent, root, 3, includedLayouts, viewIdMap);
        this.rootLayout = (LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.recyclerView = (RecyclerView) bindings[1];
        this.recyclerView.setTag(null);
        this.closeButton = (TextView) bindings[2];
        setRootTag(root);
        invalidateAll();
    }

    public static BottomMenuBinding bind(View view, DataBindingComponent bindingComponent) {
        if ("layout/bottom_menu_0".equals(view.getTag())) {
            return new BottomMenuBinding(bindingComponent, view);
        }
        throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            this.dirtyFlags = 1;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return this.dirtyFlags != 0;
        }
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        if ((dirtyFlags & 1) != 0) {
            RecyclerViewBindingAdapter.setLayoutManager(this.recyclerView, RecyclerViewHelper.linearLayoutManager(getRoot().getContext(), 1));
        }
    }
}
