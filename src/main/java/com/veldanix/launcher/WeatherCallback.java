/*
 * Receives weather results from WeatherReceiver and either shows them on the activity or toasts a
 * failure message.
 */
package com.veldanix.launcher;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.veldanix.amlogic_launcher2.R;
import com.veldanix.launcher.service.WeatherReceiver;
import com.veldanix.launcher.weather.Channel;

class WeatherCallback extends WeatherReceiver {
	private static final String TAG = "WeatherActivity";
	final WeatherActivity activity;

	WeatherCallback(WeatherActivity activity, Context context) {
		super(context);
		this.activity = activity;
	}

	@Override
	public void onWeatherUpdated(Channel channel) {
		Log.d(TAG, "onWeatherRetrieved, weather is null=" + (channel == null));
		// A null channel with an empty location and auto-locate on means positioning found no
		// place, so that case gets its own message. Any other null is reported as a plain weather
		// failure.
		if (channel != null) {
			activity.showWeather(channel);
		} else if (TextUtils.isEmpty(activity.prefs.getWoeid())
				&& activity.prefs.isAutomaticPositioning()) {
			Toast.makeText(activity,
					activity.getString(R.string.str_auto_location_failed),
					Toast.LENGTH_SHORT).show();
		} else {
			Toast.makeText(activity,
					activity.getString(R.string.str_get_weather_failed),
					Toast.LENGTH_SHORT).show();
		}
	}
}
