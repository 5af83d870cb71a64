/*
 * Rows of enquiries (name, mobile, message, date) with a call button.
 */
package com.norvodex.mquick.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.norvodex.mquick.Pojo.Pojo_TodaysEnquiry;
import com.norvodex.mquick.R;

import java.util.List;

/**
 * Shows a list as given, with no filtering. A tap on the row and a tap on the call button go to
 * separate callbacks.
 */
public class Adapter_TodaysEnquiry extends RecyclerView.Adapter<Adapter_TodaysEnquiry.ViewHolder> {

    private List<Pojo_TodaysEnquiry> items;
    private Context ctx;
    /**
     * Null until setOnItemClickListener is called, so earlier taps do nothing.
     */
    private OnItemClickListener mOnItemClickListener;

    /**
     * Both callbacks get the bound item and the position it was bound at.
     */
    public interface OnItemClickListener {
        void onItemClick(View view, Pojo_TodaysEnquiry obj, int position);

        void onCallToCartClick(View view, Pojo_TodaysEnquiry obj, int position);
    }

    /**
     * Replaces any earlier listener; null turns both callbacks off.
     */
    public void setOnItemClickListener(final OnItemClickListener mItemClickListener) {
        this.mOnItemClickListener = mItemClickListener;
    }

    public Adapter_TodaysEnquiry(Context context, List<Pojo_TodaysEnquiry> items) {
        this.ctx = context;
        this.items = items;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView txtview_name, txtview_mobile, txtview_message, txtview_date;
        ImageButton img_call;

        public ViewHolder(View v) {
            super(v);
            txtview_name = v.findViewById(R.id.txtview_name);
            txtview_mobile = v.findViewById(R.id.txtview_mobile);
            txtview_message = v.findViewById(R.id.txtview_message);
            txtview_date = v.findViewById(R.id.txtview_date);
            img_call = v.findViewById(R.id.img_call);
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_todaysenquiry, parent, false);
        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        // obj and position are captured by the listeners below, so a tap reports this holder's
        // latest bind.
        final Pojo_TodaysEnquiry obj = items.get(position);
        holder.txtview_name.setText(obj.getName());
        holder.txtview_mobile.setText(obj.getMobile());
        holder.txtview_message.setText(obj.getMessage());
        holder.txtview_date.setText(obj.getDate());
        // Listeners are set anew on every bind, so a recycled holder never reports its previous
        // row.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Checked at click time, so a listener set after binding still receives taps.
                if (mOnItemClickListener != null) {
                    mOnItemClickListener.onItemClick(view, obj, position);
                }
            }
        });
        // The call button is clickable on its own, so its tap goes to onCallToCartClick and not to
        // onItemClick.
        holder.img_call.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mOnItemClickListener != null) {
                    mOnItemClickListener.onCallToCartClick(view, obj, position);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // Counts the whole list.
        return items.size();
    }
}
