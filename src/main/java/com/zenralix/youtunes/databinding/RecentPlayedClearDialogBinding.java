/*
 * Binds a dialog's message text. setMessage stores the string, sets dirty bit 0x1 and requests a
 * rebind, and executeBindings copies it into tvMessage when that bit or the full-rebind bit 0x2 is
 * set. The OK and cancel buttons are exposed only as fields and have no bound values.
 */
package com.zenralix.youtunes.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.TextViewBindingAdapter;
import android.view.View;

import com.zenralix.free.music.R;

public class RecentPlayedClearDialogBinding extends ViewDataBinding {
    
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * The two buttons are found by id at slots 2 and 3; unlike the tagged views, their tags are
     * left in place by the constructor.
     */
    private static final android.util.SparseIntArray sViewsWithIds = new android.util.SparseIntArray();
    static {
        sViewsWithIds.put(R.id.btn_cancel, 2);
        sViewsWithIds.put(R.id.btn_ok, 3);
    }
    // views
    public final android.widget.Button btnCancel;
    public final android.widget.Button btnOk;
    public final android.widget.TextView tvMessage;
    private final android.widget.LinearLayout layoutRoot;
    // variables
    private String message;
    // dirty flag
    private  long dirtyFlags = -1;

    public RecentPlayedClearDialogBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        // Four slots: 0 is the root layout, 1 the message view, and 2 and 3 the id-mapped buttons.
        final Object[] bindings = mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds);
        this.btnCancel = (android.widget.Button) bindings[2];
        this.btnOk = (android.widget.Button) bindings[3];
        this.layoutRoot = (android.widget.LinearLayout) bindings[0];
        this.layoutRoot.setTag(null);
        this.tvMessage = (android.widget.TextView) bindings[1];
        this.tvMessage.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // A full pass rewrites the message even if setMessage was never called, in which
                // case the null field is passed to setText.
                dirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
        switch (variableId) {
            // Only id 45 is accepted, and its value is cast to String, so a value of any other
            // type throws ClassCastException.
            case 45 :
                setMessage((String) variable);
                break;
            default:
                variableSet = false;
        }
            return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    public void setMessage(String message) {
        this.message = message;
        synchronized(this) {
            dirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(45);
        super.requestRebind();
    }


    @Override
    protected void executeBindings() {
        // Taking and clearing the flags under the lock keeps a setMessage call made during this
        // pass for the following pass.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        java.lang.String message = this.message;
        if((dirtyFlags & 0x3L) != 0) {
            TextViewBindingAdapter.setText(this.tvMessage, message);
        }
    }

    public static RecentPlayedClearDialogBinding bind(View root, android.databinding.DataBindingComponent component) {
        if (!"layout/recent_played_clear_dialog_layout_0".equals(root.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + root.getTag());
        }
        return new RecentPlayedClearDialogBinding(component, root);
    }

}
