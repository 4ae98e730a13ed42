/*
 * On click, opens the city input through the region focus listener, but only when auto-locate is
 * off, so clicks do nothing while it is on.
 */
package com.veldanix.launcher;

import android.util.Log;
import android.view.View;

class LocationClickListener implements View.OnClickListener {
	private static final String TAG = "WeatherActivity";
	final WeatherActivity activity;

	LocationClickListener(WeatherActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		Log.d(TAG, "clicked");
		if (!activity.prefs.isAutomaticPositioning()) {
			activity.regionFocusListener.onFocusChange(v, true);
		}
	}
}
