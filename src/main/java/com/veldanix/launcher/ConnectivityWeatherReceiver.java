/*
 * Refreshes the weather screen's connectivity fragment whenever a connectivity or Wi-Fi broadcast
 * arrives.
 */
package com.veldanix.launcher;

import android.content.Context;

class ConnectivityWeatherReceiver extends ConnectivityReceiver {
	final WeatherActivity activity;

	ConnectivityWeatherReceiver(WeatherActivity activity, Context context) {
		super(context);
		this.activity = activity;
	}

	@Override
	public void onConnectivityChanged(boolean isConnected) {
		activity.connectivityFragment.handleNetworkChange();
	}
}
