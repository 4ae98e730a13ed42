/*
 * Feeds a list of checkable apps into a list view, one row per entry, each showing the app's icon,
 * label and a check mark. getView inflates a row only when there is none to recycle, and keeps the
 * row's three child views in a ViewHolder set as the row's tag, so recycled rows skip the
 * findViewById lookups. The adapter reads the list it was given, so later changes to that list
 * appear after notifyDataSetChanged.
 */
package com.veldanix.launcher;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.veldanix.amlogic_launcher2.R;
import com.veldanix.launcher.bean.CheckableAppInfo;

import java.util.List;

public class AppListAdapter extends BaseAdapter {
    private List<CheckableAppInfo> items;
    private LayoutInflater inflater;

    public AppListAdapter(Context context, List<CheckableAppInfo> items) {
        this.items = items;
        inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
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
        // The position doubles as the id, so an entry's id changes if entries before it are added
        // or removed.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        CheckableAppInfo item = items.get(position);
        ViewHolder viewHolder;

        if (convertView == null) {
            convertView = inflater.inflate(R.layout.list_item_custom_app, null);
            viewHolder = new ViewHolder();
            viewHolder.icon = (ImageView) convertView.findViewById(R.id.icon);
            viewHolder.title = (TextView) convertView.findViewById(R.id.title);
            viewHolder.mark = (ImageView) convertView.findViewById(R.id.mark);

            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        viewHolder.icon.setImageDrawable(item.getIcon());
        viewHolder.title.setText(item.getLabel());
        // A recycled row still carries the previous entry's mark state, so both branches must set
        // the visibility.
        if (item.isChecked()) {
            viewHolder.mark.setVisibility(View.VISIBLE);
        } else {
            // INVISIBLE rather than GONE keeps the mark's space reserved, so the row layout is the
            // same whether or not the app is checked.
            viewHolder.mark.setVisibility(View.INVISIBLE);
        }
        return convertView;
    }
}
