/*
 * Highlights the grid's selected shortcut while the grid has focus, and clears the highlight by
 * passing -1 when focus leaves. As a result, only a focused grid shows a selection.
 */
package com.veldanix.launcher;

import android.util.Log;
import android.view.View;

class HomeShortcutFocusListener implements View.OnFocusChangeListener {
    final HomeFragment fragment;

    HomeShortcutFocusListener(HomeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onFocusChange(View view, boolean hasFocus) {
        Log.d("HomeFragment", "onFocusChange, hasFocus=" + hasFocus);
        fragment.shortcutAdapter.setSelectedPosition(
                hasFocus ? fragment.shortcutGrid.getSelectedItemPosition() : -1);
    }
}
