/*
 * Handles the editor action of the city input by moving focus to the OK button and hiding the soft
 * keyboard.
 */
package com.veldanix.launcher;

import android.content.Context;
import android.util.Log;
import android.view.KeyEvent;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

class WeatherEditorActionListener implements TextView.OnEditorActionListener {
    private static final String TAG = "WeatherActivity";
    final WeatherActivity activity;

    WeatherEditorActionListener(WeatherActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        Log.d(TAG, "onEditorAction");
        activity.okButton.requestFocus();

        InputMethodManager inputManager = (InputMethodManager) activity
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        // The city input's window token tells the input method manager which window's keyboard to
        // hide.
        inputManager.hideSoftInputFromWindow(activity.cityInput.getWindowToken(), 0);
        // Returning false leaves the action unconsumed, so the editor's default handling still
        // runs.
        return false;
    }
}
