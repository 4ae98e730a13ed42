/*
 * Listens for storage mounted, unmounted, eject, removed and bad-removal broadcasts and reports
 * some of them as a ready or not-ready flag through onMediaStateChanged. register and unregister
 * go through the context given to the constructor.
 */
package com.veldanix.launcher;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.util.Log;

public abstract class UsbMediaReceiver extends BroadcastReceiver {
    private static final String TAG = "UsbReceiver";
    private Context context;
    private IntentFilter filter;

    public UsbMediaReceiver(Context context) {
        this.context = context;
        initFilter();
    }

    private void initFilter() {
        Log.d(TAG, "registerMediaReceiver");
        filter = new IntentFilter();
        filter.addAction(Intent.ACTION_MEDIA_UNMOUNTED);
        filter.addAction(Intent.ACTION_MEDIA_EJECT);
        filter.addAction(Intent.ACTION_MEDIA_REMOVED);
        filter.addAction(Intent.ACTION_MEDIA_BAD_REMOVAL);
        filter.addAction(Intent.ACTION_MEDIA_MOUNTED);
        // Media broadcasts carry a file: URI for the mount point, and this scheme lets the filter
        // match them.
        filter.addDataScheme("file");
        filter.setPriority(IntentFilter.SYSTEM_HIGH_PRIORITY);
    }

    public void register() {
        context.registerReceiver(this, this.filter);
    }

    public void unregister() {
        context.unregisterReceiver(this);
    }

    public abstract void onMediaStateChanged(boolean isUsbReady);

    @Override
    public void onReceive(Context context, Intent intent) {
        Log.d(TAG, "usb action: " + intent.getAction());
        // Only MEDIA_MOUNTED reports true and only MEDIA_REMOVED reports false. Unmount, eject and
        // bad removal are logged but produce no callback. Any mounted volume counts, since the
        // filter does not check the path.
        if (intent.getAction().equals(Intent.ACTION_MEDIA_MOUNTED)) {
            onMediaStateChanged(true);
        } else if (intent.getAction().equals(Intent.ACTION_MEDIA_REMOVED)) {
            onMediaStateChanged(false);
        }
    }
}
