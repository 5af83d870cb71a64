/*
 * List of category names for the profile picker; the Filter keeps the rows whose name holds the typed text.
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

import com.norvodex.mquick.Pojo.Pojo_Category;
import com.norvodex.mquick.R;

import java.util.ArrayList;
import java.util.List;

public class Adapter_Category extends BaseAdapter implements Filterable {

    private List<Pojo_Category> items;
    private List<Pojo_Category> filtered;
    private Context ctx;

    public Adapter_Category(List<Pojo_Category> items, Context context) {
        this.items = items;
        this.filtered = items;
        this.ctx = context;
    }

    @Override
    public int getCount() {
        return filtered.size();
    }

    @Override
    public Pojo_Category getItem(int position) {
        return filtered.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_listname, parent, false);
        }
        TextView txtview_name = convertView.findViewById(R.id.txtview_name);
        txtview_name.setText(getItem(position).getCategory());
        return convertView;
    }

    @Override
    public Filter getFilter() {
        return new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence charSequence) {
                String query = charSequence.toString().toLowerCase().trim();
                List<Pojo_Category> list = new ArrayList<>();
                for (Pojo_Category row : items) {
                    if (String.valueOf(row.getCategory()).toLowerCase().contains(query)) {
                        list.add(row);
                    }
                }
                FilterResults results = new FilterResults();
                results.values = list;
                return results;
            }

            @Override
            protected void publishResults(CharSequence charSequence, FilterResults results) {
                filtered = (List<Pojo_Category>) results.values;
                notifyDataSetChanged();
            }
        };
    }
}
