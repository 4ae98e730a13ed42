/*
 * Looks up a city name off the main thread, stores the first matching location on the activity's
 * positioning helper and then requests the weather. A cancelable, indeterminate progress dialog is
 * shown in onPreExecute. It is dismissed in onPostExecute, which also shows a toast when no
 * location was set. Because the class uses raw AsyncTask types, doInBackground and onPostExecute
 * cast to Void[] and Boolean and hand off to the typed helpers.
 */
package com.veldanix.launcher;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;
import android.widget.Toast;

import com.veldanix.amlogic_launcher2.R;
import com.veldanix.launcher.util.WeatherApi;

import java.util.ArrayList;

class LocationLookupTask extends AsyncTask {
	private static final String TAG = "WeatherActivity";
	final WeatherActivity activity;
	private Context context;
	private String query;
	private ProgressDialog progressDialog;

	public LocationLookupTask(WeatherActivity activity, Context context,
			String query) {
		super();
		this.activity = activity;
		this.context = context;
		this.query = query;
		// The dialog is built up front with the given context, so onPreExecute only has to show
		// it.
		this.progressDialog = new ProgressDialog(context);
		this.progressDialog.setMessage(activity
				.getString(R.string.location_progress));
		this.progressDialog.setIndeterminate(true);
		this.progressDialog.setCancelable(true);
	}

	protected Boolean lookupLocation(Void... param) {
		Boolean found = false;
		try {
			ArrayList<String> locations = WeatherApi.queryWoeids(query);
			// Only the first match is used. A null or empty result leaves the location unchanged
			// and returns false.
			if (locations != null && !locations.isEmpty()) {
				activity.prefs.setWoeid(locations.get(0));
				activity.loadWeather();
				found = true;
			}
		} catch (Exception e) {
			// Any exception from the query is logged and counted as failure, so showResult still
			// runs and shows the failure toast.
			Log.e(TAG, "error to set location", e);
		}
		return found;
	}

	protected void showResult(Boolean found) {
		progressDialog.dismiss();
		if (!found) {
			Toast.makeText(context,
					activity.getString(R.string.location_failed),
					Toast.LENGTH_SHORT).show();
		}
	}

	@Override
	protected Object doInBackground(Object... params) {
		return lookupLocation((Void[]) params);
	}

	@Override
	protected void onPostExecute(Object result) {
		showResult((Boolean) result);
	}

	@Override
	protected void onPreExecute() {
		progressDialog.show();
	}
}
