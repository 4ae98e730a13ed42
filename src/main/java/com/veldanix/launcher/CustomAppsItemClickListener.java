package com.veldanix.launcher;

import android.view.View;
import android.widget.AdapterView;

import com.veldanix.launcher.bean.CheckableAppInfo;

class CustomAppsItemClickListener implements AdapterView.OnItemClickListener {
    final CustomAppsActivity activity;

    CustomAppsItemClickListener(CustomAppsActivity activity2) {
        activity = activity2;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long j) {
        ((CheckableAppInfo) activity.appInfos.get(i)).toggleChecked();
        activity.adapter.notifyDataSetChanged();
    }
}
