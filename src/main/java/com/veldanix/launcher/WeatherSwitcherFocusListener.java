/*
 * When the location switcher gains focus, it shows the current city and hides the city input. On
 * both gain and loss it enables or disables the positioning text and arrow to match the focus.
 */
package com.veldanix.launcher;

import android.util.Log;
import android.view.View;

class WeatherSwitcherFocusListener implements View.OnFocusChangeListener {
	private static final String TAG = "WeatherActivity";
	final WeatherActivity activity;

	WeatherSwitcherFocusListener(WeatherActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		Log.d(TAG, "onFocusChange: Switcher has focus? " + hasFocus);
		// Losing focus leaves the city views as they are.
		if (hasFocus) {
			activity.cityCurrentItem.setVisibility(View.VISIBLE);
			activity.cityInputLayout.setVisibility(View.INVISIBLE);
		}
		activity.positioningText.setEnabled(hasFocus);
		activity.arrow.setEnabled(hasFocus);

	}
}
