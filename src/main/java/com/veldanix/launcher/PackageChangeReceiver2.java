package com.veldanix.launcher;

import android.content.Context;
import android.util.Log;

class PackageChangeReceiver2 extends PackageChangeReceiver {
    final LauncherActivity activity;

    PackageChangeReceiver2(LauncherActivity launcherActivity, Context context) {
        super(context);
        activity = launcherActivity;
    }

    @Override
    public void onPackageChanged() {
        Log.d("LauncherActivity", "receiverd package changed broadcast");
        activity.refreshAll();
    }
}
