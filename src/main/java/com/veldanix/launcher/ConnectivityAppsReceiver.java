/*
 * Forwards each connectivity change from the ConnectivityReceiver base to the connectivity
 * fragment of the MyAppsActivity it was built with.
 */
package com.veldanix.launcher;

import android.content.Context;

/**
 * Receiver for connectivity changes
 */
class ConnectivityAppsReceiver extends ConnectivityReceiver {
    final MyAppsActivity activity;

    ConnectivityAppsReceiver(MyAppsActivity activity, Context context) {
        super(context);
        this.activity = activity;
    }

    @Override
    public void onConnectivityChanged(boolean connected) {
        // The connected flag is dropped, so the fragment gets the same call whichever way the
        // network changed.
        activity.connectivityFragment.handleNetworkChange();
    }
}
