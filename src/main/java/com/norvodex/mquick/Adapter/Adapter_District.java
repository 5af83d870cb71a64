/*
 * List of district names for the profile picker; the Filter keeps the rows whose name holds the typed text.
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

import com.norvodex.mquick.Pojo.Pojo_District;
import com.norvodex.mquick.R;

import java.util.ArrayList;
import java.util.List;

public class Adapter_District extends BaseAdapter implements Filterable {

    private List<Pojo_District> items;
    private List<Pojo_District> filtered;
    private Context ctx;

    public Adapter_District(List<Pojo_District> items, Context context) {
        this.items = items;
        this.filtered = items;
        this.ctx = context;
    }

    @Override
    public int getCount() {
        return filtered.size();
    }

    @Override
    public Pojo_District getItem(int position) {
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
        txtview_name.setText(getItem(position).getDistrictName());
        return convertView;
    }

    @Override
    public Filter getFilter() {
        return new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence charSequence) {
                String query = charSequence.toString().toLowerCase().trim();
                List<Pojo_District> list = new ArrayList<>();
                for (Pojo_District row : items) {
                    if (String.valueOf(row.getDistrictName()).toLowerCase().contains(query)) {
                        list.add(row);
                    }
                }
                FilterResults results = new FilterResults();
                results.values = list;
                return results;
            }

            @Override
            protected void publishResults(CharSequence charSequence, FilterResults results) {
                filtered = (List<Pojo_District>) results.values;
                notifyDataSetChanged();
            }
        };
    }
}
