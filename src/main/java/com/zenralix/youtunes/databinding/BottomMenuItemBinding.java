package com.zenralix.youtunes.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.TextViewBindingAdapter;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.TextView;

import com.zenralix.free.music.R;
import com.zenralix.youtunes.mvvm.bindingadapter.TextViewBindingAdapter2;
import com.zenralix.youtunes.ui.bottommenu.MenuItem;

/**
 * Binds one bottom menu row: the label, given as text or as a string resource, with the icon on
 * its left.
 */
public class BottomMenuItemBinding extends ViewDataBinding {
    private static final IncludedLayouts includedLayouts = null;
    private static final SparseIntArray viewIdMap = null;
    public final TextView labelText;
    private MenuItem menuItem;
    // Bit 1 marks menuItem changed, bit 2 a full rebind.
    private long dirtyFlags = -1L;

    public BottomMenuItemBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        Object[] bindings = mapBindings(bindingComponent, root, 1, includedLayouts, viewIdMap);
        this.labelText = (TextView) bindings[0];
        this.labelText.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    public static BottomMenuItemBinding bind(View view, DataBindingComponent bindingComponent) {
        if ("layout/bottom_menu_item_0".equals(view.getTag())) {
            return new BottomMenuItemBinding(bindingComponent, view);
        }
        throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            this.dirtyFlags = 2;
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
            case 44:
                setMenuItem((MenuItem) variable);
                return true;
            default:
                return false;
        }
    }

    public void setMenuItem(MenuItem menuItem) {
        this.menuItem = menuItem;
        synchronized (this) {
            this.dirtyFlags |= 1;
        }
        notifyPropertyChanged(44);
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
        MenuItem menuItem = this.menuItem;
        String label = null;
        int labelResId = 0;
        int iconResId = 0;
        if ((dirtyFlags & 3) != 0) {
            if (menuItem != null) {
                label = menuItem.label;
                labelResId = menuItem.labelResId;
                iconResId = menuItem.iconResId;
            }
            // The literal label is written first; a non-zero resource id then replaces it.
            TextViewBindingAdapter.setText(this.labelText, label);
            TextViewBindingAdapter2.setText(this.labelText, labelResId);
            TextViewBindingAdapter2.setDrawableLeftResId(this.labelText, iconResId, (int) this.labelText.getResources().getDimension(R.dimen.common_icon_size));
        }
    }
}
