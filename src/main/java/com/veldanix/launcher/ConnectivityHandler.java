/*
 * Handles UI refresh messages for the connectivity fragment on the handler's thread. Code 1 checks
 * whether external SD storage is present and sets the fragment's USB button to match; any other
 * code is ignored.
 */
package com.veldanix.launcher;

import android.os.Handler;
import android.os.Message;

import com.veldanix.launcher.util.DeviceUtils;

/**
 * Handler for handling connectivity UI refresh.
 */
class ConnectivityHandler extends Handler {
    final ConnectivityFragment fragment;

    ConnectivityHandler(ConnectivityFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 1:
                boolean mounted = DeviceUtils.hasExternalSd();
                fragment.setButtonChecked(fragment.usbButton, mounted);
                break;
        }
    }
}
