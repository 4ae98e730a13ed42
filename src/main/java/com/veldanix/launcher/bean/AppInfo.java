/*
 * Launcher entry pairing a launch Intent with an icon and a label. One constructor takes a ready
 * Intent. The other builds a launcher-main intent for an explicit package and class, or leaves the
 * intent null if either name is null. Equality compares label and intent (action, data, categories
 * and component), while the hash mixes the label with the intent's component.
 */
package com.veldanix.launcher.bean;

import android.content.ComponentName;
import android.content.Intent;
import android.graphics.drawable.Drawable;

/**
 * 应用信息
 *
 */
public class AppInfo implements LauncherItem {

    private Intent intent;
    private Drawable icon;
    private CharSequence label;

    public AppInfo(Intent intent, Drawable icon, CharSequence label) {
        this.intent = intent;
        this.icon = icon;
        this.label = label;
    }

    public AppInfo(String pkgName, String clsName, Drawable icon, CharSequence label) {
        // With a null name no intent is created, so getIntent returns null for this item.
        if (pkgName != null && clsName != null) {
            this.intent = new Intent(Intent.ACTION_MAIN);
            this.intent.addCategory(Intent.CATEGORY_LAUNCHER);
            this.intent.setClassName(pkgName, clsName);
            // NEW_TASK lets the intent start an activity from a non-activity context.
            this.intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        this.icon = icon;
        this.label = label;
    }

    @Override
    public CharSequence getLabel() {
        return label;
    }

    @Override
    public Drawable getIcon() {
        return icon;
    }

    public Intent getIntent() {
        return intent;
    }

    public String getPackageName() {
        // Returns null when there is no intent or it has no explicit component.
        ComponentName componentName = intent != null ? intent.getComponent() : null;
        return componentName != null ? componentName.getPackageName() : null;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof AppInfo)) {
            return false;
        }

        AppInfo appInfo = (AppInfo) o;

        return !(label != null ? !label.equals(appInfo.label) : appInfo.label != null) && !(intent != null ? !intent.filterEquals(appInfo.intent) : appInfo.intent != null);

    }

    @Override
    public int hashCode() {
        int result = label != null ? label.hashCode() : 0;
        result = 31 * result + (intent != null ? intent.getComponent() != null ? intent.getComponent().hashCode() : 0 : 0);
        return result;
    }
}
