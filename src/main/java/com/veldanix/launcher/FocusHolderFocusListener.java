/*
 * Whenever the focus-holder view gains focus, passes it straight on to the activity's navigation
 * container. Losing focus does nothing.
 */
package com.veldanix.launcher;

import android.view.View;

class FocusHolderFocusListener implements View.OnFocusChangeListener {
    final LauncherActivity activity;

    FocusHolderFocusListener(LauncherActivity launcherActivity) {
        activity = launcherActivity;
    }

    @Override
    public void onFocusChange(View view, boolean hasFocus) {
        if (hasFocus) {
            activity.navigationContainer.requestFocus();
        }
    }
}
