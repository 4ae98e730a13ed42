/*
 * When the region layout gains focus, it swaps the current-city view for the city input, moves
 * focus into the input and selects all of its text so that typing replaces it. Losing focus does
 * nothing.
 */
package com.veldanix.launcher;

import android.util.Log;
import android.view.View;

class RegionFocusListener implements View.OnFocusChangeListener {
    private static final String TAG = "WeatherActivity";
    final WeatherActivity activity;

    RegionFocusListener(WeatherActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        Log.d(TAG, "onFocusChange: Region Layout has focus? " + hasFocus);
        if (hasFocus) {
            activity.cityCurrentItem.setVisibility(View.INVISIBLE);
            activity.cityInputLayout.setVisibility(View.VISIBLE);
            // LocationClickListener also calls this method with hasFocus true, to open the editor
            // on a click.
            activity.cityInput.requestFocus();
            activity.cityInput.setSelection(0, activity.cityInput.getText().length());
        }
    }
}
