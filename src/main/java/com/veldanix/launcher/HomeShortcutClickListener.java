/*
 * Starts the app behind the clicked shortcut in the home grid, looked up by its position in the
 * fragment's appInfos list. Entries without an intent are skipped, so clicking one does nothing,
 * and the launch goes through LauncherUtils.startActivitySafely with the fragment's activity.
 */
package com.veldanix.launcher;

import android.util.Log;
import android.view.View;
import android.widget.AdapterView;

import com.veldanix.launcher.bean.AppInfo;
import com.veldanix.launcher.util.LauncherUtils;

class HomeShortcutClickListener implements AdapterView.OnItemClickListener {
    final HomeFragment fragment;

    HomeShortcutClickListener(HomeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Log.d("HomeFragment", "onItemClick, position=" + position);
        AppInfo appInfo = fragment.appInfos.get(position);
        if (appInfo.getIntent() != null) {
            LauncherUtils.startActivitySafely(fragment.getActivity(), appInfo.getIntent());
        }
    }
}
