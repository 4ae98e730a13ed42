/*
 * Cancels the download task when its progress dialog is cancelled, for example with the back
 * button.
 */
package com.veldanix.launcher;

import android.content.DialogInterface;

/**
 * Simple download cancel listener.
 */
class DownloadCancelListener implements DialogInterface.OnCancelListener {
    final ApkDownloadTask task;

    DownloadCancelListener(ApkDownloadTask task) {
        this.task = task;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        // Passing true interrupts the worker thread; the download loop also polls isCancelled
        // between reads.
        task.cancel(true);
    }
}
