/*
 * Passes the dialog's positive button press to the ResultDialog's listener, handing over the
 * ResultDialog rather than the platform's DialogInterface.
 */
package com.veldanix.launcher;

import android.content.DialogInterface;

class PositiveClickListener implements DialogInterface.OnClickListener {
    final ResultDialog dialog;

    PositiveClickListener(ResultDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        this.dialog.listener.onPositive(this.dialog);
    }
}
