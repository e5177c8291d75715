package com.zenralix.youtunes.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.TextViewBindingAdapter;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.TextView;

/**
 * Binds an artist's biography text.
 */
public class ArtistBiographyItemBinding extends ViewDataBinding {
    private static final IncludedLayouts includedLayouts = null;
    private static final SparseIntArray viewIdMap = null;
    public final TextView biographyText;
    private String biography;
    // Bit 1 marks biography changed, bit 2 a full rebind.
    private long dirtyFlags = -1L;

    public ArtistBiographyItemBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        Object[] bindings = mapBindings(bindingComponent, root, 1, includedLayouts, viewIdMap);
        this.biographyText = (TextView) bindings[0];
        this.biographyText.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    public static ArtistBiographyItemBinding bind(View view, DataBindingComponent bindingComponent) {
        if ("layout/artist_biography_item_0".equals(view.getTag())) {
            return new ArtistBiographyItemBinding(bindingComponent, view);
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
            case 11:
                setBiography((String) variable);
                return true;
            default:
                return false;
        }
    }

    public void setBiography(String biography) {
        this.biography = biography;
        synchronized (this) {
            this.dirtyFlags |= 1;
        }
        notifyPropertyChanged(11);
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
        if ((dirtyFlags & 3) != 0) {
            TextViewBindingAdapter.setText(this.biographyText, this.biography);
        }
    }
}
