package com.veldanix.launcher;

import android.util.Log;
import android.view.View;
import android.widget.AdapterView;

import com.veldanix.launcher.bean.AppInfo;
import com.veldanix.launcher.util.LauncherUtils;

class HomeShortcutClickListener implements AdapterView.OnItemClickListener {
    final HomeFragment fragment;

    HomeShortcutClickListener(HomeFragment fragment2) {
        fragment = fragment2;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long j) {
        Log.d("HomeFragment", "onItemClick, position=" + i);
        AppInfo appInfo = (AppInfo) fragment.appInfos.get(i);
        if (appInfo.getIntent() != null) {
            LauncherUtils.startActivitySafely(fragment.getActivity(), appInfo.getIntent());
        }
    }
}
