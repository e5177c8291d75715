package com.zenralix.youtunes.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;

import com.zenralix.free.music.R;
import com.zenralix.youtunes.widgets.ConfigChangeLayout;
import com.zenralix.youtunes.widgets.RoundedPlayerLayout;

/**
 * Binds the floating player window: the configuration-aware root, the rounded container the
 * player is added to, and the playback indicator. Nothing is bound.
 */
public class PlayerWindowBinding extends ViewDataBinding {
    private static final IncludedLayouts includedLayouts = null;
    private static final SparseIntArray viewIdMap = new SparseIntArray();
    public final ConfigChangeLayout configChangeLayout;
    public final RoundedPlayerLayout playerContainer;
    public final ImageView playbackIndicator;
    private long dirtyFlags = -1L;

    static {
        viewIdMap.put(R.id.player_container, 1);
        viewIdMap.put(R.id.playback_indicator, 2);
    }

    public PlayerWindowBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        Object[] bindings = mapBindings(bindingComponent, root, 3, includedLayouts, viewIdMap);
        this.configChangeLayout = (ConfigChangeLayout) bindings[0];
        this.configChangeLayout.setTag(null);
        this.playerContainer = (RoundedPlayerLayout) bindings[1];
        this.playbackIndicator = (ImageView) bindings[2];
        setRootTag(root);
        invalidateAll();
    }

    public static PlayerWindowBinding bind(View view, DataBindingComponent bindingComponent) {
        if ("layout/player_window_0".equals(view.getTag())) {
            return new PlayerWindowBinding(bindingComponent, view);
        }
        throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            this.dirtyFlags = 1;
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
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            this.dirtyFlags = 0;
        }
    }
}
