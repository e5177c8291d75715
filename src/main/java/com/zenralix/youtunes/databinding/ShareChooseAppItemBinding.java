/*
 * Binds one entry of the share target grid: a ShareItem provides an icon through
 * ShareHelper.getAppIcon and its url string as the label text. setAppInfo stores the item, sets
 * bit 0x1 and requests a rebind, and invalidateAll sets bit 0x2. executeBindings refreshes the
 * icon and label together when either bit is set. The cover frame is found by id and exposed
 * without being bound.
 */
package com.zenralix.youtunes.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.View;

import com.zenralix.free.music.R;
import com.zenralix.youtunes.ui.share.ShareHelper;

public class ShareChooseAppItemBinding extends ViewDataBinding {


    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    static {
        // The cover image and app name come from tags in slots 1 and 2, the container root from
        // slot 0, and the cover frame by id in slot 3.
        sViewsWithIds.put(R.id.cover_frame, 3);
    }
    // views
    public final android.widget.TextView appName;
    public final android.widget.ImageView coverImage;
    public final android.support.v7.widget.CardView coverFrame;
    private final android.widget.LinearLayout container;
    // variables
    private com.zenralix.youtunes.ui.share.ShareItem mAppInfo;

    // runtime flags
    private long mDirtyFlags = -1;

    public ShareChooseAppItemBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        final Object[] bindings = ViewDataBinding.mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds);
        this.coverImage = (android.widget.ImageView) bindings[1];
        this.coverImage.setTag(null);
        this.appName = (android.widget.TextView) bindings[2];
        this.appName.setTag(null);
        this.coverFrame = (android.support.v7.widget.CardView) bindings[3];
        this.container = (android.widget.LinearLayout) bindings[0];
        this.container.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x2L;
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
    public boolean setVariable(int variableId, Object variable)  {
        boolean variableSet = true;
        switch(variableId) {
            // Id 5 is the only accepted variable; any other id returns false.
            case 5 :
                setAppInfo((com.zenralix.youtunes.ui.share.ShareItem) variable);
                break;
            default:
                variableSet = false;
                break;
            }
        return variableSet;
    }

    public void setAppInfo(com.zenralix.youtunes.ui.share.ShareItem appInfo) {
        // The views change in the next executeBindings pass, not during this call.
        this.mAppInfo = appInfo;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(5);
        super.requestRebind();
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
        // localize variables for thread safety
        java.lang.String appInfoUrl = null;
        com.zenralix.youtunes.ui.share.ShareItem appInfo = mAppInfo;
        android.graphics.drawable.Drawable appInfoAppIcon = null;

        // Mask 0x3 is the item bit (0x1) plus the full-refresh bit (0x2); with a single group, any
        // item change updates both views.
        if ((dirtyFlags & 0x3L) != 0) {



                if (appInfo != null) {
                    // read appInfo.url
                    appInfoUrl = appInfo.getUrl();
                }


                // read ShareHelper.getAppIcon(appInfo)
                appInfoAppIcon = ShareHelper.getAppIcon(appInfo);
        }
        // batch finished
        if ((dirtyFlags & 0x3L) != 0) {

            // A null drawable or text clears the corresponding view.
            android.databinding.adapters.ImageViewBindingAdapter.setImageDrawable(this.coverImage, appInfoAppIcon);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.appName, appInfoUrl);
        }
    }

    public static ShareChooseAppItemBinding bind(View view, DataBindingComponent provded) {
        // Only a root tagged with the share item layout is accepted.
        if (!"layout/share_choose_app_item_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ShareChooseAppItemBinding(provded, view);
    }

}
