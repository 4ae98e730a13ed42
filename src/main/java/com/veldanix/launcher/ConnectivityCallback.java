package com.veldanix.launcher;

import android.content.Context;

class ConnectivityCallback extends UsbMediaReceiver {
    final LauncherActivity activity;

    ConnectivityCallback(LauncherActivity launcherActivity, Context context) {
        super(context);
        activity = launcherActivity;
    }

    @Override
    public void onMediaStateChanged(boolean z) {
        activity.connectivityFragment.handleUsbChange(z);
    }
}
