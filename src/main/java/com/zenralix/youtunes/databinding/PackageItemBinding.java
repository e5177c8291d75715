/*
 * Binds a list row that shows an installed package. setPackageInfo stores the PackageInfo, marks
 * bit 0x1 and requests a rebind; executeBindings then loads the application icon and sets the name
 * text. Bit 0x2 is the full-rebind bit that invalidateAll sets from the constructor, so the row is
 * filled once even before any package is given.
 */
package com.zenralix.youtunes.databinding;

import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.databinding.DataBindingComponent;
import android.databinding.DynamicUtil;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.TextViewBindingAdapter;
import android.graphics.drawable.Drawable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenralix.free.music.R;
import com.zenralix.youtunes.mvvm.bindingadapter.ImageHelper;
import com.zenralix.youtunes.mvvm.bindingadapter.ImageViewBindingAdapter2;

public class PackageItemBinding extends ViewDataBinding {
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds = null;
    public final ImageView iconView;
    private PackageInfo mPackageInfo;
    private long mDirtyFlags = -1L;
    private final LinearLayout rootLayout;
    public final TextView nameView;

    public PackageItemBinding(DataBindingComponent bindingComponent, View rootView) {
        super(bindingComponent, rootView, 0);
        // Three slots, all of them views marked for binding in the layout; no id-only views are
        // mapped because sViewsWithIds is null.
        Object[] binds = mapBindings(bindingComponent, rootView, 3, sIncludes, sViewsWithIds);
        this.iconView = (ImageView) binds[1];
        this.iconView.setTag(null);
        this.rootLayout = (LinearLayout) binds[0];
        this.rootLayout.setTag(null);
        this.nameView = (TextView) binds[2];
        this.nameView.setTag(null);
        setRootTag(rootView);
        invalidateAll();
    }

    public static PackageItemBinding bind(View view, DataBindingComponent bindingComponent) {
        // A mismatched or null root tag throws RuntimeException, with the tag in the message.
        if ("layout/package_item_0".equals(view.getTag())) {
            return new PackageItemBinding(bindingComponent, view);
        } else {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            this.mDirtyFlags = 0x2;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return (this.mDirtyFlags != 0);
        }
    }

    @Override
    public boolean setVariable(int index, Object object) {
        // Only index 46, the id that setPackageInfo notifies, is accepted; any other index returns
        // false and leaves the binding unchanged.
        boolean z = true;
        switch (index) {
            case 46:
                setPackageInfo((PackageInfo) object);
                z = true;
                break;
            default:
                z = false;
                break;
        }
        return z;
    }

    public void setPackageInfo(PackageInfo packageInfo) {
        this.mPackageInfo = packageInfo;
        synchronized (this) {
            this.mDirtyFlags |= 0x1;
        }
        notifyPropertyChanged(46);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        ApplicationInfo info = null;
        long dirtyFlags = 0;
        String name = null;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            // The flags are copied and cleared under the lock, so a setPackageInfo call made
            // during this pass schedules another pass.
            mDirtyFlags = 0;
        }
        PackageInfo packageInfo = mPackageInfo;
        Drawable placeholder = null;
        // Mask 0x3 matches either a new package or a full rebind, and both cases redo the icon and
        // the text together.
        if ((dirtyFlags & 0x3L) != 0) {
            // With a null package, info and name stay null, so the icon loader gets no
            // ApplicationInfo and the name view is cleared.
            if (packageInfo != null) {
                info = packageInfo.applicationInfo;
                // The text shown is the package name, not a display label.
                name = packageInfo.packageName;
            }
            // The launcher icon drawable is passed as the placeholder for the icon load.
            placeholder = DynamicUtil
                    .getDrawableFromResource(this.iconView, R.drawable.ic_launcher);
        }
        if ((dirtyFlags & 0x3L) != 0) {
            ImageViewBindingAdapter2.loadApplicationIcon(this.iconView, info, placeholder,
                    ImageHelper.createIconTransformations());
            TextViewBindingAdapter.setText(this.nameView, name);
        }
    }
}
