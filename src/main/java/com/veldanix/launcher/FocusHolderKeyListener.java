/*
 * Consumes every key event that reaches the focus-holder view, both presses and releases, and
 * moves focus to the navigation container instead. Returning true keeps the key from any other
 * handler.
 */
package com.veldanix.launcher;

import android.util.Log;
import android.view.KeyEvent;
import android.view.View;

class FocusHolderKeyListener implements View.OnKeyListener {
    final LauncherActivity activity;

    FocusHolderKeyListener(LauncherActivity launcherActivity) {
        activity = launcherActivity;
    }

    @Override
    public boolean onKey(View view, int keyCode, KeyEvent event) {
        Log.d("LauncherActivity", "focus holder onKey");
        activity.navigationContainer.requestFocus();
        return true;
    }
}
