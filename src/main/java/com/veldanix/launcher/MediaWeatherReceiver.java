/*
 * Passes the mounted flag from UsbMediaReceiver on to the weather screen's connectivity fragment.
 */
package com.veldanix.launcher;

import android.content.Context;

class MediaWeatherReceiver extends UsbMediaReceiver {
	final WeatherActivity activity;

	MediaWeatherReceiver(WeatherActivity activity, Context context) {
		super(context);
		this.activity = activity;
	}

	@Override
	public void onMediaStateChanged(boolean isUsbReady) {
		activity.connectivityFragment.handleUsbChange(isUsbReady);
	}
}
