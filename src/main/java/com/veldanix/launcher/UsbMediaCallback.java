/*
 * Forwards the USB media state from the UsbMediaReceiver base to handleUsbChange on the
 * LauncherActivity's connectivity fragment.
 */
package com.veldanix.launcher;

import android.content.Context;

class UsbMediaCallback extends UsbMediaReceiver {
    final LauncherActivity activity;

    UsbMediaCallback(LauncherActivity launcherActivity, Context context) {
        super(context);
        activity = launcherActivity;
    }

    @Override
    public void onMediaStateChanged(boolean isUsbReady) {
        activity.connectivityFragment.handleUsbChange(isUsbReady);
    }
}
