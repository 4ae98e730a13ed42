/*
 * Passes the mounted state from each UsbMediaReceiver callback on to the connectivity fragment of
 * the given MyAppsActivity.
 */
package com.veldanix.launcher;

import android.content.Context;

/**
 * Receiver for SD card mount changes
 */
class MediaAppsReceiver extends UsbMediaReceiver {
    final MyAppsActivity activity;

    MediaAppsReceiver(MyAppsActivity activity, Context context) {
        super(context);
        this.activity = activity;
    }

    @Override
    public void onMediaStateChanged(boolean mounted) {
        activity.connectivityFragment.handleUsbChange(mounted);
    }
}
