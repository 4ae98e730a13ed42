/*
 * Lets the user tick which launchable apps should appear as home shortcuts. onCreate creates prefs
 * before calling loadAppInfos, since that method reads the saved selections, and then fills the
 * grid. On pause the ticked packages are written back and a CUSTOM_APPS_CHANGE broadcast goes out.
 * A package-change receiver stays registered from onCreate to onDestroy.
 */
package com.veldanix.launcher;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.widget.GridView;

import com.veldanix.amlogic_launcher2.R;
import com.veldanix.launcher.bean.CheckableAppInfo;
import com.veldanix.launcher.util.LauncherUtils;
import com.veldanix.launcher.util.WeatherPrefs;

import java.util.ArrayList;
import java.util.List;

public class CustomAppsActivity extends Activity {

	private GridView gridView = null;
	/**
	 * Package-private so other classes in this package can reach the list and adapter.
	 */
	List<CheckableAppInfo> appInfos;
	AppListAdapter adapter;
	private WeatherPrefs prefs;
	
	private PackageChangeReceiver receiver;
	
	public CustomAppsActivity(){
		super();
		// Created in the constructor so register in onCreate and unregister in onDestroy always
		// find an instance.
		receiver = new CustomAppsRefresher(this, this);
	}
	
	final List<CheckableAppInfo> loadAppInfos(){
		List<ResolveInfo> resolveInfos = LauncherUtils.getLaunchableApps(this, true);
		
		List<String> selections = prefs.getSelections();
		PackageManager pm = getPackageManager();
		List<CheckableAppInfo> list = new ArrayList<CheckableAppInfo>();
		for(ResolveInfo info:resolveInfos){
			// An entry starts checked when its package is among the saved selections; with saved
			// [a.b], every launchable activity of a.b is checked.
			list.add(new CheckableAppInfo(
					info.activityInfo.applicationInfo.packageName,
					info.activityInfo.name, 
					info.loadIcon(pm), 
					info.loadLabel(pm), 
					selections.contains(info.activityInfo.packageName)));
		}
		return list;
	}
	
	/**
	 * Replaces the stored selections with the checked entries in grid order and always returns
	 * true. If nothing is checked it stores an empty list, and two checked activities of one
	 * package add its name twice.
	 */
	public boolean saveSelectedPackages(){
		ArrayList<String> pkgs = new ArrayList<String>();
		for(CheckableAppInfo info:appInfos){
			if(info.isChecked()){
				pkgs.add(info.getPackageName());
			}
		}
		
		Log.d("CustomAppsActivity", "save pkgs: "+pkgs);
		
		prefs.setSelections(pkgs);
		return true;
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Log.i("CustomAppsActivity", "onCreate");
		setContentView(R.layout.activity_custom_apps);
		prefs = new WeatherPrefs(this);
		
		appInfos = loadAppInfos();
		adapter = new AppListAdapter(this, appInfos);
		gridView = (GridView) findViewById(R.id.grid_add_apps);
		gridView.setAdapter(adapter);
		gridView.setSelector(new ColorDrawable(Color.TRANSPARENT));
		gridView.setOnItemClickListener(new CustomAppsItemClickListener(this));
		
		receiver.register();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		Log.i("CustomAppsActivity", "onDestroy");
		if(appInfos!= null){
			appInfos.clear();
			appInfos = null;
		}
		receiver.unregister();
		
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		Log.d("CustomAppsActivity", "keyCode="+keyCode);
		
		// The menu key is consumed on this screen
		if(keyCode == KeyEvent.KEYCODE_MENU) return true;
		
		return super.onKeyDown(keyCode, event);
	}



	@Override
	protected void onPause() {
		super.onPause();
		Log.i("CustomAppsActivity", "onPause");
		// Saving before the broadcast means anything reacting to it reads the new selections.
		saveSelectedPackages();
		Intent intent = new Intent("com.veldanix.launcher.action.CUSTOM_APPS_CHANGE");
		sendBroadcast(intent);
		setResult(RESULT_OK);
	}
}
