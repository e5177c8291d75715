package com.zenralix.youtunes.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.TextViewBindingAdapter;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.zenralix.youtunes.datasource.model.YTMusic;
import com.zenralix.youtunes.mvvm.bindingadapter.ImageBindingAdapter;
import com.zenralix.youtunes.mvvm.bindingadapter.ImageHelper;

/**
 * Binds one genre button of the home screen: a square of the home genre size showing the
 * category name.
 */
public class GenreItemBinding extends ViewDataBinding {
    private static final IncludedLayouts includedLayouts = null;
    private static final SparseIntArray viewIdMap = null;
    private final FrameLayout rootLayout;
    public final TextView genreButton;
    private YTMusic.CategoryInfo category;
    // Bit 1 marks category changed, bit 2 a full rebind.
    private long dirtyFlags = -1L;

    public GenreItemBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        Object[] bindings = mapBindings(bindingComponent, root, 2, includedLayouts, viewIdMap);
        this.rootLayout = (FrameLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.genreButton = (TextView) bindings[1];
        this.genreButton.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    public static GenreItemBinding bind(View view, DataBindingComponent bindingComponent) {
        if ("layout/home_genre_item_0".equals(view.getTag())) {
            return new GenreItemBinding(bindingComponent, view);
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
            TextViewBindingAdapter.setText(this.genreButton, name);
        }
        // Four genres fit one row; the size does not depend on the category.
        if ((dirtyFlags & 2) != 0) {
            ImageBindingAdapter.setLayoutWidth(this.genreButton, ImageHelper.getHomeGenreCoverSize());
            ImageBindingAdapter.setLayoutHeight(this.genreButton, ImageHelper.getHomeGenreCoverSize());
        }
    }
}
