/*
 * Moves a grid's selection back to the first item whenever the grid gains focus, so focus lands on
 * position 0; losing focus changes nothing.
 */
package com.veldanix.launcher;

import android.util.Log;
import android.view.View;
import android.widget.GridView;

/**
 * Listener for grid view focus change.
 */
class GridFocusListener implements View.OnFocusChangeListener {
    final MyAppsActivity activity;

    GridFocusListener(MyAppsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        Log.d("MyAppsActivity", "onFocusChange");
        // The listener must only be attached to GridView instances, or this cast fails.
        GridView gridView = (GridView) v;
        if (hasFocus) {
            if (gridView.getSelectedItemPosition() != 0) {
                gridView.setSelection(0);
            }
        }
    }
}
