/*
 * Common view of launcher entries: a display label and an icon.
 */
package com.veldanix.launcher.bean;

import android.graphics.drawable.Drawable;

public interface LauncherItem {

    public CharSequence getLabel();

    public Drawable getIcon();
}
