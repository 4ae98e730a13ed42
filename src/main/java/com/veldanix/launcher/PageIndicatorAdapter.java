/*
 * Supplies one indicator row per page to the indicator grid, where each item is simply its own
 * position. After setPageCount the caller must call notifyDataSetChanged for the grid to pick up
 * the new count. getView inflates a row holding a CompoundButton and stores it in a
 * PageIndicatorViewHolder tag, which the fragment reads back to set the checked state.
 */
package com.veldanix.launcher;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CompoundButton;

import com.veldanix.amlogic_launcher2.R;

public class PageIndicatorAdapter extends BaseAdapter {
    private LayoutInflater inflater;
    private int pageCount;

    public PageIndicatorAdapter(Context context, int pageCount) {
        this.inflater = LayoutInflater.from(context);
        this.pageCount = pageCount;
    }

    public void setPageCount(int pageCount) {
        this.pageCount = pageCount;
    }

    @Override
    public int getCount() {
        return pageCount;
    }

    @Override
    public Object getItem(int position) {
        // Items carry no data, so the position serves as both item and id.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        PageIndicatorViewHolder viewHolder;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.list_item_page_indicator, null);
            viewHolder = new PageIndicatorViewHolder(this);
            viewHolder.indicator = (CompoundButton) convertView.findViewById(R.id.indicator);

            convertView.setTag(viewHolder);
        } else {
            viewHolder = (PageIndicatorViewHolder) convertView.getTag();
        }

        return convertView;
    }
}
