package com.zenralix.youtunes.ui.adapter.base;

import android.databinding.ViewDataBinding;

/**
 * ItemBinder whose layout and variable id are given to the constructor.
 */
public class LayoutItemBinder<T, B extends ViewDataBinding> extends ItemBinder<T, B> {
    private final int layoutId;
    private final int variableId;

    public LayoutItemBinder(int layoutId, int variableId) {
        this.layoutId = layoutId;
        this.variableId = variableId;
    }

    @Override
    protected int getLayoutId() {
        return layoutId;
    }

    @Override
    protected int getVariableId() {
        return variableId;
    }
}
