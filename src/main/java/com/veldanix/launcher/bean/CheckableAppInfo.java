/*
 * App entry with a selectable flag that starts at the constructor value and flips on each
 * toggleChecked call; equality ignores the flag.
 */
package com.veldanix.launcher.bean;

import android.graphics.drawable.Drawable;

public class CheckableAppInfo extends AppInfo {

    private boolean checked;

    public CheckableAppInfo(String pkgName, String clsName, Drawable icon, CharSequence label, boolean checked) {
        super(pkgName, clsName, icon, label);
        this.checked = checked;
    }

    public void toggleChecked() {
        this.checked = !this.checked;
    }

    public boolean isChecked() {
        return checked;
    }
}
