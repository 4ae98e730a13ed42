/*
 * Dispatches launcher messages on the handler's thread by what code. Code 1 loads weather, 2 loads
 * news and 3 shows the update notice. Code 4 feeds one key into the shortcut key buffer and 5
 * clears that buffer. The buffer and the shortcutKeys map live on the activity and are matched by
 * prefix here.
 */
package com.veldanix.launcher;

import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.veldanix.amlogic_launcher2.R;
import com.veldanix.launcher.util.LauncherUtils;

/**
 * Handler for launcher messages: weather, news, update notice and shortcut keys.
 */
class LauncherHandler extends Handler {
    final LauncherActivity activity;

    LauncherHandler(LauncherActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 1:
                activity.loadWeather();
                break;

            case 2:
                activity.loadNews();
                break;

            case 3:
                // Skipped when the activity holds no update info.
                if (activity.updateInfo != null) {
                    activity.showNoticeDialog(LauncherActivity.DLG_DOWNLOAD_UPDATES, activity.getString(R.string.update_new), activity.updateInfo.getInfo());
                }
                break;

            case 4:
                activity.keyBuffer += String.valueOf(msg.obj);
                Log.d("LauncherActivity", "shortcut keys: " + activity.keyBuffer);

                boolean result = false;
                // Example: with keys "12" and "34", input "1" is a prefix of "12" and is kept, and
                // a following "2" matches exactly, launches that shortcut and resets the buffer;
                // input "15" matches no key, so the whole buffer, the new key included, is
                // dropped.
                for (String key : activity.shortcutKeys.keySet()) {
                    if (key.startsWith(activity.keyBuffer)) {
                        result = true;
                        break;
                    }
                }

                if (result) {
                    if (activity.shortcutKeys.containsKey(activity.keyBuffer)) {
                        Log.d("LauncherActivity", "start shortcut app");
                        LauncherUtils.startActivitySafely(activity, activity.shortcutKeys.get(activity.keyBuffer).getIntent());
                        activity.keyBuffer = "";
                    }
                } else {
                    activity.keyBuffer = "";
                }
                break;

            case 5:
                // Discards an unfinished key sequence.
                activity.keyBuffer = "";
                break;
        }
    }
}
