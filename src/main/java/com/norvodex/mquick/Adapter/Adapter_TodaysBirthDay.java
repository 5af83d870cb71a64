/*
 * Rows of today's birthdays: name and mobile.
 */
package com.norvodex.mquick.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.norvodex.mquick.Pojo.Pojo_TodaysBirthDay;
import com.norvodex.mquick.R;

import java.util.List;

/**
 * Shows a list as given, with no click handling or filtering. Later changes to the list show only
 * after a notify call.
 */
public class Adapter_TodaysBirthDay extends RecyclerView.Adapter<Adapter_TodaysBirthDay.ViewHolder> {

    private List<Pojo_TodaysBirthDay> items;
    private Context ctx;

    public Adapter_TodaysBirthDay(Context context, List<Pojo_TodaysBirthDay> items) {
        this.ctx = context;
        this.items = items;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView txtview_name, txtview_mobile;

        public ViewHolder(View v) {
            super(v);
            txtview_name = v.findViewById(R.id.txtview_name);
            txtview_mobile = v.findViewById(R.id.txtview_mobile);
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated with the parent for layout params and left unattached for RecyclerView to add.
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_todaysbirthday, parent, false);
        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // Only name and mobile are bound; any other fields of the pojo are not shown.
        Pojo_TodaysBirthDay obj = items.get(position);
        holder.txtview_name.setText(obj.getCustName());
        holder.txtview_mobile.setText(obj.getMobile_No());
    }

    @Override
    public int getItemCount() {
        // Counts the whole list.
        return items.size();
    }
}
