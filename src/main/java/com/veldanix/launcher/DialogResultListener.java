/*
 * Callback that receives the outcome of a dialog fragment as a positive or a negative choice.
 */
package com.veldanix.launcher;

import android.app.DialogFragment;

public interface DialogResultListener {
    public void onPositive(DialogFragment fragment);

    public void onNegative(DialogFragment fragment);
}
