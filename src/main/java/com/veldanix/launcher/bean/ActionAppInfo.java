/*
 * App entry that also carries a Runnable to run and an integer sort key, both fixed at
 * construction. The two constructors mirror AppInfo's, so with null names the intent stays null,
 * and equality still compares only label and intent.
 */
package com.veldanix.launcher.bean;

import android.content.Intent;
import android.graphics.drawable.Drawable;

public class ActionAppInfo extends AppInfo {

    private Runnable action;
    private int sortOrder;

    public ActionAppInfo(Intent intent, Drawable icon, CharSequence label, Runnable action, int sortOrder) {
        super(intent, icon, label);
        this.action = action;
        this.sortOrder = sortOrder;
    }

    public ActionAppInfo(String pkgName, String clsName, Drawable icon, CharSequence label, Runnable action, int sortOrder) {
        super(pkgName, clsName, icon, label);
        this.action = action;
        this.sortOrder = sortOrder;
    }

    public int getSortOrder() {
        return sortOrder;
    }

    public Runnable getAction() {
        return action;
    }
}
