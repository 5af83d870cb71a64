/*
 * Rows of businesses (business name, owner, address, city) with a call button.
 */
package com.norvodex.mquick.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.norvodex.mquick.Pojo.Pojo_BusinessDetails;
import com.norvodex.mquick.R;

import java.util.List;

/**
 * Shows the list given at construction as it stands. The list is kept by reference, so changes the
 * caller makes to it show only after a notify call on this adapter.
 */
public class Adapter_Business extends RecyclerView.Adapter<Adapter_Business.ViewHolder> {

    private List<Pojo_BusinessDetails> items;
    private Context ctx;
    /**
     * Null until setOnItemClickListener is called, so taps before then are ignored.
     */
    private OnItemClickListener mOnItemClickListener;

    /**
     * One callback for a tap on the row and one for the call button. Both get the bound item and
     * the adapter position it was bound at.
     */
    public interface OnItemClickListener {
        void onItemClick(View view, Pojo_BusinessDetails obj, int position);

        void onCallToCartClick(View view, Pojo_BusinessDetails obj, int position);
    }

    /**
     * Replaces any earlier listener; passing null turns both callbacks off.
     */
    public void setOnItemClickListener(final OnItemClickListener mItemClickListener) {
        this.mOnItemClickListener = mItemClickListener;
    }

    public Adapter_Business(Context context, List<Pojo_BusinessDetails> items) {
        this.ctx = context;
        this.items = items;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView txtview_bname, txtview_name, txtview_address, txtview_city;
        ImageButton img_call;

        public ViewHolder(View v) {
            super(v);
            txtview_bname = v.findViewById(R.id.txtview_bname);
            txtview_name = v.findViewById(R.id.txtview_name);
            txtview_address = v.findViewById(R.id.txtview_address);
            txtview_city = v.findViewById(R.id.txtview_city);
            img_call = v.findViewById(R.id.img_call);
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the row itself. The parent is still
        // passed so the row's layout params come from it.
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_business, parent, false);
        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        // obj and position are captured by the click listeners set below, so a tap reports the
        // values from this holder's latest bind.
        final Pojo_BusinessDetails obj = items.get(position);
        holder.txtview_bname.setText(obj.getBusinessName());
        holder.txtview_name.setText(obj.getName());
        holder.txtview_address.setText(obj.getAddress());
        holder.txtview_city.setText(obj.getCityName());
        // A new listener is set on every bind, replacing the one left over from the row the holder
        // showed before.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Checked at click time, so a listener set after binding still receives taps.
                if (mOnItemClickListener != null) {
                    mOnItemClickListener.onItemClick(view, obj, position);
                }
            }
        });
        // The call button has its own listener, so a tap on it goes to onCallToCartClick and not
        // to onItemClick.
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
        // Counts the whole list, since this adapter has no filter.
        return items.size();
    }
}
