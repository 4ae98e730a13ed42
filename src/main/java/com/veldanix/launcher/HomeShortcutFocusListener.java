package com.veldanix.launcher;

import android.util.Log;
import android.view.View;

class HomeShortcutFocusListener implements View.OnFocusChangeListener {
    final HomeFragment fragment;

    HomeShortcutFocusListener(HomeFragment fragment2) {
        fragment = fragment2;
    }

    @Override
    public void onFocusChange(View view, boolean z) {
        Log.d("HomeFragment", "onFocusChange, hasFocus=" + z);
        int i = -1;
        int selectedItemPosition = fragment.shortcutGrid.getSelectedItemPosition();
        ScalableAdapter<?> adapter = fragment.shortcutAdapter;
        if (z) {
            i = selectedItemPosition;
        }
        adapter.setSelectedPosition(i);
    }
}
