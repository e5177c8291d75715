/*
 * Holds references to the lock-screen reminder layout's message text, check box and OK button,
 * found by id, plus its root layout. No variables are bound, so setVariable always declines and
 * executeBindings only clears the dirty mask.
 */
package com.zenralix.youtunes.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.v7.widget.AppCompatCheckBox;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenralix.free.music.R;

public class LockScreenRemindBinding extends ViewDataBinding {
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Ids map to slots 1 to 3 and the root takes slot 0, which is why mapBindings is asked for 4
     * slots.
     */
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {

        sViewsWithIds.put(R.id.tv_message, 1);
        sViewsWithIds.put(R.id.lock_screen_check, 2);
        sViewsWithIds.put(R.id.lock_screen_ok, 3);
    }

    public final AppCompatCheckBox checkBox;
    public final TextView okButton;
    public final TextView messageText;
    private final LinearLayout rootLayout;
    private long dirtyFlags = -1;

    public LockScreenRemindBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        final Object[] bindings = mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds);
        this.checkBox = (AppCompatCheckBox) bindings[2];
        this.okButton = (TextView) bindings[3];
        this.rootLayout = (LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.messageText = (TextView) bindings[1];
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // The single bit 0x1 marks a full refresh; hasPendingBindings reports true until the
            // next executeBindings clears it.
            dirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // No variables exist, so every id is declined with false and nothing is stored.
        return false;
    }


    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // The mask is cleared under the lock so hasPendingBindings turns false, and there are no
        // expressions to apply.
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
    }


    public static LockScreenRemindBinding bind(View view, DataBindingComponent bindingComponent) {
        // A missing or different tag throws, so only a root from lock_screen_remind can be bound.
        if (!"layout/lock_screen_remind_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new LockScreenRemindBinding(bindingComponent, view);
    }
}
