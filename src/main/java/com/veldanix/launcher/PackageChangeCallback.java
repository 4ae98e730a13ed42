/*
 * Logs each package change reported by the PackageChangeReceiver base, then has the given
 * LauncherActivity refresh everything through refreshAll.
 */
package com.veldanix.launcher;

import android.content.Context;
import android.util.Log;

class PackageChangeCallback extends PackageChangeReceiver {
    final LauncherActivity activity;

    PackageChangeCallback(LauncherActivity launcherActivity, Context context) {
        super(context);
        activity = launcherActivity;
    }

    @Override
    public void onPackageChanged() {
        Log.d("LauncherActivity", "receiverd package changed broadcast");
        activity.refreshAll();
    }
}
