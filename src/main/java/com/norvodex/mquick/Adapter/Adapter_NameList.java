/*
 * List of names for the profile pickers; the Filter keeps the rows whose name holds the typed text.
 * Each picker's adapter says which name of its pojo is shown.
 */
package com.norvodex.mquick.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.TextView;

import com.norvodex.mquick.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Subclasses supply only name(). The same text feeds getView and the filter, so what is shown is
 * what is searched.
 */
public abstract class Adapter_NameList<T> extends BaseAdapter implements Filterable {

    private List<T> items;
    /**
     * Starts as the same list as items. Each filter result replaces it, and every position-based
     * method reads it.
     */
    private List<T> filtered;

    public Adapter_NameList(List<T> items, Context context) {
        this.items = items;
        this.filtered = items;
    }

    /**
     * Gives the text for one item. The filter passes it through String.valueOf, so a null name is
     * matched as the text null.
     */
    protected abstract String name(T item);

    @Override
    public int getCount() {
        return filtered.size();
    }

    @Override
    public T getItem(int position) {
        // getItem and getCount both read filtered, so a position the list hands back refers to the
        // current filter result.
        return filtered.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is only the position, so it changes when the filter changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Reuses a recycled row when one is given and inflates a new one only otherwise. The text
        // is set either way, so a reused row never keeps an old name.
        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_listname, parent, false);
        }
        TextView txtview_name = convertView.findViewById(R.id.txtview_name);
        txtview_name.setText(name(getItem(position)));
        return convertView;
    }

    @Override
    public Filter getFilter() {
        return new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence charSequence) {
                // An empty or all-space query trims to the empty string, which every name
                // contains, so all rows come back.
                String query = charSequence.toString().toLowerCase().trim();
                List<T> list = new ArrayList<>();
                // Always starts from items, so widening the query restores hidden rows.
                for (T row : items) {
                    if (String.valueOf(name(row)).toLowerCase().contains(query)) {
                        list.add(row);
                    }
                }
                FilterResults results = new FilterResults();
                results.values = list;
                return results;
            }

            @Override
            protected void publishResults(CharSequence charSequence, FilterResults results) {
                // The cast holds because performFiltering always stores a List.
                filtered = (List<T>) results.values;
                notifyDataSetChanged();
            }
        };
    }
}
