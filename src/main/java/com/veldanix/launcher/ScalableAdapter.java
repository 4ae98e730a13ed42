/*
 * Generic adapter for LauncherItem lists. The row layout and the ids of its background, image and
 * text views are passed in, so one class can serve several grids. getView binds the icon and label
 * through bindItem, which subclasses may override. It then plays a scale animation on the
 * background view: big-1 for the selected position and big-2 for every other row.
 * setSelectedPosition stores the new selection and triggers a redraw, so every visible row replays
 * its animation.
 */
package com.veldanix.launcher;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.veldanix.amlogic_launcher2.R;
import com.veldanix.launcher.bean.LauncherItem;

import java.util.List;

public class ScalableAdapter<T extends LauncherItem> extends BaseAdapter {
    private static final String TAG = "ScalableAdapter";

    private Context context;
    private LayoutInflater inflater;

    private List<T> items;
    /**
     * The position shown as selected; getItemViewType compares the adapter position against it.
     */
    private int selectedPosition;
    private int itemLayoutId;
    private int backgroundId;
    private int imageId;
    private int textId;

    public ScalableAdapter(Context context, List<T> items, int selectedPosition, int itemLayout,
            int backgroundId, int imageId, int textId) {
        this.context = context;
        this.items = items;
        this.itemLayoutId = itemLayout;
        this.backgroundId = backgroundId;
        this.imageId = imageId;
        this.textId = textId;
        this.inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.selectedPosition = selectedPosition;
    }

    /**
     * selection is the view type: 1 for the selected row, 0 otherwise. Fill-after keeps the view
     * at the animation's end scale once it finishes.
     */
    private void startScaleAnimation(View view, int selection) {
        if (selection == 1) {
            Animation anim = AnimationUtils.loadAnimation(context, R.anim.image_scale_big_1);
            anim.setFillAfter(true);
            view.startAnimation(anim);
        } else {
            Animation anim = AnimationUtils.loadAnimation(context, R.anim.image_scale_big_2);
            anim.setFillAfter(true);
            view.startAnimation(anim);
        }
    }

    public void setSelectedPosition(int selectedPosition) {
        Log.d(TAG, "notifyDataSetChanged, selection=" + selectedPosition);
        this.selectedPosition = selectedPosition;
        super.notifyDataSetChanged();
    }

    /**
     * A null icon or label leaves whatever the view already shows.
     */
    public void bindItem(Context context, T item, ImageView image, TextView text) {
        if (item.getIcon() != null) {
            image.setImageDrawable(item.getIcon());
        }
        if (item.getLabel() != null) {
            text.setText(item.getLabel());
        }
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
        return position;
    }

    @Override
    public int getItemViewType(int position) {
        // Returns 1 only for the selected position; getView uses it to choose the animation.
        return selectedPosition == position ? 1 : 0;
    }

    @Override
    public int getViewTypeCount() {
        return 1;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ScalableViewHolder holder;

        if (convertView == null) {
            holder = new ScalableViewHolder();

            convertView = inflater.inflate(itemLayoutId, parent, false);
            holder.image = (ImageView) convertView.findViewById(imageId);
            holder.text = (TextView) convertView.findViewById(textId);
            // The background is a plain View, and it is what the scale animation runs on.
            holder.background = convertView.findViewById(backgroundId);

            convertView.setTag(holder);
        } else {
            holder = (ScalableViewHolder) convertView.getTag();
        }

        bindItem(context, items.get(position), holder.image, holder.text);
        // Runs on every bind, so each notifyDataSetChanged restarts the animation on all visible
        // rows.
        startScaleAnimation(holder.background, getItemViewType(position));

        return convertView;
    }
}
