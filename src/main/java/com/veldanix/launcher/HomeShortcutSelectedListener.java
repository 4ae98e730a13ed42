/*
 * Moves the highlight to follow the grid's selection, but only while the grid has focus. Selection
 * changes without focus leave the highlight alone, which keeps it in step with
 * HomeShortcutFocusListener.
 */
package com.veldanix.launcher;

import android.util.Log;
import android.view.View;
import android.widget.AdapterView;

class HomeShortcutSelectedListener implements AdapterView.OnItemSelectedListener {
    final HomeFragment fragment;

    HomeShortcutSelectedListener(HomeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        Log.d("HomeFragment", "onItemSelected, shortcut grid has focus=" + fragment.shortcutGrid.hasFocus());
        if (fragment.shortcutGrid.hasFocus()) {
            fragment.shortcutAdapter.setSelectedPosition(position);
        }
    }

    /**
     * Nothing to do here, because HomeShortcutFocusListener clears the highlight when focus
     * leaves.
     */
    @Override
    public void onNothingSelected(AdapterView<?> parent) {
    }
}
