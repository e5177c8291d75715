package com.zenralix.youtunes.ui.search;

import android.content.Context;
import android.widget.ArrayAdapter;
import android.widget.Filter;

import java.util.List;

/**
 * Drop-down adapter of search suggestions. The suggestions already match the typed text, so its
 * filter keeps every item.
 */
public class SuggestionAdapter<T> extends ArrayAdapter<T> {

    private Filter filter = new Filter() {
        @Override
        protected FilterResults performFiltering(CharSequence constraint) {
            FilterResults results = new FilterResults();
            results.count = getCount();
            return results;
        }

        @Override
        protected void publishResults(CharSequence constraint, FilterResults results) {
            notifyDataSetChanged();
        }
    };

    public SuggestionAdapter(Context context, int resource, List<T> items) {
        super(context, resource, items);
    }

    @Override
    public Filter getFilter() {
        return filter;
    }

    public void clearItems() {
        clear();
    }

    public void addItems(T[] items) {
        addAll(items);
    }
}
