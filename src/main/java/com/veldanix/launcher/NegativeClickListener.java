/*
 * Passes the dialog's negative button press to the ResultDialog's listener, handing over the
 * ResultDialog rather than the platform's DialogInterface.
 */
package com.veldanix.launcher;

import android.content.DialogInterface;

class NegativeClickListener implements DialogInterface.OnClickListener {
    final ResultDialog dialog;

    NegativeClickListener(ResultDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        this.dialog.listener.onNegative(this.dialog);
    }
}
