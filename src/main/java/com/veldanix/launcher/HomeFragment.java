/*
 * Shows the home panel: clock and date, weather and news taken from Channel data, and a grid of
 * app shortcuts. onAttach creates the prefs and date formats, and onCreateView binds the views and
 * builds the shortcut list and its ScalableAdapter. onActivityCreated then draws the first time,
 * and the public update and refresh methods assume all those steps have run. Dated news items are
 * handed to a HomeTipDisplay, which is stopped before it is replaced and when the fragment is
 * destroyed.
 */
package com.veldanix.launcher;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.veldanix.amlogic_launcher2.R;
import com.veldanix.launcher.bean.AppInfo;
import com.veldanix.launcher.util.LauncherUtils;
import com.veldanix.launcher.util.WeatherPrefs;
import com.veldanix.launcher.weather.Channel;
import com.veldanix.launcher.weather.CityInfo;
import com.veldanix.launcher.weather.Item;
import com.veldanix.launcher.weather.WeatherInfo;

import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

public class HomeFragment extends Fragment {
	
	private TextView weatherInfo;
	private ImageView weatherIcon;
	
	private TextView timeView;
	private TextView dateView;
	private TextView cityView;
	
	private TextView rssTitleView;
	TextView newsContent;
	TextView newsDescription;
	
	private WeatherPrefs  prefs;
	
	private TipRotator tipRotator;
	
	private DateFormat dateFormat;
	private DateFormat timeFormat;
	
	private View newsLayout;
	private View weatherLayout;
	
	GridView shortcutGrid;
	ScalableAdapter<AppInfo> shortcutAdapter;
	/**
	 * The same list object the adapter holds, so loadShortcuts clears and refills it rather than
	 * replacing it.
	 */
	List<AppInfo> appInfos;

	/**
	 * Kept so refreshShortcuts can find the add entry's position after a reload.
	 */
	private AppInfo addEntry;
	
	private AdapterView.OnItemClickListener shortcutClickListener;
	private AdapterView.OnItemSelectedListener shortcutSelectListener;
	private View.OnFocusChangeListener shortcutFocusListener;
	
	private View.OnClickListener newsClickListener;
	
	public HomeFragment(){
		super();
		shortcutClickListener = new HomeShortcutClickListener(this);
		shortcutSelectListener = new HomeShortcutSelectedListener(this);
		shortcutFocusListener = new HomeShortcutFocusListener(this);
		
		newsClickListener = new NewsClickListener(this);
	}
	
	private int weatherIconResId(int code){
		// Looks up a drawable whose name is built from the code, e.g. code 32 gives w_32;
		// getIdentifier returns 0 when no such drawable exists.
		return getResources().getIdentifier("w_"+code, "drawable", getActivity().getPackageName());
	}
	
	private String formatTemperature(int temperature){
		// E.g. 21 becomes 21 followed by the str_tem string.
		StringBuilder sb = new StringBuilder(String.valueOf(temperature));
		sb.append(getString(R.string.str_tem));
		return sb.toString();
	}
	
	
	// Selected and permanent apps, followed by the entry that opens CustomAppsActivity
	private void loadShortcuts(){
		List<ResolveInfo> resolveInfos = LauncherUtils.getLaunchableApps(getActivity());
		
		List<String> selections = prefs.getSelections();
		// Permanent packages are appended so those apps are always shown; grid order follows the
		// launchable-app list, not this list.
		selections.addAll(Arrays.asList(getActivity().getResources().getStringArray(R.array.permanent_packages)));
		
		if(appInfos == null){
			appInfos = new ArrayList<AppInfo>();
		}else{
			appInfos.clear();
		}
		PackageManager pm = getActivity().getPackageManager();
		
		AppInfo appInfo;
		for(ResolveInfo info:resolveInfos){
			// Each launchable activity of a matching package gets its own entry.
			if(selections.contains(info.activityInfo.packageName)){
				appInfo = new AppInfo(
						info.activityInfo.applicationInfo.packageName, 
						info.activityInfo.name, 
						info.loadIcon(pm),
						info.loadLabel(pm));
				
				appInfos.add(appInfo);
			}
		}
		// Rebuilt on every load and always appended last, so it stays at the end of the grid.
		addEntry = new AppInfo(new Intent(getActivity(), CustomAppsActivity.class), getResources().getDrawable(R.drawable.item_img_add), getString(R.string.str_add));
		appInfos.add(addEntry);
	}
	
	
	final void openNews(){
		// Does nothing until updateNews has started a rotator. After that it opens the current
		// tip's link in a new task and shows a toast if no activity could be started.
		if(tipRotator != null){
			Intent intent = new Intent(Intent.ACTION_VIEW, tipRotator.currentTip().getLink());
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			if (!LauncherUtils.startActivitySafely(getActivity(), intent)) {
                Toast.makeText(getActivity(), getString(R.string.news_view_tip), Toast.LENGTH_SHORT).show();
            }
		}
	}
	
	public void refreshShortcuts(){
		Log.d("HomeFragment", "refreshShortcuts, shortcut grid has focus="+shortcutGrid.hasFocus());
		
		loadShortcuts();
		// With focus, the grid is refreshed and the selection moves to the add entry, e.g. index 4
		// when four apps are shown. Without focus, the adapter's selected position is set to -1
		// instead.
		if(shortcutGrid.hasFocus()){
			shortcutAdapter.notifyDataSetChanged();
			
			shortcutGrid.setSelection(appInfos.indexOf(addEntry));
		}else{
			shortcutAdapter.setSelectedPosition(-1);
		}
	}
	
	public void initDateFormats(Context context) {
		dateFormat = DateFormat.getDateInstance(DateFormat.FULL);      
	    // The time format follows the device's 12- or 24-hour setting, while the date uses the
	    // locale's full style.
	    timeFormat = android.text.format.DateFormat.getTimeFormat(context);
	}

	public void updateWeather(Channel data) {
		if(data == null) return;
		 
		CityInfo location = data.getLocation();
		if(location != null){
			cityView.setText(location.getCity());
		}
		 
		// Only the first item's weather is shown; a channel without items shows none.
		if(data.getItems().isEmpty()) return;
		Item item = data.getItems().get(0);
		WeatherInfo weather = item.getWeather();
		if(weather != null){
			weatherInfo.setText(new StringBuilder(String.valueOf(weather.getText()))
	 								.append("  ")
	 								.append(formatTemperature(weather.getTemperature()))
	 								.toString());
			 
			weatherIcon.setImageResource(weatherIconResId(weather.getCode()));
		}
	}


	public void refreshTime() {
		Calendar calendar = Calendar.getInstance();
		
		dateView.setText(dateFormat.format(calendar.getTime()));
		timeView.setText(timeFormat.format(calendar.getTime()));
	}
	

	public void updateNews(Channel data) {
		if(data == null || data.getItems().size() <= 0){
			return;
		}
		
		// Only items with a publication date are rotated; e.g. 10 items with 3 undated leave 7.
		ArrayList<Item> datedItems = new ArrayList<Item>();
		for(Item item:data.getItems()){
			if(item.getPubDate() != null){
				datedItems.add(item);
			}
		}
		 
		// The feed title is shown even when no dated items remain, and in that case the old
		// rotator keeps running.
		rssTitleView.setText(data.getTitle());
		
		Log.d("HomeFragment", "news count="+datedItems.size());
		
		if(datedItems.size() == 0){
			return;
		}
		
		if(tipRotator != null){
			// Stopped before replacement so two rotators never drive the news views at once.
			tipRotator.stop();
		}
		
		tipRotator = new HomeTipDisplay(this, getActivity(), newsLayout, datedItems);
		tipRotator.start();
	}

	
	

	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Needs dateFormat from onAttach and the views from onCreateView, both of which run
		// earlier.
		refreshTime();
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		Log.i("HomeFragment", "onAttach");
		prefs = new WeatherPrefs(activity);
		initDateFormats(activity);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View mainView = inflater.inflate(R.layout.fragment_home, container, false);
		
		weatherInfo = (TextView)mainView.findViewById(R.id.weather_info);
		weatherInfo.setSelected(true);
		weatherIcon = (ImageView)mainView.findViewById(R.id.weather_icon);
		
		timeView = (TextView)mainView.findViewById(R.id.time);
		timeView.setTypeface(Typeface.createFromAsset(getActivity().getAssets(), "fonts/time.ttf"));
		dateView = (TextView)mainView.findViewById(R.id.date_view);
		cityView = (TextView)mainView.findViewById(R.id.city);
		
		rssTitleView = (TextView)mainView.findViewById(R.id.rss_title);
		newsContent = (TextView)mainView.findViewById(R.id.news_content);
		newsContent.setSelected(true);
		newsDescription = (TextView)mainView.findViewById(R.id.news_description);
		
		
		weatherLayout = mainView.findViewById(R.id.weather_layout);
		weatherLayout.setOnClickListener(new WeatherButtonClickListener(this));
		newsLayout = mainView.findViewById(R.id.news_layout);
		newsLayout.setOnClickListener(newsClickListener);
		
		// Filled before the adapter is built so it starts with the full list, add entry included.
		loadShortcuts();
		shortcutAdapter = new ScalableAdapter<AppInfo>(getActivity(), appInfos, -1, R.layout.list_item_shortcut, R.id.icon_layout, R.id.icon, R.id.text);
		shortcutGrid = (GridView)mainView.findViewById(R.id.grid_custom_apps);
		shortcutGrid.setAdapter(shortcutAdapter);
		shortcutGrid.setOnItemClickListener(shortcutClickListener);
		shortcutGrid.setSelector(new ColorDrawable(Color.TRANSPARENT));
		shortcutGrid.setOnItemSelectedListener(shortcutSelectListener);
		shortcutGrid.setOnFocusChangeListener(shortcutFocusListener);
		
		return mainView;
	}


	@Override
	public void onDestroy() {
		super.onDestroy();
		
		if(tipRotator != null){
			// Stopping here ends the rotation when the fragment is destroyed.
			tipRotator.stop();
			tipRotator = null;
		}
	}

	@Override
	public void onDetach() {
		super.onDetach();
		if(appInfos != null){
			appInfos.clear();
			appInfos = null;
		}
		
		Log.i("HomeFragment", "onDetach");
	}

	
}
