package com.zenralix.youtunes.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.ViewBindingAdapter;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.Toolbar;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenralix.free.music.R;

/**
 * Binds the single-fragment screen: a toolbar with title and subtitle above the fragment
 * container. A transparent screen gets no toolbar background.
 */
public class FragmentContainerBinding extends ViewDataBinding {
    private static final IncludedLayouts includedLayouts = null;
    private static final SparseIntArray viewIdMap = new SparseIntArray();
    private final LinearLayout rootLayout;
    public final Toolbar toolbar;
    public final TextView titleView;
    public final TextView subtitleView;
    public final FrameLayout fragmentContainer;
    private boolean transparent;
    // Bit 1 marks transparent changed, bit 2 a full rebind.
    private long dirtyFlags = -1L;

    static {
        viewIdMap.put(R.id.toolbar_title, 2);
        viewIdMap.put(R.id.toolbar_subtitle, 3);
        viewIdMap.put(R.id.fragment_container, 4);
    }

    public FragmentContainerBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        Object[] bindings = mapBindings(bindingComponent, root, 5, includedLayouts, viewIdMap);
        this.rootLayout = (LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.toolbar = (Toolbar) bindings[1];
        this.toolbar.setTag(null);
        this.titleView = (TextView) bindings[2];
        this.subtitleView = (TextView) bindings[3];
        this.fragmentContainer = (FrameLayout) bindings[4];
        setRootTag(root);
        invalidateAll();
    }

    public static FragmentContainerBinding bind(View view, DataBindingComponent bindingComponent) {
        if ("layout/fragment_container_0".equals(view.getTag())) {
            return new FragmentContainerBinding(bindingComponent, view);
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
            case 2:
                setTransparent((Boolean) variable);
                return true;
            default:
                return false;
        }
    }

    public void setTransparent(boolean transparent) {
        this.transparent = transparent;
        synchronized (this) {
            this.dirtyFlags |= 1;
        }
        notifyPropertyChanged(2);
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
            Drawable background = this.transparent ? null : getDrawableFromResource(this.toolbar, R.drawable.branding_navigation_bg);
            ViewBindingAdapter.setBackground(this.toolbar, background);
        }
    }
}
