package com.zenralix.youtunes.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.v4.view.ViewPager;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenralix.free.music.R;
import com.zenralix.youtunes.widgets.CircleIndicatorEx;
import com.yqritc.scalablevideoview.ScalableVideoView;

/**
 * Binds the intro screen: the background video, the intro panel (text pager, its page indicator
 * and the start button), the container the login panel is put in, and a skip button that is shown
 * only when the login panel opens directly.
 */
public class IntroBinding extends ViewDataBinding {
    private static final IncludedLayouts includedLayouts = null;
    private static final SparseIntArray viewIdMap = new SparseIntArray();
    private final FrameLayout rootLayout;
    public final TextView skipButton;
    public final ScalableVideoView videoView;
    public final LinearLayout introPanel;
    public final ViewPager viewPager;
    public final CircleIndicatorEx pageIndicator;
    public final Button startNowButton;
    public final FrameLayout loginContainer;
    private boolean directlyLogin;
    // Bit 1 marks directlyLogin changed, bit 2 a full rebind.
    private long dirtyFlags = -1L;

    static {
        viewIdMap.put(R.id.video_view, 2);
        viewIdMap.put(R.id.intro_panel, 3);
        viewIdMap.put(R.id.view_pager, 4);
        viewIdMap.put(R.id.indicator, 5);
        viewIdMap.put(R.id.btn_start_now, 6);
        viewIdMap.put(R.id.login_container, 7);
    }

    public IntroBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        Object[] bindings = mapBindings(bindingComponent, root, 8, includedLayouts, viewIdMap);
        this.rootLayout = (FrameLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.skipButton = (TextView) bindings[1];
        this.skipButton.setTag(null);
        this.videoView = (ScalableVideoView) bindings[2];
        this.introPanel = (LinearLayout) bindings[3];
        this.viewPager = (ViewPager) bindings[4];
        this.pageIndicator = (CircleIndicatorEx) bindings[5];
        this.startNowButton = (Button) bindings[6];
        this.loginContainer = (FrameLayout) bindings[7];
        setRootTag(root);
        invalidateAll();
    }

    public static IntroBinding bind(View view, DataBindingComponent bindingComponent) {
        if ("layout/intro_0".equals(view.getTag())) {
            return new IntroBinding(bindingComponent, view);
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
            case 36:
                setDirectlyLogin((Boolean) variable);
                return true;
            default:
                return false;
        }
    }

    public void setDirectlyLogin(boolean directlyLogin) {
        this.directlyLogin = directlyLogin;
        synchronized (this) {
            this.dirtyFlags |= 1;
        }
        notifyPropertyChanged(36);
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
            this.skipButton.setVisibility(this.directlyLogin ? View.VISIBLE : View.GONE);
        }
    }
}
