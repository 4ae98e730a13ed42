package com.veldanix.launcher;

import android.content.Context;

/**
 * Receiver for package changes
 */
class AppsPageView extends PackageChangeReceiver {
    final MyAppsActivity activity;

    AppsPageView(MyAppsActivity activity, Context context) {
        super(context);
        this.activity = activity;
    }

    @Override
    public void onPackageChanged() {
        activity.refreshApps();
    }
}
