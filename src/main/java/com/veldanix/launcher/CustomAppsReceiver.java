/*
 * Listens for the launcher's custom-apps-change broadcast and refreshes the activity's shortcuts
 * when it arrives. The filter is built once in the constructor, and register and unregister both
 * use the constructor's context, so they must be paired on it. Unregistering without a prior
 * register makes Android throw IllegalArgumentException.
 */
package com.veldanix.launcher;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.util.Log;

/**
 * Broadcast receiver for custom apps change.
 */
class CustomAppsReceiver extends BroadcastReceiver {
    final LauncherActivity activity;

    private Context context;

    private IntentFilter filter;

    public CustomAppsReceiver(LauncherActivity activity, Context context) {
        this.activity = activity;
        this.context = context;
        initFilter();
    }

    private void initFilter() {
        filter = new IntentFilter("com.veldanix.launcher.action.CUSTOM_APPS_CHANGE");
    }

    public void register() {
        context.registerReceiver(this, filter);
    }

    public void unregister() {
        context.unregisterReceiver(this);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // Intents with any other action are ignored; only the custom action triggers
        // refreshShortcuts.
        if ("com.veldanix.launcher.action.CUSTOM_APPS_CHANGE".equals(intent.getAction())) {
            Log.d("LauncherActivity", "receiverd custom app changed broadcast");
            activity.refreshShortcuts();
        }
    }
}
