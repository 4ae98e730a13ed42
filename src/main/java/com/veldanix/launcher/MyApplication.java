/*
 * Keeps the current weather and news Channel objects on the Application instance, so any component
 * of the process can read or replace them through these getters and setters. They live in memory
 * only and start as null.
 */
package com.veldanix.launcher;

import android.app.Application;
import android.util.Log;

import com.veldanix.launcher.weather.Channel;

public class MyApplication extends Application {

    private Channel weatherChannel;
    private Channel newsChannel;

    public Channel getWeatherChannel() {
        return weatherChannel;
    }

    public void setWeatherChannel(Channel weatherChannel) {
        this.weatherChannel = weatherChannel;
    }

    public Channel getNewsChannel() {
        return newsChannel;
    }

    public void setNewsChannel(Channel newsChannel) {
        this.newsChannel = newsChannel;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        Log.d("MyApplication", "onCreate");
    }
}
