/*
 * Rows of reminders: title, date, time and message.
 */
package com.norvodex.mquick.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.norvodex.mquick.Pojo.Pojo_Reminder;
import com.norvodex.mquick.R;

import java.util.List;

/**
 * Shows a list without click handling or filtering. The list is held by reference, so later
 * changes to it need a notify call to appear.
 */
public class Adapter_Reminder extends RecyclerView.Adapter<Adapter_Reminder.ViewHolder> {

    private List<Pojo_Reminder> items;
    private Context ctx;

    public Adapter_Reminder(Context context, List<Pojo_Reminder> items) {
        this.ctx = context;
        this.items = items;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView txtview_title, txtview_date, txtview_time, txtview_message;

        public ViewHolder(View v) {
            super(v);
            txtview_title = v.findViewById(R.id.txtview_title);
            txtview_date = v.findViewById(R.id.txtview_date);
            txtview_time = v.findViewById(R.id.txtview_time);
            txtview_message = v.findViewById(R.id.txtview_message);
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the row itself.
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_reminder, parent, false);
        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // Four text fields are copied straight from the pojo. Nothing is formatted here, so date
        // and time show just as the pojo holds them.
        Pojo_Reminder obj = items.get(position);
        holder.txtview_title.setText(obj.getTitle());
        holder.txtview_date.setText(obj.getDate());
        holder.txtview_time.setText(obj.getTime());
        holder.txtview_message.setText(obj.getMessage());
    }

    @Override
    public int getItemCount() {
        // Counts the whole list; an empty list shows no rows.
        return items.size();
    }
}
