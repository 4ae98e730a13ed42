/*
 * On each package change, reloads the activity's app list and redraws the adapter, but does
 * nothing before the list exists. The existing list is cleared and refilled rather than replaced,
 * so every holder of that list sees the new entries.
 */
package com.veldanix.launcher;

import android.content.Context;

class CustomAppsRefresher extends PackageChangeReceiver {
    final CustomAppsActivity activity;

    CustomAppsRefresher(CustomAppsActivity activity, Context context) {
        super(context);
        this.activity = activity;
    }

    @Override
    public void onPackageChanged() {
        if (activity.appInfos != null) {
            activity.appInfos.clear();
            activity.appInfos.addAll(activity.loadAppInfos());
            activity.adapter.notifyDataSetChanged();
        }
    }
}
