/*
 * Runs on the IntentService worker thread. When a network is available, it downloads a world-news
 * RSS feed, stores the parsed Channel on the application object, and broadcasts the NEWS action
 * with a success flag. Receivers read the channel back from the application object.
 */
package com.veldanix.launcher.service;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.veldanix.launcher.MyApplication;
import com.veldanix.launcher.net.HttpClient;
import com.veldanix.launcher.util.NetworkUtils;
import com.veldanix.launcher.weather.Channel;
import com.veldanix.launcher.weather.FeedLoader;
import com.veldanix.launcher.weather.ListCapacities;

public class NewsService extends IntentService {

	public NewsService() {
		super("NewsService");
	}

	@Override
	protected void onHandleIntent(Intent intent) {
		if (null != intent) {
			// With no network nothing is broadcast, so listeners get no callback at all.
			if (NetworkUtils.isNetworkAvailable(this)) {
				loadNews();
			}
		}
	}

	private void loadNews() {
		Log.d("NewsService", "start to load news");

		Intent intent = new Intent("com.veldanix.launcher.action.NEWS");
		boolean success = false;
		try {
			FeedLoader loader = new FeedLoader(HttpClient.getInstance(),
					new ListCapacities());
			Channel channel = loader.load("http://feeds.bbci.co.uk/news/world/rss.xml");
			MyApplication app = (MyApplication) getApplicationContext();
			app.setNewsChannel(channel);
			success = true;
		} catch (Exception e) {
			Log.e("NewsService", e.getMessage(), e);
		} finally {
			intent.putExtra("com.veldanix.launcher.extra.FLAG", success);
			sendBroadcast(intent);
		}
	}

	/**
	 * Each call queues another intent, and the IntentService handles them one at a time.
	 */
	public static void start(Context context) {
		Intent intent = new Intent(context, NewsService.class);
		context.startService(intent);
	}
}
