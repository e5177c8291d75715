/*
 * Binds an ad item row and sizes parts of it to a shared cover size. The root, ad container and
 * title are located by tag, while the cover image, icon and call-to-action text are located by id
 * through viewIdMap into slots 3 to 5. All of these are exposed for other code to fill in. The
 * constructor registers on the root and calls invalidateAll to set bit 1. executeBindings takes
 * and clears the flags and, on a full invalidation, applies the size from ImageHelper to the title
 * width and to both dimensions of the container.
 */
package com.zenralix.youtunes.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenralix.free.music.R;
import com.zenralix.youtunes.mvvm.bindingadapter.ImageBindingAdapter;
import com.zenralix.youtunes.mvvm.bindingadapter.ImageHelper;
import com.zenralix.youtunes.widgets.drawable.RoundedImageView;

public class FlowAdItemBinding extends ViewDataBinding {
    public final FrameLayout adContainer;
    public final TextView adTitle;
    public final ImageView coverImage;
    public final TextView ctaText;
    public final RoundedImageView iconImage;
    private final LinearLayout rootLayout;
    private static final IncludedLayouts includedLayouts = null;
    private static final SparseIntArray viewIdMap = new SparseIntArray();
    private long dirtyFlags = -1L;

    static {
        // Slots 0 to 2 are left for the tag-located views, and these ids take slots 3 to 5.
        viewIdMap.put(R.id.ad_cover, 3);
        viewIdMap.put(R.id.ad_icon, 4);
        viewIdMap.put(R.id.ad_cta, 5);
    }

    public FlowAdItemBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        // The count of 6 matches the highest slot, 5, plus one.
        Object[] bindings = ViewDataBinding.mapBindings(bindingComponent, root, 6, includedLayouts, viewIdMap);
        this.coverImage = (ImageView) bindings[3];
        this.ctaText = (TextView) bindings[5];
        this.adTitle = (TextView) bindings[2];
        // Tags are cleared only on the tag-located views: the title, container and root. The title
        // and container are also the two views that executeBindings resizes.
        this.adTitle.setTag(null);
        this.iconImage = (RoundedImageView) bindings[4];
        this.adContainer = (FrameLayout) bindings[1];
        this.adContainer.setTag(null);
        this.rootLayout = (LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    public static FlowAdItemBinding bind(View view, DataBindingComponent bindingComponent) {
        if ("layout/flow_ad_item_0".equals(view.getTag())) {
            return new FlowAdItemBinding(bindingComponent, view);
        }
        throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
    }

    public void invalidateAll() {
        synchronized (this) {
            this.dirtyFlags = 1;
        }
        requestRebind();
    }

    public boolean hasPendingBindings() {
        synchronized (this) {
            boolean pending = this.dirtyFlags != 0;
            return pending;
        }
    }

    /**
     * No variables are declared, so every id returns false.
     */
    public boolean setVariable(int variableId, Object variable) {
        return false;
    }

    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    protected void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        // Bit 1 is set only by invalidateAll, so the sizes are applied on the first pass and again
        // only after another full invalidation.
        if ((dirtyFlags & 1) != 0) {
            // getBigCoverSize is called separately for each of the three settings. The container
            // ends up square, and the title is as wide as the container.
            ImageBindingAdapter.setLayoutWidth(this.adTitle, ImageHelper.getBigCoverSize());
            ImageBindingAdapter.setLayoutHeight(this.adContainer, ImageHelper.getBigCoverSize());
            ImageBindingAdapter.setLayoutWidth(this.adContainer, ImageHelper.getBigCoverSize());
        }
    }
}
