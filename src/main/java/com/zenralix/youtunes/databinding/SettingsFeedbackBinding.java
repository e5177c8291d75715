/*
 * Holds the views of the feedback form: a content field, a user email field, a submit button and a
 * feedback email label, all exposed for the caller to read and wire up. No variables are bound, so
 * setVariable rejects every id and executeBindings only clears the dirty bits. That clearing is
 * what lets hasPendingBindings turn false after the first pass.
 */
package com.zenralix.youtunes.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.View;

import com.zenralix.free.music.R;

public class SettingsFeedbackBinding extends ViewDataBinding {


    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * All four public views are found by id in slots 1 to 4; only the scroll view root in slot 0
     * is found by tag and has its tag cleared.
     */
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    static {
        sViewsWithIds.put(R.id.contentEt, 1);
        sViewsWithIds.put(R.id.userEmailEt, 2);
        sViewsWithIds.put(R.id.submitBtn, 3);
        sViewsWithIds.put(R.id.feedbackEmailTv, 4);
    }
    // views
    public final android.widget.EditText contentEdit;
    public final android.widget.TextView feedbackEmailLabel;
    private final android.widget.ScrollView scrollView;
    public final android.widget.Button submitButton;
    public final android.widget.EditText userEmailEdit;

    // runtime flags
    private long mDirtyFlags = -1;

    public SettingsFeedbackBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        final Object[] bindings = ViewDataBinding.mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds);
        this.contentEdit = (android.widget.EditText) bindings[1];
        this.feedbackEmailLabel = (android.widget.TextView) bindings[4];
        this.scrollView = (android.widget.ScrollView) bindings[0];
        this.scrollView.setTag(null);
        this.submitButton = (android.widget.Button) bindings[3];
        this.userEmailEdit = (android.widget.EditText) bindings[2];
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Bit 0x1 is the only flag this binding sets; it marks the first pass as pending.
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
    public boolean setVariable(int variableId, Object variable)  {
        // False for every id, since the layout declares no variables.
        boolean variableSet = false;
            return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Taking and zeroing the bits is the whole pass, as there are no expressions to evaluate.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
    }

    public static SettingsFeedbackBinding bind(View view, DataBindingComponent provded) {
        // Rejects a root whose tag is not the feedback layout's tag.
        if (!"layout/settings_feedback_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new SettingsFeedbackBinding(provded, view);
    }

}
