/*
 * Feeds a navigation strip with labelled icons from a list of ActionAppInfo, each drawn with a
 * mirrored reflection image under it. The count is reported as Integer.MAX_VALUE so the strip can
 * scroll without end, and getItem and getItemId fold any position back into the real list with a
 * modulo. getView reuses rows through a NavigationViewHolder and then calls bindView. bindView
 * fills the text and icon and takes the reflection bitmaps from a cache keyed by the icon
 * drawable.
 */
package com.veldanix.launcher;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.veldanix.amlogic_launcher2.R;
import com.veldanix.launcher.bean.ActionAppInfo;
import com.veldanix.launcher.util.DeviceUtils;
import com.veldanix.launcher.util.ReflectionUtils;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.List;

public class NavigationAdapter extends BaseAdapter {
    private static final String TAG = "NavigationAdapter";
    private List<ActionAppInfo> items;
    private LayoutInflater inflater;
    /**
     * Reflection bitmaps are keyed by the icon Drawable object, plus one entry under emptyKey for
     * the shared background. They are held weakly, so once reclaimed they are rebuilt on the next
     * bind.
     */
    private HashMap<Object, WeakReference<Bitmap>> bitmapCache;
    /**
     * A private sentinel key for the background reflection, so it never shares a slot with an icon
     * key.
     */
    private final static Object emptyKey = new Object();

    public NavigationAdapter(Context context, List<ActionAppInfo> infoList) {
        this.items = infoList;
        this.inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        bitmapCache = new HashMap<Object, WeakReference<Bitmap>>();
    }

    private void bindView(int position, NavigationViewHolder viewHolder) {
        final ActionAppInfo item = (ActionAppInfo) getItem(position);
        if (item != null) {
            viewHolder.title.setText(item.getLabel());
            viewHolder.icon.setImageDrawable(item.getIcon());

            // The lookup uses the Drawable as a HashMap key, so items that share one icon object
            // also share one reflection. A missing or cleared entry is rebuilt from the icon.
            // The local reference keeps a new bitmap from being collected before it is shown.
            WeakReference<Bitmap> bitmap = bitmapCache.get(item.getIcon());
            Bitmap reflection = bitmap != null ? bitmap.get() : null;
            if (reflection == null) {
                Log.d(TAG, "create image reflection");
                reflection = ReflectionUtils.createReflection(DeviceUtils.drawableToBitmap(item.getIcon()));
                bitmapCache.put(item.getIcon(), new WeakReference<Bitmap>(reflection));
            }
            viewHolder.reflection.setImageBitmap(reflection);

            // The background reflection comes from one resource and is the same for every row, so
            // it is built once and reused while its reference lasts.
            bitmap = bitmapCache.get(emptyKey);
            reflection = bitmap != null ? bitmap.get() : null;
            if (reflection == null) {
                Log.d(TAG, "create background reflection");
                reflection = ReflectionUtils.createReflection(
                        BitmapFactory.decodeResource(viewHolder.icon.getResources(),
                                R.drawable.navigation_bg_normal));
                bitmapCache.put(emptyKey, new WeakReference<Bitmap>(reflection));
            }
            viewHolder.reflection.setBackgroundDrawable(
                    new BitmapDrawable(viewHolder.reflection.getResources(), reflection));
        }
    }

    @Override
    public int getCount() {
        // With any items present the count is Integer.MAX_VALUE, which gives an endless list. A
        // null or empty list reports 0, so no rows are requested.
        return (items != null && items.size() > 0) ? Integer.MAX_VALUE : 0;
    }

    @Override
    public Object getItem(int pos) {
        // Wraps the virtual position into the list: with 5 items, position 12 maps to 12 % 5 = 2.
        return items.get(pos % items.size());
    }

    @Override
    public long getItemId(int pos) {
        // The id is the wrapped index, so virtual positions 2, 7 and 12 of a five-item list all
        // have id 2.
        return pos % items.size();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        NavigationViewHolder viewHolder;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.list_item_navigation, parent, false);

            viewHolder = new NavigationViewHolder();
            viewHolder.title = (TextView) convertView.findViewById(R.id.text);
            viewHolder.icon = (ImageView) convertView.findViewById(R.id.icon);
            viewHolder.reflection = (ImageView) convertView.findViewById(R.id.reflection);

            convertView.setTag(viewHolder);
        } else {
            viewHolder = (NavigationViewHolder) convertView.getTag();
        }

        bindView(position, viewHolder);

        return convertView;
    }
}
