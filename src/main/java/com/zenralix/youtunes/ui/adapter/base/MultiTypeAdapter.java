package com.zenralix.youtunes.ui.adapter.base;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * RecyclerView adapter over a list of mixed items. Each item class is registered with the
 * ItemBinder that builds and binds its rows; the view type of a row is the index of its binder.
 * The list is used as given, so changes to it show after a notify call.
 */
public class MultiTypeAdapter extends RecyclerView.Adapter<BindingViewHolder> {
    private List<?> items;
    private final List<Class<?>> classes;
    private final List<ItemBinder> binders;

    /**
     * typeCount is the expected number of registered item classes.
     */
    public MultiTypeAdapter(List<?> items, int typeCount) {
        this.items = items;
        classes = new ArrayList<>(typeCount);
        binders = new ArrayList<>(typeCount);
    }

    /**
     * Registering a class again replaces its binder.
     */
    public void register(Class<?> itemClass, ItemBinder<?, ?> binder) {
        binder.setAdapter(this);
        int index = classes.indexOf(itemClass);
        if (index >= 0) {
            binders.set(index, binder);
        } else {
            classes.add(itemClass);
            binders.add(binder);
        }
    }

    public List<?> getItems() {
        return items;
    }

    public void setItems(List<?> items) {
        this.items = items;
        notifyDataSetChanged();
    }

    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }

    /**
     * The exact class is looked up first, then the first registered superclass or interface.
     */
    @Override
    public int getItemViewType(int position) {
        Class<?> itemClass = items.get(position).getClass();
        int index = classes.indexOf(itemClass);
        for (int i = 0; index < 0 && i < classes.size(); i++) {
            if (classes.get(i).isAssignableFrom(itemClass)) {
                index = i;
            }
        }
        if (index < 0) {
            throw new IllegalStateException("No ItemBinder registered for " + itemClass.getName());
        }
        return index;
    }

    @Override
    public BindingViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return binders.get(viewType).createViewHolder(LayoutInflater.from(parent.getContext()), parent);
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onBindViewHolder(BindingViewHolder holder, int position) {
        binders.get(getItemViewType(position)).bindItem(holder, items.get(position));
    }
}
