/*
 * Shows a title inside a framed item, with the text taken from a string resource id passed in as a
 * variable. setVariable routes id 70 to setStringResId, which stores the id, sets dirty bit 1,
 * notifies listeners and requests a rebind. invalidateAll sets bit 2 instead. executeBindings
 * takes and clears the flags under the lock, and if either bit was set it resolves the id through
 * TextHelper and writes the result to the title.
 */
package com.zenralix.youtunes.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.TextViewBindingAdapter;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.zenralix.youtunes.utility.TextHelper;

public class ClearAllRecordsItemBinding extends ViewDataBinding {
    private static final IncludedLayouts includedLayouts = null;
    private static final SparseIntArray viewIdMap = null;
    private final FrameLayout frameLayout;
    public final TextView titleText;
    private long dirtyFlags = -1L;
    /**
     * Stays null until set. executeBindings hands it to TextHelper unchanged, so what a null id
     * shows depends on that helper.
     */
    private Integer stringResId;

    public ClearAllRecordsItemBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        Object[] bindings = ViewDataBinding.mapBindings(bindingComponent, root, 2, includedLayouts, viewIdMap);
        this.frameLayout = (FrameLayout) bindings[0];
        this.frameLayout.setTag(null);
        this.titleText = (TextView) bindings[1];
        this.titleText.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    public static ClearAllRecordsItemBinding bind(View view, DataBindingComponent bindingComponent) {
        if ("layout/clear_all_records_item_0".equals(view.getTag())) {
            return new ClearAllRecordsItemBinding(bindingComponent, view);
        }
        throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
    }

    public void invalidateAll() {
        synchronized (this) {
            // This is an assignment, so it discards a pending bit 1. That does no harm, because
            // the mask of 3 in executeBindings treats bit 2 alone as enough to refresh the title.
            this.dirtyFlags = 2;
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
        boolean handled = true;
        switch (variableId) {
            case 70:
                // A value that is not an Integer throws ClassCastException here, while null passes
                // the cast and is stored.
                setStringResId((Integer) variable);
                break;
            default:
                handled = false;
                break;
        }
        return handled;
    }

    public void setStringResId(Integer stringResId) {
        // The field is written outside the lock, which guards only the dirty flags.
        this.stringResId = stringResId;
        synchronized (this) {
            this.dirtyFlags |= 1;
        }
        notifyPropertyChanged(70);
        super.requestRebind();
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
        Integer stringResId = this.stringResId;
        String titleText = null;
        // Example: a new binding holds flags 2, and setStringResId then makes them 3. The check 3
        // & 3 is nonzero, so the text is resolved and set once and the flags go back to 0.
        if ((dirtyFlags & 3) != 0) {
            titleText = TextHelper.getStringByResId(stringResId);
        }
        if ((dirtyFlags & 3) != 0) {
            TextViewBindingAdapter.setText(this.titleText, titleText);
        }
    }
}
