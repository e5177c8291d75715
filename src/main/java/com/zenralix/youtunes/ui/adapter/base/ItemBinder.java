package com.zenralix.youtunes.ui.adapter.base;

import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.view.LayoutInflater;
import android.view.ViewGroup;

/**
 * Builds and binds the rows of one item class in a MultiTypeAdapter. Subclasses give the row layout
 * and the data binding variable id that receives the item; bindItem sets that variable and runs
 * the pending bindings, so values set on the binding before super.bindItem are applied with it.
 */
public abstract class ItemBinder<T, B extends ViewDataBinding> {
    private MultiTypeAdapter adapter;

    protected abstract int getLayoutId();

    /**
     * 0 (BR._all) binds no variable.
     */
    protected abstract int getVariableId();

    protected void bindItem(BindingViewHolder<B> holder, T item) {
        B binding = holder.getBinding();
        binding.setVariable(getVariableId(), item);
        binding.executePendingBindings();
    }

    BindingViewHolder<B> createViewHolder(LayoutInflater inflater, ViewGroup parent) {
        B binding = DataBindingUtil.inflate(inflater, getLayoutId(), parent, false);
        return new BindingViewHolder<>(binding);
    }

    /**
     * The adapter this binder was registered with, or null before registration.
     */
    public MultiTypeAdapter getAdapter() {
        return adapter;
    }

    void setAdapter(MultiTypeAdapter adapter) {
        this.adapter = adapter;
    }
}
