package com.zenralix.youtunes.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.TextViewBindingAdapter;
import android.graphics.drawable.Drawable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.TextView;

import com.zenralix.free.music.R;
import com.zenralix.youtunes.mvvm.bindingadapter.TextViewBindingAdapter2;

/**
 * Binds the toast: a message with an optional icon above it.
 */
public class ToastBinding extends ViewDataBinding {
    private static final IncludedLayouts includedLayouts = null;
    private static final SparseIntArray viewIdMap = null;
    public final TextView messageText;
    private String message;
    private Drawable drawable;
    // Bit 1 marks message changed, bit 2 drawable changed, bit 4 a full rebind.
    private long dirtyFlags = -1L;

    public ToastBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        Object[] bindings = mapBindings(bindingComponent, root, 1, includedLayouts, viewIdMap);
        this.messageText = (TextView) bindings[0];
        this.messageText.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    public static ToastBinding bind(View view, DataBindingComponent bindingComponent) {
        if ("layout/toast_0".equals(view.getTag())) {
            return new ToastBinding(bindingComponent, view);
        }
        throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            this.dirtyFlags = 4;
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
        switch (variableId) {
            case 45:
                setMessage((String) variable);
                return true;
            case 31:
                setDrawable((Drawable) variable);
                return true;
            default:
                return false;
        }
    }

    public void setMessage(String message) {
        this.message = message;
        synchronized (this) {
            this.dirtyFlags |= 1;
        }
        notifyPropertyChanged(45);
        super.requestRebind();
    }

    public void setDrawable(Drawable drawable) {
        this.drawable = drawable;
        synchronized (this) {
            this.dirtyFlags |= 2;
        }
        notifyPropertyChanged(31);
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
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        if ((dirtyFlags & 5) != 0) {
            TextViewBindingAdapter.setText(this.messageText, this.message);
        }
        // A null drawable clears the icon.
        if ((dirtyFlags & 6) != 0) {
            TextViewBindingAdapter2.setDrawableTop(this.messageText, this.drawable, (int) this.messageText.getResources().getDimension(R.dimen.common_icon_size));
        }
    }
}
