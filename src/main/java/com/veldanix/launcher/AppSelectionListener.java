/*
 * Forwards selection changes in an adapter view to its ScalableAdapter, so the adapter knows which
 * position to draw as selected; losing the selection does nothing.
 */
package com.veldanix.launcher;

import android.util.Log;
import android.view.View;
import android.widget.AdapterView;

/**
 * Listener for item scale selection change.
 */
class AppSelectionListener implements AdapterView.OnItemSelectedListener {
    final MyAppsActivity activity;

    AppSelectionListener(MyAppsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        Log.d("MyAppsActivity", "onItemSelected");
        // The view's adapter must be a ScalableAdapter, or this cast fails.
        ScalableAdapter adapter = (ScalableAdapter) parent.getAdapter();
        adapter.setSelectedPosition(position);
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {

    }
}
