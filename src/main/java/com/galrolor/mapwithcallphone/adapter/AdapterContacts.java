/*
 * Binds a list of Contacts to RecyclerView rows in item_contact, showing each name and number.
 * ViewHolder finds the two text views once per inflated row, and onBindViewHolder fills them for
 * each position. It also attaches a click handler that forwards taps to the optional
 * ItemClickListener. The listener receives this adapter's own list together with the tapped
 * position, so a caller can look up the tapped entry without keeping its own copy.
 */
package com.galrolor.mapwithcallphone.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.galrolor.mapwithcallphone.R;
import com.galrolor.mapwithcallphone.model.Contacts;

import java.util.List;

/**
 * Rows of a contacts list: each entry's name and number. A tap hands the list and the position to
 * the ItemClickListener.
 */
public class AdapterContacts extends RecyclerView.Adapter<AdapterContacts.ViewHolder> {
    private List<Contacts> contacts;
    private Context context;
    /**
     * This stays null until setItemClickListener is called, and taps on rows before then are
     * ignored.
     */
    private ItemClickListener itemClickListener;

    public interface ItemClickListener {
        void onClick(View view, List<Contacts> contacts, int position);
    }

    public AdapterContacts(List<Contacts> contacts, Context context) {
        this.contacts = contacts;
        this.context = context;
    }

    public void setItemClickListener(ItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_contact, parent, false));
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        holder.tvName.setText(contacts.get(position).getName());
        holder.tvPhone.setText(contacts.get(position).getPhone());
        // The handler is set again on every bind because a holder is reused for other positions.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (itemClickListener != null) {
                    // getAdapterPosition is read at tap time rather than taken from the bound
                    // position, so the row's current place is reported. It is
                    // RecyclerView.NO_POSITION (-1) while the row is being removed.
                    itemClickListener.onClick(v, contacts, holder.getAdapterPosition());
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return contacts.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        TextView tvName, tvPhone;

        ViewHolder(View itemView) {
            super(itemView);
            // The casts are needed because findViewById returns a plain View here.
            tvName = (TextView) itemView.findViewById(R.id.tv_item_name);
            tvPhone = (TextView) itemView.findViewById(R.id.tv_item_phone);
        }
    }
}
