/*
 * Listens for network connectivity and Wi-Fi state broadcasts and turns each one into an
 * onConnectivityChanged call carrying the current connection state. Callers construct it with a
 * context, then call register and later unregister on that same context.
 */
package com.veldanix.launcher;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.wifi.WifiManager;
import android.util.Log;

import com.veldanix.launcher.util.NetworkUtils;

public abstract class ConnectivityReceiver extends BroadcastReceiver {
    private static final String TAG = "ConnectivityReceiver";
    private Context context;
    private IntentFilter filter;

    public ConnectivityReceiver(Context context) {
        this.context = context;
        initFilter();
    }

    private void initFilter() {
        Log.d(TAG, "registerConnectivityReceiver");
        filter = new IntentFilter();
        filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        filter.addAction(WifiManager.WIFI_STATE_CHANGED_ACTION);
        // Priority only changes the order among receivers of ordered broadcasts.
        filter.setPriority(IntentFilter.SYSTEM_HIGH_PRIORITY);
    }

    public void register() {
        context.registerReceiver(this, this.filter);
    }

    public void unregister() {
        context.unregisterReceiver(this);
    }

    public abstract void onConnectivityChanged(boolean isConnected);

    @Override
    public void onReceive(Context context, Intent intent) {
        Log.d(TAG, "network action: " + intent.getAction());
        // The intent's extras are not read; the connection state is queried fresh. Because of
        // that, every matching action, whether Wi-Fi or connectivity, produces the same kind of
        // report.
        onConnectivityChanged(NetworkUtils.isConnected(context));
    }
}
