/*
 * Rows of the message history report: date, message and the count sent.
 */
package com.norvodex.mquick.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.norvodex.mquick.Pojo.Pojo_MessageHistory;
import com.norvodex.mquick.R;

import java.util.List;

/**
 * Shows a history list as given, with no click handling or filtering; the list is held by
 * reference.
 */
public class Adapter_RptMsgHistory extends RecyclerView.Adapter<Adapter_RptMsgHistory.ViewHolder> {

    private List<Pojo_MessageHistory> items;
    private Context ctx;

    public Adapter_RptMsgHistory(Context context, List<Pojo_MessageHistory> items) {
        this.ctx = context;
        this.items = items;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView txtview_date, txtview_message, txtview_count;

        public ViewHolder(View v) {
            super(v);
            txtview_date = v.findViewById(R.id.txtview_date);
            txtview_message = v.findViewById(R.id.txtview_message);
            txtview_count = v.findViewById(R.id.txtview_count);
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Rows are inflated against the parent for layout params but not attached, since
        // RecyclerView attaches them.
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_rptmsghistory, parent, false);
        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // Each row is filled only from its own pojo, so rows do not depend on one another.
        Pojo_MessageHistory obj = items.get(position);
        holder.txtview_date.setText(obj.getDate());
        holder.txtview_message.setText(obj.getMessage());
        // txtview_count is filled from getGreetingType.
        holder.txtview_count.setText(obj.getGreetingType());
    }

    @Override
    public int getItemCount() {
        // Counts the whole list.
        return items.size();
    }
}
