/*
 * Rows of local contacts (name, mobile, WhatsApp mobile) with update and delete buttons; the Filter
 * keeps the contacts whose name or mobile numbers hold the typed text.
 */
package com.norvodex.mquick.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.norvodex.mquick.Pojo.Pojo_ContactList;
import com.norvodex.mquick.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps the full list in items and the shown list in filtered. Both start as the list given at
 * construction, and a filter result later replaces filtered.
 */
public class Adapter_ContactList extends RecyclerView.Adapter<Adapter_ContactList.ViewHolder> implements Filterable {

    private List<Pojo_ContactList> items;
    /**
     * Read by binding and counting. Replaced whole by publishResults, never changed in place.
     */
    private List<Pojo_ContactList> filtered;
    private Context ctx;
    private OnItemClickListener mOnItemClickListener;

    /**
     * Three callbacks, one each for the row, the update button and the delete button. Each gets
     * the bound item and its position.
     */
    public interface OnItemClickListener {
        void onItemClick(View view, Pojo_ContactList obj, int position);

        void onItemUpdateClick(View view, Pojo_ContactList obj, int position);

        void onItemDeleteClick(View view, Pojo_ContactList obj, int position);
    }

    /**
     * Replaces any earlier listener; with null set, every tap is ignored.
     */
    public void setOnItemClickListener(final OnItemClickListener mItemClickListener) {
        this.mOnItemClickListener = mItemClickListener;
    }

    public Adapter_ContactList(Context context, List<Pojo_ContactList> items) {
        this.ctx = context;
        this.items = items;
        this.filtered = items;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView txtview_name, txtview_mobile, txtview_wmobile;
        ImageButton img_update, img_delete;

        public ViewHolder(View v) {
            super(v);
            txtview_name = v.findViewById(R.id.txtview_name);
            txtview_mobile = v.findViewById(R.id.txtview_mobile);
            txtview_wmobile = v.findViewById(R.id.txtview_wmobile);
            img_update = v.findViewById(R.id.img_update);
            img_delete = v.findViewById(R.id.img_delete);
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_contactlist, parent, false);
        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        // position counts within filtered, so after filtering it can differ from the item's index
        // in items. For example, with items [Anil, Bina, Chetan], the query chet shows Chetan at
        // position 0 while it sits at index 2 in items.
        final Pojo_ContactList obj = filtered.get(position);
        holder.txtview_name.setText(obj.getCustName());
        holder.txtview_mobile.setText(obj.getMobile_No());
        holder.txtview_wmobile.setText(obj.getWMobile_No());
        // A new listener is set on each bind, so a recycled holder never reports the row it showed
        // before.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mOnItemClickListener != null) {
                    mOnItemClickListener.onItemClick(view, obj, position);
                }
            }
        });
        // The update and delete buttons have their own listeners, so a tap on either reaches only
        // its own callback and not onItemClick.
        holder.img_update.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mOnItemClickListener != null) {
                    mOnItemClickListener.onItemUpdateClick(view, obj, position);
                }
            }
        });
        holder.img_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mOnItemClickListener != null) {
                    mOnItemClickListener.onItemDeleteClick(view, obj, position);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // Counts the current filter result, not the full list.
        return filtered.size();
    }

    @Override
    public Filter getFilter() {
        // A new Filter is built on each call; matching runs off the main thread, and publishing
        // runs on it.
        return new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence charSequence) {
                // An empty or all-space query trims to the empty string and keeps every contact.
                String query = charSequence.toString().toLowerCase().trim();
                List<Pojo_ContactList> list = new ArrayList<>();
                for (Pojo_ContactList row : items) {
                    // Only the name is lower-cased; the two numbers are compared as stored. Digits
                    // have no case, so a query of 98 keeps any contact whose mobile or other
                    // number holds 98. One matching field is enough, and String.valueOf turns a
                    // null field into the text null instead of throwing.
                    if (String.valueOf(row.getCustName()).toLowerCase().contains(query)
                            || String.valueOf(row.getMobile_No()).contains(query)
                            || String.valueOf(row.getWMobile_No()).contains(query)) {
                        // Rows keep their order from items.
                        list.add(row);
                    }
                }
                FilterResults results = new FilterResults();
                results.values = list;
                return results;
            }

            @Override
            protected void publishResults(CharSequence charSequence, FilterResults results) {
                // The cast holds because performFiltering always stores a List;
                // notifyDataSetChanged then redraws all rows.
                filtered = (List<Pojo_ContactList>) results.values;
                notifyDataSetChanged();
            }
        };
    }
}
