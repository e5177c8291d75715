/*
 * Binds the visitor profile screen. It turns an integer count into the playlist count text and
 * sets fixed arrow and recent-play icons. Bit 1 marks a new count and bit 2 is the static refresh
 * that invalidateAll sets. executeBindings takes a snapshot of the flags under the lock, clears
 * them and updates only the views whose bits are set.
 */
package com.zenralix.youtunes.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DynamicUtil;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.TextViewBindingAdapter;
import android.support.v4.widget.NestedScrollView;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenralix.free.music.R;
import com.zenralix.youtunes.mvvm.bindingadapter.TextViewBindingAdapter2;

public class VisitorBinding extends ViewDataBinding {
    private static final IncludedLayouts includedLayouts = null;
    private static final SparseIntArray viewIds = new SparseIntArray();
    private int count;
    private long dirtyFlags;
    public final TextView editButton;
    public final Button loginButton;
    public final TextView loginHintText;
    public final TextView playlistCountText;
    public final LinearLayout recentPlayLayout;
    public final TextView recentPlayIcon;
    private final NestedScrollView rootScroll;
    public final TextView signText;

    static {
        // Registers the five views that have no binding expression, placing them in slots 3 to 7.
        viewIds.put(R.id.tv_login_hint, 3);
        viewIds.put(R.id.tv_sign, 4);
        viewIds.put(R.id.recent_play_layout, 5);
        viewIds.put(R.id.tv_playlist, 6);
        viewIds.put(R.id.tv_edit, 7);
    }

    public VisitorBinding(DataBindingComponent dataBindingComponent, View view) {
        super(dataBindingComponent, view, 0);
        this.dirtyFlags = -1;
        // There are 8 slots: 0 is the root scroll view, 1 is the recent-play text and 2 is the
        // count text, found by binding tag; the rest come from viewIds.
        Object[] objArr = mapBindings(dataBindingComponent, view, 8, includedLayouts, viewIds);
        this.rootScroll = (NestedScrollView) objArr[0];
        this.rootScroll.setTag(null);
        this.recentPlayLayout = (LinearLayout) objArr[5];
        this.editButton = (TextView) objArr[7];
        this.loginHintText = (TextView) objArr[3];
        this.signText = (TextView) objArr[6];
        this.playlistCountText = (TextView) objArr[2];
        this.playlistCountText.setTag(null);
        this.recentPlayIcon = (TextView) objArr[1];
        this.recentPlayIcon.setTag(null);
        this.loginButton = (Button) objArr[4];
        setRootTag(view);
        invalidateAll();
    }

    public static VisitorBinding bind(View view, DataBindingComponent dataBindingComponent) {
        if ("layout/visitor_0".equals(view.getTag())) {
            return new VisitorBinding(dataBindingComponent, view);
        }
        throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        String str = null;
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        int i = this.count;
        // Mask 3 covers a new count or a full refresh. For example, a count of 5 becomes the text
        // "5", and before any setCount the default 0 shows as "0".
        if ((dirtyFlags & 3) != 0) {
            str = String.valueOf(i);
        }
        if ((dirtyFlags & 3) != 0) {
            TextViewBindingAdapter.setText(this.playlistCountText, str);
        }
        // The icons depend only on bit 2, so setCount alone never reloads them. Both are sized by
        // common_icon_size, with the arrow on the right of the count text and the recent-play icon
        // on the left.
        if ((dirtyFlags & 2) != 0) {
            TextViewBindingAdapter2.setDrawableRight(this.playlistCountText,
                    DynamicUtil.getDrawableFromResource(this.playlistCountText, R.drawable.ic_arrow_right),
                    (int) this.playlistCountText.getResources().getDimension(R.dimen.common_icon_size));
            TextViewBindingAdapter2.setDrawableLeft(this.recentPlayIcon,
                    DynamicUtil.getDrawableFromResource(this.recentPlayIcon, R.drawable.menu_recent_played),
                    (int) this.recentPlayIcon.getResources().getDimension(R.dimen.common_icon_size));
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
            // Replacing the flags with 2 also satisfies mask 3, so a full refresh writes the count
            // text as well as the icons.
            this.dirtyFlags = 2;
        }
        requestRebind();
    }

    @Override
    protected boolean onFieldChange(int i, Object obj, int i2) {
        return false;
    }

    @Override
    public boolean setVariable(int i, Object obj) {
        switch (i) {
            case 48:
                // The int is unboxed, so a null obj throws a NullPointerException and a
                // non-Integer throws a ClassCastException.
                setCount(((Integer) obj).intValue());
                return true;
            default:
                return false;
        }
    }

    public void setCount(int i) {
        // The value is stored before bit 1 is set under the lock, so a pass already past its
        // snapshot leaves the bit for the next pass.
        this.count = i;
        synchronized (this) {
            this.dirtyFlags |= 1;
        }
        notifyPropertyChanged(48);
        super.requestRebind();
    }
}
