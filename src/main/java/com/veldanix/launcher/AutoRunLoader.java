/*
 * Runs on its own thread to read auto-start entries from a settings content provider and launch
 * each one that is switched on. Each row gives a switch value, a package name and a class name.
 * Only rows whose switch is "1" and whose two names are non-empty become an AppInfo, whose intent
 * is then started. Any exception ends the scan and is logged, and the cursor is closed in every
 * case.
 */
package com.veldanix.launcher;

import android.database.Cursor;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;

import com.veldanix.launcher.bean.AppInfo;
import com.veldanix.launcher.util.LauncherUtils;

class AutoRunLoader extends Thread {
    final LauncherActivity activity;

    AutoRunLoader(LauncherActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        Uri uri = Uri.parse("content://com.veldanix.settings.util.AutoRunProvider/autoruns");
        Cursor cursor = null;
        try {
            cursor = activity.getContentResolver()
                    .query(uri, new String[]{"_id", "switch", "pagename", "classname"}, null, null, null);
            int switchIndex = cursor.getColumnIndex("switch");
            int packageIndex = cursor.getColumnIndex("pagename");
            int classIndex = cursor.getColumnIndex("classname");
            while (cursor != null && cursor.moveToNext()) {
                String switchValue = cursor.getString(switchIndex);
                String packageName = cursor.getString(packageIndex);
                String className = cursor.getString(classIndex);
                Log.d("LauncherActivity", "auto start application:　switch=" + switchValue + ", package=" + packageName
                        + ", class=" + className);
                // Rows with any other switch value, or with a missing package or class, are
                // skipped and the loop goes on to the next row.
                if ("1".equals(switchValue) && !TextUtils.isEmpty(packageName) && !TextUtils.isEmpty(className)) {
                    AppInfo appInfo = new AppInfo(packageName, className, null, null);
                    LauncherUtils.startActivitySafely(activity, appInfo.getIntent());
                }
            }
        } catch (Exception e) {
            Log.d("LauncherActivity", e.getMessage(), e);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }
}
