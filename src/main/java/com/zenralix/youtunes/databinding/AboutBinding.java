/*
 * Binds the about screen's views, and on each full rebind sets up its list and shows the app's
 * version name. The constructor maps three views, clears their marker tags, stores itself on the
 * root and calls invalidateAll, which sets the only dirty bit and requests a rebind.
 * executeBindings later takes and clears the flags under the lock, then applies both view
 * settings. There are no variables or observed fields, so only invalidateAll can schedule that
 * work again.
 */
package com.zenralix.youtunes.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.TextViewBindingAdapter;
import android.support.v7.widget.RecyclerView;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenralix.youtunes.mvvm.bindingadapter.RecyclerViewBindingAdapter;
import com.zenralix.youtunes.mvvm.bindingadapter.RecyclerViewHelper;
import com.zenralix.youtunes.utility.NetworkUtils;

public class AboutBinding extends ViewDataBinding {
    private static final IncludedLayouts includedLayouts = null;
    private static final SparseIntArray viewIdMap = null;
    public final RecyclerView recyclerView;
    private final TextView infoText;
    private final LinearLayout rootLayout;
    /**
     * Starts with every bit set, but the constructor's invalidateAll replaces it with 1 before any
     * binding pass reads it.
     */
    private long dirtyFlags = -1L;

    public AboutBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        // The count of 3 sizes the result array. Slots 0 to 2 are read below, and a view of a
        // different type at a slot makes its cast throw ClassCastException.
        Object[] bindings = ViewDataBinding.mapBindings(bindingComponent, root, 3, includedLayouts, viewIdMap);
        this.recyclerView = (RecyclerView) bindings[2];
        this.recyclerView.setTag(null);
        this.rootLayout = (LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.infoText = (TextView) bindings[1];
        this.infoText.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    public static AboutBinding bind(View view, DataBindingComponent bindingComponent) {
        // With the constant on the left, a null tag compares false and reaches the
        // RuntimeException rather than a NullPointerException.
        if ("layout/about_0".equals(view.getTag())) {
            return new AboutBinding(bindingComponent, view);
        }
        throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
    }

    public void invalidateAll() {
        synchronized (this) {
            this.dirtyFlags = 1;
        }
        requestRebind();
    }

    public boolean hasPendingBindings() {
        synchronized (this) {
            boolean pending = this.dirtyFlags != 0;
            return pending;
        }
    }

    public boolean setVariable(int variableId, Object variable) {
        return false;
    }

    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    protected void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        // Bit 1 is set only by invalidateAll, so the layout manager, divider decoration and
        // version text are rebuilt on a full invalidation and skipped on any other pass.
        if ((dirtyFlags & 1) != 0) {
            RecyclerViewBindingAdapter.setLayoutManagerAndDecoration(this.recyclerView, RecyclerViewHelper.linearLayoutManager(getRoot().getContext(), 1), RecyclerViewHelper.listSectionDividerDecoration(getRoot().getContext(), true, true));
            TextViewBindingAdapter.setText(this.infoText, NetworkUtils.getVersionName(getRoot().getContext()));
        }
    }
}
