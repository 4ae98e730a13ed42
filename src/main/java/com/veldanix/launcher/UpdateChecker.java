/*
 * On its own thread, asks the update server whether a newer launcher exists, sending the installed
 * version name, and parses the JSON reply into the activity's updateInfo with Gson. It sends
 * message 3 to the activity's handler only when the reply flags an update and its version code is
 * higher than the installed one. Any failure sets updateInfo to null and logs a warning.
 */
package com.veldanix.launcher;

import android.content.pm.PackageInfo;
import android.util.Log;

import com.veldanix.launcher.net.HttpClient;
import com.veldanix.launcher.bean.json.UpdateInfo;
import com.google.gson.Gson;

class UpdateChecker extends Thread {
    final LauncherActivity activity;

    UpdateChecker(LauncherActivity launcherActivity) {
        activity = launcherActivity;
    }

    @Override
    public void run() {
        try {
            PackageInfo packageInfo = activity.getPackageManager().getPackageInfo(activity.getPackageName(), 0);
            String url = "https://update.example/api/upgrade/launcher/upgrade_mx_haiwai_korea.php?audience=public&cver="
                    + packageInfo.versionName;
            Log.d("LauncherActivity", "update url: " + url);
            String response = HttpClient.request(url, "GET");
            activity.updateInfo = new Gson().fromJson(response, UpdateInfo.class);
            if (activity.updateInfo != null && activity.updateInfo.isIsupdate()
                    && activity.updateInfo.getVercode() > packageInfo.versionCode) {
                activity.handler.sendMessage(activity.handler.obtainMessage(3));
            }
        } catch (Exception e) {
            activity.updateInfo = null;
            Log.w("LauncherActivity", "get update info error");
        }
    }
}
