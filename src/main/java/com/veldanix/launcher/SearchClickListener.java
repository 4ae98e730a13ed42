/*
 * Starts a background location lookup for the typed city name; an empty field does nothing.
 */
package com.veldanix.launcher;

import android.text.TextUtils;
import android.view.View;

class SearchClickListener implements View.OnClickListener {
    final WeatherActivity activity;

    SearchClickListener(WeatherActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        String cityName = activity.cityInput.getText().toString();
        if (!TextUtils.isEmpty(cityName)) {
            // A new task is created on each click, because an AsyncTask instance can only be
            // executed once.
            new LocationLookupTask(activity, activity, cityName).execute(new Void[0]);
        }
    }
}
