/*
 * Holds typed references to the seven views of a two-button prompt: a title, a message, a button
 * bar, a spacer and the root. No variables are declared and no view is written: executeBindings
 * only clears the pending bit that invalidateAll sets. hasPendingBindings therefore reports true
 * until the first pass runs. Nothing here sets the prompt's text or click handling.
 */
package com.zenralix.youtunes.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.view.View;

import com.zenralix.free.music.R;

public class PowerSaveModePromptBinding extends ViewDataBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final android.util.SparseIntArray sViewsWithIds;

    static {
        sViewsWithIds = new android.util.SparseIntArray();
        // Six views are found by id, in slots 1 to 6. Only the root LinearLayout in slot 0 comes
        // from a binding tag, and it alone has its tag cleared.
        sViewsWithIds.put(R.id.tv_title, 1);
        sViewsWithIds.put(R.id.tv_message, 2);
        sViewsWithIds.put(R.id.buttonPanel, 3);
        sViewsWithIds.put(R.id.spacer, 4);
        sViewsWithIds.put(R.id.btn_cancel, 5);
        sViewsWithIds.put(R.id.btn_ok, 6);
    }

    public final android.widget.Button btnCancel;
    public final android.widget.Button btnOk;
    public final android.support.v7.widget.ButtonBarLayout buttonPanel;
    /**
     * Private, unlike the other view fields, so code outside this class cannot reach the root
     * through this field.
     */
    private final android.widget.LinearLayout rootLayout;
    public final android.support.v4.widget.Space spacer;
    public final android.widget.TextView tvMessage;
    public final android.widget.TextView tvTitle;

    private long mDirtyFlags = -1L;

    public PowerSaveModePromptBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        final Object[] bindings = mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds);
        this.btnCancel = (android.widget.Button) bindings[5];
        this.btnOk = (android.widget.Button) bindings[6];
        this.buttonPanel = (android.support.v7.widget.ButtonBarLayout) bindings[3];
        this.rootLayout = (android.widget.LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.spacer = (android.support.v4.widget.Space) bindings[4];
        this.tvMessage = (android.widget.TextView) bindings[2];
        this.tvTitle = (android.widget.TextView) bindings[1];
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x1L;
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
    public boolean setVariable(int variableId, Object variable) {
        // Always false, because this layout declares no variables.
        boolean variableSet = false;
        return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        // Clearing the bits is the whole pass; no view is updated.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
    }
    public static PowerSaveModePromptBinding bind(View view, DataBindingComponent bindingComponent) {
        // Throws a RuntimeException naming the tag found when the root's tag differs from this
        // layout's tag, including when it is null.
        if (!"layout/power_save_mode_prompt_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new PowerSaveModePromptBinding(bindingComponent, view);
    }
}
