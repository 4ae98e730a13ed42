/*
 * Reacts to a selection change in the navigation strip. It reports the real list index to the
 * fragment's listener, redraws the adapter and stores the chosen item on the fragment.
 */
package com.veldanix.launcher;

import android.view.View;
import android.widget.AdapterView;

import com.veldanix.launcher.bean.ActionAppInfo;

class NavigationSelectedListener implements AdapterView.OnItemSelectedListener {
    final NavigationFragment fragment;

    NavigationSelectedListener(NavigationFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    @SuppressWarnings("rawtypes")
    public void onItemSelected(AdapterView parent, View v, int position,
            long id) {
        // The view's position is virtual and may run past the list, so it is wrapped: position 9
        // in a list of four items becomes 1.
        int pos = position % fragment.items.size();
        if (fragment.itemListener != null) {
            fragment.itemListener.onNavigationSelected(pos);
        }
        fragment.navigationAdapter.notifyDataSetChanged();
        fragment.selectedItem = (ActionAppInfo) parent.getSelectedItem();
    }

    @Override
    @SuppressWarnings("rawtypes")
    public void onNothingSelected(AdapterView parent) {
    }
}
