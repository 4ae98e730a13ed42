package com.veldanix.launcher;

import android.util.Log;
import android.view.View;
import android.widget.AdapterView;

class HomeShortcutSelectedListener implements AdapterView.OnItemSelectedListener {
    final HomeFragment fragment;

    HomeShortcutSelectedListener(HomeFragment fragment2) {
        fragment = fragment2;
    }

    @Override
    public void onItemSelected(AdapterView<?> adapterView, View view, int i, long j) {
        Log.d("HomeFragment", "onItemSelected, shortcut grid has focus=" + fragment.shortcutGrid.hasFocus());
        if (fragment.shortcutGrid.hasFocus()) {
            fragment.shortcutAdapter.setSelectedPosition(i);
        }
    }

    @Override
    public void onNothingSelected(AdapterView<?> adapterView) {
    }
}
