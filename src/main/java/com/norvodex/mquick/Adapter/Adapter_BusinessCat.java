/*
 * Grid cells of business categories; the Filter keeps the categories whose name holds the typed text.
 */
package com.norvodex.mquick.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.norvodex.mquick.Pojo.Pojo_BusinessCat;
import com.norvodex.mquick.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps two lists: items, the full list given at construction, and filtered, what the grid shows.
 * Both start as the same list until the first filter result replaces filtered.
 */
public class Adapter_BusinessCat extends RecyclerView.Adapter<Adapter_BusinessCat.ViewHolder> implements Filterable {

    private List<Pojo_BusinessCat> items;
    /**
     * Read by onBindViewHolder and getItemCount. publishResults replaces it with a new list rather
     * than changing it in place.
     */
    private List<Pojo_BusinessCat> filtered;
    private Context ctx;
    private OnItemClickListener mOnItemClickListener;

    public interface OnItemClickListener {
        void onItemClick(View view, Pojo_BusinessCat obj, int position);
    }

    public void setOnItemClickListener(final OnItemClickListener mItemClickListener) {
        this.mOnItemClickListener = mItemClickListener;
    }

    public Adapter_BusinessCat(Context context, List<Pojo_BusinessCat> items) {
        this.ctx = context;
        this.items = items;
        this.filtered = items;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView txtview_catname;

        public ViewHolder(View v) {
            super(v);
            txtview_catname = v.findViewById(R.id.txtview_catname);
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_businesscat, parent, false);
        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        // position indexes filtered, so the listener gets the row's place in the current filter
        // result, not in items. For example, with items [A, B, C] and a filter keeping only C,
        // tapping C reports position 0.
        final Pojo_BusinessCat obj = filtered.get(position);
        holder.txtview_catname.setText(obj.getCategory());
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mOnItemClickListener != null) {
                    mOnItemClickListener.onItemClick(view, obj, position);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return filtered.size();
    }

    @Override
    public Filter getFilter() {
        // A new Filter is built on each call. Per android.widget.Filter, performFiltering runs on
        // a worker thread and publishResults runs on the main thread.
        return new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence charSequence) {
                // Lower-casing both sides makes the match case-insensitive. An empty or all-space
                // query trims to the empty string, which every name contains, so every row comes
                // back.
                String query = charSequence.toString().toLowerCase().trim();
                List<Pojo_BusinessCat> list = new ArrayList<>();
                // Always filters from items, so shortening the query brings earlier-hidden rows
                // back.
                for (Pojo_BusinessCat row : items) {
                    // String.valueOf turns a null category into the text null, so that row matches
                    // a query such as nu instead of throwing.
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
                // Swaps in the new list and redraws every row. The cast holds because
                // performFiltering always stores a List in values.
                filtered = (List<Pojo_BusinessCat>) results.values;
                notifyDataSetChanged();
            }
        };
    }
}
