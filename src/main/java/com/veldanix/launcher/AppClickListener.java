/*
 * Launches the app behind a clicked list or grid item: the item at the clicked position is cast to
 * AppInfo and its intent is started through LauncherUtils.startActivitySafely, with the owning
 * activity as context.
 */
package com.veldanix.launcher;

import android.view.View;
import android.widget.AdapterView;

import com.veldanix.launcher.bean.AppInfo;
import com.veldanix.launcher.util.LauncherUtils;

/**
 * Simple item click listener.
 */
class AppClickListener implements AdapterView.OnItemClickListener {
    final MyAppsActivity activity;

    AppClickListener(MyAppsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The adapter must supply AppInfo items, otherwise this cast throws ClassCastException.
        AppInfo app = (AppInfo) parent.getItemAtPosition(position);
        LauncherUtils.startActivitySafely(activity, app.getIntent());
    }
}
