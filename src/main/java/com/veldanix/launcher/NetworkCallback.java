/*
 * Reacts to connectivity changes and tells the connectivity fragment about every change. On a
 * connection, it runs the auto-start check if that has not been done yet, resets both retry
 * counters and reloads remote data.
 */
package com.veldanix.launcher;

import android.content.Context;
import android.util.Log;

class NetworkCallback extends ConnectivityReceiver {
    final LauncherActivity activity;

    NetworkCallback(LauncherActivity launcherActivity, Context context) {
        super(context);
        activity = launcherActivity;
    }

    @Override
    public void onConnectivityChanged(boolean isConnected) {
        activity.connectivityFragment.handleNetworkChange();
        if (isConnected) {
            if (!activity.autoStartChecked) {
                activity.checkAutoStart();
            }
            // Resetting the counters gives each new connection the full number of weather and news
            // retries.
            activity.weatherRetryCount = 0;
            activity.newsRetryCount = 0;
            Log.d("LauncherActivity", "network is connected, start to load remote data");
            activity.refreshData();
        }
    }
}
