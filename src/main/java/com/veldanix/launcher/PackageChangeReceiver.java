/*
 * Wraps a broadcast receiver for package added, changed and removed events and turns each one into
 * a single abstract onPackageChanged call. The filter is built in the constructor. register and
 * unregister attach the receiver to, and detach it from, the context given there, so they are
 * meant to be called in pairs.
 */
package com.veldanix.launcher;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

public abstract class PackageChangeReceiver extends BroadcastReceiver {
    private Context context;
    private IntentFilter filter;

    public PackageChangeReceiver(Context context) {
        this.context = context;
        initFilter();
    }

    private void initFilter() {
        filter = new IntentFilter();
        filter.addAction(Intent.ACTION_PACKAGE_ADDED);
        filter.addAction(Intent.ACTION_PACKAGE_CHANGED);
        filter.addAction(Intent.ACTION_PACKAGE_REMOVED);
        // Package broadcasts carry a package: URI as their data. Without this scheme the filter
        // would match none of them.
        filter.addDataScheme("package");
    }

    public void register() {
        context.registerReceiver(this, this.filter);
    }

    public void unregister() {
        context.unregisterReceiver(this);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        final String action = intent.getAction();

        // Only these three actions trigger the callback, and each one gives the same argument-free
        // notice.
        if (Intent.ACTION_PACKAGE_CHANGED.equals(action)
                || Intent.ACTION_PACKAGE_REMOVED.equals(action)
                || Intent.ACTION_PACKAGE_ADDED.equals(action)) {
            onPackageChanged();
        }
    }

    public abstract void onPackageChanged();

}
