/*
 * Handles each news result. A channel goes to the home fragment, and any queued retry, handler
 * message 2, is removed. A null result queues that retry for one minute later.
 */
package com.veldanix.launcher;

import android.content.Context;
import android.text.format.DateUtils;
import android.util.Log;

import com.veldanix.launcher.service.NewsReceiver;
import com.veldanix.launcher.weather.Channel;

class NewsCallback extends NewsReceiver {
    final LauncherActivity activity;

    NewsCallback(LauncherActivity launcherActivity, Context context) {
        super(context);
        activity = launcherActivity;
    }

    @Override
    public void onNewsUpdated(Channel channel) {
        Log.d("LauncherActivity", "onNewsRetrieved");
        if (channel != null) {
            activity.homeFragment.updateNews(channel);
            activity.handler.removeMessages(2);
        } else if (activity.newsRetryCount < 3) {
            activity.newsRetryCount++;
            Log.d("LauncherActivity", "newsList is null, retrieve it again after 1 minutes");
            activity.handler.sendEmptyMessageDelayed(2, DateUtils.MINUTE_IN_MILLIS);
        }
    }
}
