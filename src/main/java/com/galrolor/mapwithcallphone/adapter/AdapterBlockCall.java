/*
 * Adapts a BlockObject list to ListView rows in the item_contact layout, showing each entry's name
 * and number. The list is held by reference, not copied.
 */
package com.galrolor.mapwithcallphone.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.galrolor.mapwithcallphone.R;
import com.galrolor.mapwithcallphone.object.BlockObject;

import java.util.List;

/**
 * Rows of the block list: each entry's name and number.
 */
public class AdapterBlockCall extends BaseAdapter {
    private List<BlockObject> blockList;
    private Context context;

    public AdapterBlockCall(List<BlockObject> blockList, Context context) {
        this.blockList = blockList;
        this.context = context;
    }

    @Override
    public int getCount() {
        return blockList.size();
    }

    @Override
    public Object getItem(int position) {
        return blockList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so an entry's id changes when entries before it are
        // removed.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled row is inflated only once. Both its texts are overwritten on every call, so a
        // reused row never keeps an earlier entry's name or number.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_contact, parent, false);
        }
        ((TextView) convertView.findViewById(R.id.tv_item_name)).setText(blockList.get(position).getName());
        ((TextView) convertView.findViewById(R.id.tv_item_phone)).setText(blockList.get(position).getPhone());
        return convertView;
    }
}
