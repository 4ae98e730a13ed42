/*
 * Delivers weather results from the WeatherReceiver base to the LauncherActivity's home fragment.
 * When no channel arrives, it schedules a retry through the activity's handler, at most three
 * times.
 */
package com.veldanix.launcher;

import android.content.Context;
import android.text.format.DateUtils;
import android.util.Log;

import com.veldanix.launcher.service.WeatherReceiver;
import com.veldanix.launcher.weather.Channel;

class HomeWeatherCallback extends WeatherReceiver {
    final LauncherActivity activity;

    HomeWeatherCallback(LauncherActivity launcherActivity, Context context) {
        super(context);
        activity = launcherActivity;
    }

    @Override
    public void onWeatherUpdated(Channel channel) {
        Log.d("LauncherActivity", "onWeatherRetrieved");
        if (channel != null) {
            activity.homeFragment.updateWeather(channel);
            // A channel has now been shown, so any pending retry (message 1) is cancelled.
            activity.handler.removeMessages(1);
        } else if (activity.weatherRetryCount < 3) {
            activity.weatherRetryCount++;
            Log.d("LauncherActivity", "weather is null, retrieve it again after 1 minutes");
            // Queues message 1 on the activity's handler for one minute later; the removal above
            // cancels it if a channel arrives first.
            activity.handler.sendEmptyMessageDelayed(1, DateUtils.MINUTE_IN_MILLIS);
        }
    }
}
