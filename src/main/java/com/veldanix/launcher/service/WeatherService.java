/*
 * Loads the weather feed on a worker thread. It reads the stored woeid and, if there is none,
 * resolves one from the IP address and saves it. It then fetches the forecast feed in Celsius,
 * stores the parsed Channel on the application object, and broadcasts WEATHER with a success flag
 * that WeatherReceiver consumes.
 */
package com.veldanix.launcher.service;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;

import com.veldanix.launcher.MyApplication;
import com.veldanix.launcher.net.HttpClient;
import com.veldanix.launcher.util.NetworkUtils;
import com.veldanix.launcher.util.WeatherApi;
import com.veldanix.launcher.util.WeatherPrefs;
import com.veldanix.launcher.weather.Channel;
import com.veldanix.launcher.weather.FeedLoader;
import com.veldanix.launcher.weather.ListCapacities;

public class WeatherService extends IntentService {

	public WeatherService() {
		super("WeatherService");
	}

	@Override
	protected void onHandleIntent(Intent intent) {
		if (intent != null) {
			if (NetworkUtils.isNetworkAvailable(this)) {
				loadWeather();
			}
		}
	}

	/**
	 * Builds the forecast URL from the woeid and unit, so woeid 12345 in Celsius ends with
	 * "?w=12345&u=c". A null unit makes the switch throw NullPointerException.
	 */
	private String buildWeatherUrl(String woeid,
			TemperatureUnit unit) {
		final String WEATHER_URL = "http://weather.yahooapis.com/forecastrss";
		final String QUERY_WOEID = "w";
		final String QUERY_UNIT = "u";

		StringBuilder builder = new StringBuilder(WEATHER_URL);
		builder.append('?').append(QUERY_WOEID).append('=').append(woeid);
		builder.append('&').append(QUERY_UNIT).append('=');
		switch (unit) {
		case FAHRENHEIT:
			builder.append('f');
			break;
		case CELSIUS:
			builder.append('c');
			break;
		}
		return builder.toString();
	}

	public static void start(Context context) {
		Intent intent = new Intent(context, WeatherService.class);
		context.startService(intent);
	}

	private void loadWeather() {
		WeatherPrefs prefs = new WeatherPrefs(this);
		String woeid = prefs.getWoeid();
		
		// A failed lookup is only logged. woeid then stays empty, so the fetch below is skipped
		// and false is broadcast.
		try {
			Log.d("WeatherService", "woeid is empty?" + TextUtils.isEmpty(woeid));
			// retrieve woeid of default from network
			if (TextUtils.isEmpty(woeid)) {
				Log.d("WeatherService", "woeid doesn't exist, retrieve it by IP");
				woeid = WeatherApi.lookupWoeidByIp();
				// Saving the woeid means the IP lookup runs only until a woeid is stored.
				prefs.setWoeid(woeid);
			}
		} catch (Exception e) {
			Log.e("WeatherService", e.getMessage(), e);
		}
		
		boolean success = false;
		try {
			// With an empty woeid nothing is fetched and success stays false.
			if (!TextUtils.isEmpty(woeid)) {
				String url = buildWeatherUrl(woeid,	TemperatureUnit.CELSIUS);
				Log.d("WeatherService", "start to load weather, url="  + url);
				FeedLoader loader = new FeedLoader(HttpClient.getInstance(), new ListCapacities());
				Channel channel = loader.load(url);
				MyApplication app = (MyApplication) getApplicationContext();
				app.setWeatherChannel(channel);
				success = true;
			}
		} catch (Exception e) {
			Log.e("WeatherService", e.getMessage(), e);
		} finally {
			Intent intent = new Intent("com.veldanix.launcher.action.WEATHER");
			intent.putExtra("com.veldanix.launcher.extra.FLAG", success);
			sendBroadcast(intent);
		}
	}
}
