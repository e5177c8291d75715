/*
 * Gives typed access to a container FrameLayout, its WebView and a progress bar, with no bound
 * variables. It only locates the views and tracks one refresh flag. invalidateAll sets bit 1, and
 * executeBindings clears it without touching any view.
 */
package com.zenralix.youtunes.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.View;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import com.zenralix.free.music.R;

public class WebViewLayoutBinding extends ViewDataBinding {
    private static final IncludedLayouts includedLayouts = null;
    private static final SparseIntArray viewIds = new SparseIntArray();
    private long dirtyFlags;
    public final ProgressBar progressBar;
    public final FrameLayout webContainer;
    public final WebView webView;

    public WebViewLayoutBinding(DataBindingComponent dataBindingComponent, View view) {
        super(dataBindingComponent, view, 0);
        this.dirtyFlags = -1;
        // There are 3 slots: 0 is the container, found by binding tag, and 1 (the WebView) and 2
        // (the progress bar) come from viewIds.
        Object[] objArr = mapBindings(dataBindingComponent, view, 3, includedLayouts, viewIds);
        this.progressBar = (ProgressBar) objArr[2];
        this.webContainer = (FrameLayout) objArr[0];
        this.webContainer.setTag(null);
        this.webView = (WebView) objArr[1];
        setRootTag(view);
        invalidateAll();
    }

    public static WebViewLayoutBinding bind(View view, DataBindingComponent dataBindingComponent) {
        // Only a view tagged with this layout's marker is accepted; any other tag throws a
        // RuntimeException.
        if ("layout/webview_layout_0".equals(view.getTag())) {
            return new WebViewLayoutBinding(dataBindingComponent, view);
        }
        throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
    }

    @Override
    protected void executeBindings() {
        // There is nothing to apply, so clearing the flags is all a pass does; afterwards
        // hasPendingBindings reports false.
        synchronized (this) {
            long flags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (this.dirtyFlags != 0) {
                return true;
            }
            return false;
        }
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            this.dirtyFlags = 1;
        }
        requestRebind();
    }

    @Override
    protected boolean onFieldChange(int i, Object obj, int i2) {
        return false;
    }

    @Override
    public boolean setVariable(int i, Object obj) {
        // With no variables in the layout, every id is rejected.
        return false;
    }

    static {
        viewIds.put(R.id.wv_content, 1);
        viewIds.put(R.id.pb_progress, 2);
    }
}
