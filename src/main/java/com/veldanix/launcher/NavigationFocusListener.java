/*
 * Only logs whether the navigation container gained or lost focus. It changes no state and moves
 * no focus.
 */
package com.veldanix.launcher;

import android.util.Log;
import android.view.View;

class NavigationFocusListener implements View.OnFocusChangeListener {
    final LauncherActivity activity;

    NavigationFocusListener(LauncherActivity launcherActivity) {
        activity = launcherActivity;
    }

    @Override
    public void onFocusChange(View view, boolean hasFocus) {
        Log.d("LauncherActivity", "navigation has focus=" + hasFocus);
    }
}
