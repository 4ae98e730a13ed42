/*
 * Caches the title, icon and reflection views of one navigation row so they are not looked up
 * again.
 */
package com.veldanix.launcher;

import android.widget.ImageView;
import android.widget.TextView;

class NavigationViewHolder {
    TextView title;
    ImageView icon;
    ImageView reflection;
}
