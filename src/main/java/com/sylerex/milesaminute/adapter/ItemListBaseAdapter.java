/*
 * Turns each Item of a list into a row view for a ListView, reusing recycled rows. The sort order
 * chosen at construction decides whether the second line shows a view count or a date.
 */
package com.sylerex.milesaminute.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.sylerex.milesaminute.R;
import com.sylerex.milesaminute.util.DateUtils;
import com.sylerex.rockservice.model.Item;
import com.sylerex.rockservice.model.ItemSortOrder;

import java.util.ArrayList;

/**
 * One row an item: its 138 photo, its title and its post date, or its view count when the list is
 * in POPULAR order.
 */
public class ItemListBaseAdapter extends BaseAdapter {
    /**
     * Kept by reference, not copied, so changes to the caller's list show up after
     * notifyDataSetChanged.
     */
    private final ArrayList<Item> items;
    private final ItemSortOrder sortOrder;
    private final LayoutInflater inflater;

    public ItemListBaseAdapter(Context context, ArrayList<Item> items, ItemSortOrder sortOrder) {
        this.items = items;
        this.sortOrder = sortOrder;
        this.inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The row id is just the position, so it changes when the list is reordered.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A new row is inflated only when there is no recycled one. A reused row keeps its old
        // texts and picture until the lines below overwrite them, so every field is set on each
        // call.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_details_view, parent, false);
        }
        Item item = items.get(position);
        item.getImage138Source().get((ImageView) convertView.findViewById(R.id.photo));
        ((TextView) convertView.findViewById(R.id.title)).setText(item.getTitle());
        TextView postDate = (TextView) convertView.findViewById(R.id.post_date);
        if (sortOrder == ItemSortOrder.POPULAR) {
            postDate.setText(String.valueOf(item.getViewCount()));
        } else {
            postDate.setText(DateUtils.getDateDisplay(item.getPostDateAsDate()));
        }
        return convertView;
    }
}
