package com.zenralix.youtunes.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.TextViewBindingAdapter;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.TextView;

import com.zenralix.youtunes.datasource.model.YTMusic;

/**
 * Binds one tile of the all-genres grid: the category name.
 */
public class AllGenresItemBinding extends ViewDataBinding {
    private static final IncludedLayouts includedLayouts = null;
    private static final SparseIntArray viewIdMap = null;
    public final TextView nameText;
    private YTMusic.CategoryInfo category;
    // Bit 1 marks category changed, bit 2 a full rebind.
    private long dirtyFlags = -1L;

    public AllGenresItemBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        Object[] bindings = mapBindings(bindingComponent, root, 1, includedLayouts, viewIdMap);
        this.nameText = (TextView) bindings[0];
        this.nameText.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    public static AllGenresItemBinding bind(View view, DataBindingComponent bindingComponent) {
        if ("layout/all_genres_item_0".equals(view.getTag())) {
            return new AllGenresItemBinding(bindingComponent, view);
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
            case 12:
                setCategory((YTMusic.CategoryInfo) variable);
                return true;
            default:
                return false;
        }
    }

    public void setCategory(YTMusic.CategoryInfo category) {
        this.category = category;
        synchronized (this) {
            this.dirtyFlags |= 1;
        }
        notifyPropertyChanged(12);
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
        YTMusic.CategoryInfo category = this.category;
        String name = null;
        if ((dirtyFlags & 3) != 0) {
            if (category != null) {
                name = category.getName();
            }
            TextViewBindingAdapter.setText(this.nameText, name);
        }
    }
}
