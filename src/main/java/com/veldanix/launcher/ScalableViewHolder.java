/*
 * Keeps one row's image, text and animated background views.
 */
package com.veldanix.launcher;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

public class ScalableViewHolder {
    public ImageView image;
    public TextView text;
    View background;
}
