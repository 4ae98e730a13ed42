/*
 * Holds one list row's icon, title and check-mark views. AppListAdapter stores it as the row's tag
 * so recycled rows reuse the views.
 */
package com.veldanix.launcher;

import android.widget.ImageView;
import android.widget.TextView;

class ViewHolder {
	ImageView icon;
	TextView title;
	ImageView mark;
}
