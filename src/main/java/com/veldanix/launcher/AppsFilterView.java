package com.veldanix.launcher;

import android.content.Context;

/**
 * Receiver for SD card mount changes
 */
class AppsFilterView extends UsbMediaReceiver {
    final MyAppsActivity activity;

    AppsFilterView(MyAppsActivity activity, Context context) {
        super(context);
        this.activity = activity;
    }

    @Override
    public void onMediaStateChanged(boolean mounted) {
        activity.connectivityFragment.handleUsbChange(mounted);
    }
}
