package com.zenralix.youtunes.ui.adapter.base;

import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

/**
 * RecyclerView adapter of one row layout. Each row's data binding variable variableId receives
 * its item; a click on a row goes to the item click listener, if one is set.
 */
public class BindingAdapter2<T> extends RecyclerView.Adapter<BindingViewHolder> {
    private final int layoutId;
    private final int variableId;
    private final List<T> data;
    private RecyclerListeners.ItemClickListener itemClickListener;

    public BindingAdapter2(int layoutId, int variableId, List<T> data) {
        this.layoutId = layoutId;
        this.variableId = variableId;
        this.data = data;
    }

    public void setOnItemClickListener(RecyclerListeners.ItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    public T getItem(int position) {
        return data.get(position);
    }

    @Override
    public int getItemCount() {
        return data == null ? 0 : data.size();
    }

    @Override
    public BindingViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        ViewDataBinding binding = DataBindingUtil.inflate(LayoutInflater.from(parent.getContext()), layoutId, parent, false);
        final BindingViewHolder holder = new BindingViewHolder<>(binding);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int position = holder.getAdapterPosition();
                if (itemClickListener != null && position != RecyclerView.NO_POSITION) {
                    itemClickListener.onItemClick(holder, position);
                }
            }
        });
        return holder;
    }

    @Override
    public void onBindViewHolder(BindingViewHolder holder, int position) {
        bind(holder, position);
    }

    public void bind(BindingViewHolder holder, int position) {
        ViewDataBinding binding = holder.getBinding();
        binding.setVariable(variableId, getItem(position));
        binding.executePendingBindings();
    }
}
