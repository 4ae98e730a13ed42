/*
 * On each package change reported by the PackageChangeReceiver base, has the given MyAppsActivity
 * reload its app list.
 */
package com.veldanix.launcher;

import android.content.Context;

/**
 * Receiver for package changes
 */
class PackageAppsReceiver extends PackageChangeReceiver {
    final MyAppsActivity activity;

    PackageAppsReceiver(MyAppsActivity activity, Context context) {
        super(context);
        this.activity = activity;
    }

    @Override
    public void onPackageChanged() {
        activity.refreshApps();
    }
}
