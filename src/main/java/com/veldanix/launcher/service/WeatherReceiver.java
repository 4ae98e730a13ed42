package com.veldanix.launcher.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.veldanix.launcher.MyApplication;
import com.veldanix.launcher.weather.Channel;

/**
 * Abstract receiver for WEATHER broadcasts. The owner registers and unregisters it in pairs
 * through the stored context, and each broadcast becomes one onWeatherUpdated call.
 */
public abstract class WeatherReceiver extends BroadcastReceiver {
	private Context context = null;
	private IntentFilter filter = null;
	
	public WeatherReceiver(Context context) {
		this.context = context;
		initFilter();
	}
	
	private void initFilter() {
		filter = new IntentFilter("com.veldanix.launcher.action.WEATHER");
		filter.setPriority(IntentFilter.SYSTEM_HIGH_PRIORITY);
	}
	
	public void register() {
		context.registerReceiver(this, filter);
	}
	
	abstract public void onWeatherUpdated(Channel channel);
	
	public void unregister() {
		context.unregisterReceiver(this);
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		MyApplication app = (MyApplication) context.getApplicationContext();
		// A false or missing flag yields null. Otherwise it reads the channel that WeatherService
		// stored on the application object, which may be an older one if a later load failed.
		onWeatherUpdated(intent.getBooleanExtra(
				"com.veldanix.launcher.extra.FLAG", false) ? app.getWeatherChannel()
				: null);
	}
}
