/*
 * Binds the what's-new screen, which has a scroll view at the root, a banner pager with its
 * container and indicator, a loading layout and a sections list. There are no variables.
 * invalidateAll sets bit 1, and that bit triggers the single binding, which sets the banner
 * pager's height to the value UIHelper.getScreenHalfWidth returns for the root's context.
 */
package com.zenralix.youtunes.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.RecyclerView;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;

import com.zenralix.free.music.R;
import com.zenralix.youtunes.mvvm.bindingadapter.ImageBindingAdapter;
import com.zenralix.youtunes.utility.UIHelper;
import com.zenralix.youtunes.widgets.CircleIndicatorEx;
import com.zenralix.youtunes.widgets.LoadingLayout;

public class WhatsNewBinding extends ViewDataBinding {
    private static final IncludedLayouts includedLayouts = null;
    private static final SparseIntArray viewIds = new SparseIntArray();
    public final FrameLayout bannerContainer;
    public final ViewPager bannerPager;
    public final CircleIndicatorEx bannerIndicator;
    private long dirtyFlags;
    public final LoadingLayout loadingLayout;
    public final NestedScrollView scrollView;
    public final RecyclerView recyclerView;

    public WhatsNewBinding(DataBindingComponent dataBindingComponent, View view) {
        super(dataBindingComponent, view, 0);
        this.dirtyFlags = -1;
        // There are 6 slots: 0 is the scroll view and 1 is the pager, found by binding tag; slots
        // 2 to 5 come from viewIds.
        Object[] objArr = mapBindings(dataBindingComponent, view, 6, includedLayouts, viewIds);
        this.bannerContainer = (FrameLayout) objArr[3];
        this.bannerPager = (ViewPager) objArr[1];
        this.bannerPager.setTag(null);
        this.scrollView = (NestedScrollView) objArr[0];
        this.scrollView.setTag(null);
        this.bannerIndicator = (CircleIndicatorEx) objArr[4];
        this.loadingLayout = (LoadingLayout) objArr[2];
        this.recyclerView = (RecyclerView) objArr[5];
        setRootTag(view);
        invalidateAll();
    }

    public static WhatsNewBinding bind(View view, DataBindingComponent dataBindingComponent) {
        // Only a view tagged with this layout's marker is accepted; any other tag throws a
        // RuntimeException.
        if ("layout/whats_new_0".equals(view.getTag())) {
            return new WhatsNewBinding(dataBindingComponent, view);
        }
        throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
    }

    @Override
    protected void executeBindings() {
        long j;
        synchronized (this) {
            j = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        // invalidateAll is the only method here that sets bit 1, so the pager height is worked out
        // again only on a full refresh.
        if ((j & 1) != 0) {
            ImageBindingAdapter.setLayoutHeight(this.bannerPager, UIHelper.getScreenHalfWidth(getRoot().getContext()));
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
        // The layout has no variables, so every id is rejected with false.
        return false;
    }

    static {
        viewIds.put(R.id.loading_layout, 2);
        viewIds.put(R.id.banner_container, 3);
        viewIds.put(R.id.indicator, 4);
        viewIds.put(R.id.sections_list, 5);
    }
}
