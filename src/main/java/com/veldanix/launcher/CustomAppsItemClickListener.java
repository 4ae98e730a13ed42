/*
 * Toggles the checked state of the tapped app and redraws the list. The position indexes appInfos
 * directly, so the list and the adapter must hold the same entries in the same order.
 */
package com.veldanix.launcher;

import android.view.View;
import android.widget.AdapterView;

class CustomAppsItemClickListener implements AdapterView.OnItemClickListener {
    final CustomAppsActivity activity;

    CustomAppsItemClickListener(CustomAppsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        activity.appInfos.get(position).toggleChecked();
        activity.adapter.notifyDataSetChanged();
    }
}
