/*
 * Switches between automatic and manual location when the auto-locate toggle changes.
 */
package com.veldanix.launcher;

import android.widget.CompoundButton;

class WeatherCheckedListener implements CompoundButton.OnCheckedChangeListener {
    final WeatherActivity activity;

    WeatherCheckedListener(WeatherActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        activity.updateRegionState(isChecked);
        activity.prefs.setAutomaticPositioning(isChecked);
        if (isChecked) {
            // Turning auto on clears the saved location and reloads the weather. An empty location
            // with auto on is the case WeatherCallback reports as a failed auto location.
            activity.prefs.setWoeid("");
            activity.loadWeather();
        } else {
            // Turning auto off moves focus to the region layout, whose focus listener opens the
            // city input.
            activity.regionLayout.requestFocus();
        }

    }
}
