/*
 * Opens WeatherActivity when the weather button is clicked. The fragment's activity serves as the
 * context for both the intent and LauncherUtils.startActivitySafely.
 */
package com.veldanix.launcher;

import android.content.Intent;
import android.view.View;

import com.veldanix.launcher.util.LauncherUtils;

class WeatherButtonClickListener implements View.OnClickListener {
    final HomeFragment fragment;

    WeatherButtonClickListener(HomeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        LauncherUtils.startActivitySafely(fragment.getActivity(),
                new Intent(fragment.getActivity(), WeatherActivity.class));
    }
}
