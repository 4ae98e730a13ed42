/*
 * Abstract receiver that a screen subclasses to get news updates. The owner calls register and
 * unregister in pairs, and each broadcast becomes one onNewsUpdated call with the stored channel
 * or null.
 */
package com.veldanix.launcher.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.veldanix.launcher.MyApplication;
import com.veldanix.launcher.weather.Channel;

public abstract class NewsReceiver extends BroadcastReceiver {
	private Context context = null;
	private IntentFilter filter = null;
	
	/**
	 * The stored context is used for both registerReceiver and unregisterReceiver, so both calls
	 * act on the same context.
	 */
	public NewsReceiver(Context context) {
		this.context = context;
		initFilter();
	}
	
	private void initFilter() {
		filter = new IntentFilter("com.veldanix.launcher.action.NEWS");
		filter.setPriority(IntentFilter.SYSTEM_HIGH_PRIORITY);
	}
	
	public void register() {
		context.registerReceiver(this, filter);
	}
	
	abstract public void onNewsUpdated(Channel channel);
	
	public void unregister() {
		context.unregisterReceiver(this);
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		final String EXTRA_FLAG = "com.veldanix.launcher.extra.FLAG";
		boolean success = intent.getBooleanExtra(EXTRA_FLAG, false);
		MyApplication app = (MyApplication) context.getApplicationContext();
		// Passes null when the flag is false or missing, so subclasses must handle null. On
		// success it reads the channel that NewsService stored on the application object.
		onNewsUpdated(success ? app.getNewsChannel() : null);
	}
}
