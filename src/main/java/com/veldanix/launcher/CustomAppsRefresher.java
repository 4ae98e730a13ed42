package com.veldanix.launcher;

import android.content.Context;

class CustomAppsRefresher extends PackageChangeReceiver {
    final CustomAppsActivity activity;

    CustomAppsRefresher(CustomAppsActivity activity2, Context context) {
        super(context);
        activity = activity2;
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
