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
        TipRotator rotator = fragment.tipRotator;
        if (z) {
            i = selectedItemPosition;
        }
        rotator.showTipAt(i);
    }
}
