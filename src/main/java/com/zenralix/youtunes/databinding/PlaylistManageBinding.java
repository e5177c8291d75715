/*
 * Pads and sizes a screen frame so that its content sits below the status bar and a branded
 * toolbar. No variables are declared; the only pending bit is 0x1, set by invalidateAll.
 * executeBindings therefore does its layout work once after construction, and again only after a
 * later invalidateAll.
 */
package com.zenralix.youtunes.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.view.View;

import com.zenralix.free.music.R;

public class PlaylistManageBinding extends ViewDataBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final android.util.SparseIntArray sViewsWithIds;

    static {
        // No view is looked up by id; all three views come from binding tags in slots 0 to 2.
        sViewsWithIds = null;
    }

    public final android.widget.FrameLayout frameContent;
    public final android.widget.FrameLayout frameStatusBar;
    public final android.support.v7.widget.Toolbar toolbar;

    private long mDirtyFlags = -1L;

    public PlaylistManageBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        final Object[] bindings = mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds);
        this.frameContent = (android.widget.FrameLayout) bindings[2];
        this.frameContent.setTag(null);
        this.frameStatusBar = (android.widget.FrameLayout) bindings[0];
        this.frameStatusBar.setTag(null);
        this.toolbar = (android.support.v7.widget.Toolbar) bindings[1];
        this.toolbar.setTag(null);
        setRootTag(root);

        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // Always false, because this layout declares no variables.
        boolean variableSet = false;
        return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // Example: if UIHelper reports a status bar inset of 24 and a toolbar height of 56, the
        // content frame gets top padding 80. The toolbar becomes 80 tall with 24 of top padding,
        // leaving 56 below the inset. Both sums use the same two values, so the toolbar's bottom
        // edge meets the content's padded top.
        if ((dirtyFlags & 0x1L) != 0) {

                android.databinding.adapters.ViewBindingAdapter.setPaddingTop(this.frameContent,com.zenralix.youtunes.utility.UIHelper.getInsetStatusBarHeight(getRoot().getContext()) + com.zenralix.youtunes.utility.UIHelper.getToolbarHeight(getRoot().getContext()));
                android.databinding.adapters.ViewBindingAdapter.setBackground(this.toolbar, android.databinding.DynamicUtil.getDrawableFromResource(toolbar, R.drawable.branding_navigation_bg));
                android.databinding.adapters.ViewBindingAdapter.setPaddingTop(this.toolbar,com.zenralix.youtunes.utility.UIHelper.getInsetStatusBarHeight(getRoot().getContext()));
                com.zenralix.youtunes.mvvm.bindingadapter.ImageBindingAdapter.setLayoutHeight(this.toolbar, com.zenralix.youtunes.utility.UIHelper.getInsetStatusBarHeight(getRoot().getContext()) + com.zenralix.youtunes.utility.UIHelper.getToolbarHeight(getRoot().getContext()));
        }
    }
    public static PlaylistManageBinding bind(View view, DataBindingComponent bindingComponent) {
        // Throws a RuntimeException naming the tag found when the root's tag differs from this
        // layout's tag, including when it is null.
        if (!"layout/playlist_manage_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new PlaylistManageBinding(bindingComponent, view);
    }
}
