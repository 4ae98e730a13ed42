/*
 * Downloads an APK from a URL on a background thread and hands it to the package installer when
 * done. The constructor builds a cancelable progress dialog whose cancel listener cancels this
 * task. onPreExecute shows the dialog, and doInBackground streams the response into a file under
 * the app's files directory while publishing percentages. onPostExecute dismisses the dialog and
 * either installs the file or shows a toast with the error. The result string doubles as status:
 * null means success, any other value describes the error, and apkFile carries the path from the
 * background step to the UI step.
 */
package com.veldanix.launcher;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.PowerManager;
import android.util.Log;
import android.widget.Toast;

import com.veldanix.amlogic_launcher2.R;
import com.veldanix.launcher.util.LauncherUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * APK download task.
 */
class ApkDownloadTask extends AsyncTask<String, Integer, String> {
    final LauncherActivity activity;

    private Context context;

    private ProgressDialog progressDialog;

    private File apkFile;

    public ApkDownloadTask(LauncherActivity activity, Context context) {
        this.activity = activity;
        this.context = context;

        // The dialog starts indeterminate because the content length is unknown until the server
        // answers; onProgressUpdate later switches it to a 0–100 bar.
        progressDialog = new ProgressDialog(activity);
        progressDialog.setMessage(this.context.getString(R.string.update_downloading));
        progressDialog.setIndeterminate(true);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        progressDialog.setCancelable(true);
        progressDialog.setOnCancelListener(new DownloadCancelListener(this));
    }

    /**
     * Installs apk file.
     */
    private void installApk() {
        // ACTION_VIEW with the package-archive MIME type opens the system installer; the NEW_TASK
        // flag lets the intent start from whatever context was passed in.
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(Uri.fromFile(apkFile), "application/vnd.android.package-archive");
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        LauncherUtils.startActivitySafely(context, intent);
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        progressDialog.show();
    }

    @Override
    protected String doInBackground(String... params) {
        PowerManager pm = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
        // A partial wake lock keeps the CPU running while the screen may sleep; it is released in
        // the finally block on every exit path, early returns included.
        PowerManager.WakeLock wl = pm.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, getClass().getName());
        wl.acquire();

        InputStream input = null;
        OutputStream output = null;
        HttpURLConnection connection = null;

        try {
            URL url = new URL(params[0]);
            connection = (HttpURLConnection) url.openConnection();
            connection.connect();

            // expect HTTP 200 OK, so we don't mistakenly save error report
            // instead of the file
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                // Returning here still runs the finally block, so the connection is disconnected
                // and the wake lock released.
                return "Server returned HTTP " + connection.getResponseCode()
                        + " " + connection.getResponseMessage();
            }

            // this will be useful to display download percentage
            // might be -1: server did not report the length
            int fileLength = connection.getContentLength();

            // download the file
            // In the app's own files, which other apps cannot write; the installer only reads it.
            apkFile = new File(context.getFilesDir(), "app.apk");

            Log.d("LauncherActivity", "download path: " + apkFile.getAbsolutePath());
            input = connection.getInputStream();
            output = new FileOutputStream(apkFile);

            byte data[] = new byte[4096];
            long total = 0;
            int count;
            while ((count = input.read(data)) != -1) {
                // allow canceling with back button
                if (isCancelled()) {
                    // A cancelled task returns null, but AsyncTask then calls onCancelled instead
                    // of onPostExecute, so nothing is installed.
                    return null;
                }
                total += count;
                // publishing the progress....
                if (fileLength > 0) { // only if total length is known
                    // Example: total 2048 of fileLength 8192 gives 2048*100/8192 = 25; total is a
                    // long, so the product does not overflow on large files before the division.
                    publishProgress((int) (total * 100 / fileLength));
                }
                output.write(data, 0, count);
            }
            // Made world-readable so the installer, running in another process, can open the file.
            apkFile.setReadable(true, false);
        } catch (Exception e) {
            Log.e("LauncherActivity", "download error", e);
            // The exception text becomes the result that onPostExecute shows in the error toast.
            return e.toString();
        } finally {
            // Close errors are swallowed so that disconnect and wake lock release below still run.
            try {
                if (output != null) {
                    output.close();
                }
                if (input != null) {
                    input.close();
                }
            } catch (IOException ignored) {
            }

            if (connection != null) {
                connection.disconnect();
            }
            wl.release();
        }
        return null;
    }

    @Override
    protected void onProgressUpdate(Integer... progress) {
        super.onProgressUpdate(progress);
        // if we get here, length is known, now set indeterminate to false
        progressDialog.setIndeterminate(false);
        progressDialog.setMax(100);
        progressDialog.setProgress(progress[0]);
    }

    @Override
    protected void onPostExecute(String result) {
        progressDialog.dismiss();
        if (result != null) {
            // The error string is formatted into the download_error resource.
            Toast.makeText(context, context.getString(R.string.download_error, result), Toast.LENGTH_LONG).show();
        } else {
            installApk();
        }
    }
}
