/*
 * Keeps the home fragment's clock current. It receives minute ticks plus time, date and time zone
 * changes and asks the fragment to redraw the time. register and unregister use the constructor's
 * context and must be paired.
 */
package com.veldanix.launcher;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.util.Log;

class TimeChangeReceiver extends BroadcastReceiver {
    final LauncherActivity activity;

    private Context context;

    private IntentFilter filter;

    public TimeChangeReceiver(LauncherActivity activity, Context context) {
        this.activity = activity;
        this.context = context;
        initFilter();
    }

    private void initFilter() {
        filter = new IntentFilter(Intent.ACTION_TIME_TICK);
        filter.addAction(Intent.ACTION_TIME_CHANGED);
        filter.addAction(Intent.ACTION_DATE_CHANGED);
        filter.addAction(Intent.ACTION_TIMEZONE_CHANGED);
        filter.setPriority(IntentFilter.SYSTEM_HIGH_PRIORITY);
    }

    public void register() {
        context.registerReceiver(this, filter);
    }

    public void unregister() {
        context.unregisterReceiver(this);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        Log.d("LauncherActivity", "TimeReceiver action: " + intent.getAction());

        // A tick only needs a redraw; a changed time, date or zone runs initDateFormats with the
        // received context before redrawing.
        if (Intent.ACTION_TIME_TICK.equals(intent.getAction())) {
            activity.homeFragment.refreshTime();
        } else {
            activity.homeFragment.initDateFormats(context);
            activity.homeFragment.refreshTime();
        }
    }
}
