/*
 * Shows the wallpaper thumbnails listed in WallpaperActivity's static thumbnails array, one framed
 * ImageView per resource id. The item and id are the position itself.
 */
package com.veldanix.launcher;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Gallery;
import android.widget.ImageView;

public class WallpaperAdapter extends BaseAdapter {
    final WallpaperActivity activity;
    private Context context;

    public WallpaperAdapter(WallpaperActivity wallpaperActivity, Context c) {
        activity = wallpaperActivity;
        context = c;
    }

    @Override
    public int getCount() {
        return WallpaperActivity.thumbnails.length;
    }

    @Override
    public Object getItem(int position) {
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A new ImageView is built on every call and convertView is not reused, so nothing from an
        // earlier row carries over.
        ImageView image = new ImageView(context);
        image.setImageResource(WallpaperActivity.thumbnails[position]);
        image.setAdjustViewBounds(true);
        // Gallery.LayoutParams are set on each thumbnail. Wrap-content with adjusted view bounds
        // keeps each thumbnail's aspect ratio.
        image.setLayoutParams(new Gallery.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        image.setBackgroundResource(android.R.drawable.picture_frame);
        return image;
    }
}
