/*
 * Passes a click on the navigation strip to the fragment's NavigationListener, if one is set, as a
 * real list index.
 */
package com.veldanix.launcher;

import android.view.View;
import android.widget.AdapterView;

class NavigationClickListener implements AdapterView.OnItemClickListener {
    final NavigationFragment fragment;

    NavigationClickListener(NavigationFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    @SuppressWarnings("rawtypes")
    public void onItemClick(AdapterView parent, View v, int position, long id) {
        // Wraps the virtual position into the list, for the same reason as the selection listener.
        int pos = position % fragment.items.size();
        if (fragment.itemListener != null) {
            fragment.itemListener.onNavigationClicked(pos);
        }
    }
}
