/*
 * Binds a floating block whose root FrameLayout holds two CircleBgFrameLayout children, found by
 * the floating_enlarge and floating_close ids. All three views are public so other code can attach
 * behaviour, and nothing is bound from data. The constructor maps the views, clears only the
 * root's tag, registers on the root and marks itself dirty. executeBindings just resets the flag.
 */
package com.zenralix.youtunes.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;

import com.zenralix.free.music.R;
import com.zenralix.youtunes.widgets.CircleBgFrameLayout;

public class FloatingBlockBinding extends ViewDataBinding {

    private static final SparseIntArray viewIdMap = new SparseIntArray();
    public final CircleBgFrameLayout closeBlock;
    public final CircleBgFrameLayout enterBlock;
    public final FrameLayout blockRoot;
    private static final IncludedLayouts includedLayouts = null;
    private long dirtyFlags = -1L;

    static {
        // The two ids fill slots 1 and 2. Slot 0 is the root, which is found by tag.
        viewIdMap.put(R.id.floating_enlarge, 1);
        viewIdMap.put(R.id.floating_close, 2);
    }

    public FloatingBlockBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        // The count of 3 sizes the array to the root plus the two id-mapped children.
        Object[] bindings = ViewDataBinding.mapBindings(bindingComponent, root, 3, includedLayouts, viewIdMap);
        this.blockRoot = (FrameLayout) bindings[0];
        this.blockRoot.setTag(null);
        // The id-located children keep their tags, and only the tag-located root has its tag
        // cleared above.
        this.closeBlock = (CircleBgFrameLayout) bindings[2];
        this.enterBlock = (CircleBgFrameLayout) bindings[1];
        setRootTag(root);
        invalidateAll();
    }

    public static FloatingBlockBinding bind(View view, DataBindingComponent bindingComponent) {
        if ("layout/floating_block_0".equals(view.getTag())) {
            return new FloatingBlockBinding(bindingComponent, view);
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

    /**
     * There are no variables, so every id is reported as not handled.
     */
    public boolean setVariable(int variableId, Object variable) {
        return false;
    }

    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    protected void executeBindings() {
        synchronized (this) {
            // The snapshot is unused. A pass only sets the flag to 0.
            long dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
    }
}
