package com.zenralix.youtunes.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.TextViewBindingAdapter;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenralix.youtunes.ui.settings.about.AboutFragment;

/**
 * Binds one row of the about list: the row container and the text of its AboutItem.
 */
public class AboutItemBinding extends ViewDataBinding {
    private static final IncludedLayouts includedLayouts = null;
    private static final SparseIntArray viewIdMap = null;
    public final LinearLayout itemContainer;
    public final TextView titleText;
    private AboutFragment.AboutItem aboutItemInfo;
    // Bit 1 marks aboutItemInfo changed, bit 2 a full rebind.
    private long dirtyFlags = -1L;

    public AboutItemBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        Object[] bindings = mapBindings(bindingComponent, root, 2, includedLayouts, viewIdMap);
        this.itemContainer = (LinearLayout) bindings[0];
        this.itemContainer.setTag(null);
        this.titleText = (TextView) bindings[1];
        this.titleText.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    public static AboutItemBinding bind(View view, DataBindingComponent bindingComponent) {
        if ("layout/about_item_0".equals(view.getTag())) {
            return new AboutItemBinding(bindingComponent, view);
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
            case 1:
                setAboutItemInfo((AboutFragment.AboutItem) variable);
                return true;
            default:
                return false;
        }
    }

    public void setAboutItemInfo(AboutFragment.AboutItem aboutItemInfo) {
        this.aboutItemInfo = aboutItemInfo;
        synchronized (this) {
            this.dirtyFlags |= 1;
        }
        notifyPropertyChanged(1);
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
        AboutFragment.AboutItem aboutItemInfo = this.aboutItemInfo;
        String text = null;
        if ((dirtyFlags & 3) != 0) {
            if (aboutItemInfo != null) {
                text = aboutItemInfo.getText();
            }
            TextViewBindingAdapter.setText(this.titleText, text);
        }
    }
}
