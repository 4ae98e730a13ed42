/*
 * Wraps a private preference file that holds the chosen location id (woeid), a list of selections
 * stored as one slash-joined string, and an automatic-positioning flag. The single editor is
 * created once, and every setter commits synchronously through it.
 */
package com.veldanix.launcher.util;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.ArrayList;
import java.util.List;

public class WeatherPrefs {
	private SharedPreferences prefs = null;
	private SharedPreferences.Editor editor = null;

	public WeatherPrefs(Context context) {
		prefs = context.getSharedPreferences(
				"preferences", Context.MODE_PRIVATE);
		editor = prefs.edit();
	}

	/**
	 * Puts the delimiter only between tokens, never at the ends. An empty iterable gives "".
	 */
	private String join(CharSequence delimiter, Iterable<String> tokens) {
		StringBuilder sb = new StringBuilder();
		boolean firstTime = true;
		for (Object token : tokens) {
			if (firstTime) {
				firstTime = false;
			} else {
				sb.append(delimiter);
			}
			sb.append(token);
		}
		return sb.toString();
	}

	/**
	 * separators is treated as a regular expression. Limit -1 keeps trailing empty strings, so
	 * "a//b/" gives [a, "", b, ""]. Empty input returns an empty list rather than [""], so an
	 * empty list survives a save and reload.
	 */
	private static ArrayList<String> split(String str, String separators) {

		ArrayList<String> returnValues = new ArrayList<String>();

		if (str.length() == 0) {
			return returnValues;
		}

		String[] values = str.split(separators, -1);
		for (int i = 0; i < values.length; i++) {
			returnValues.add(values[i]);
		}

		return returnValues;
	}

	public List<String> getSelections() {
		String selections = prefs.getString("selections", "");

		// Selections must not contain "/", because join uses it as the separator.
		return split(selections, "/");
	}
	
	public void setWoeid(String woeid) {
		editor.putString("woeid", woeid);
		editor.commit();
	}

	public void setSelections(List<String> selections) {
		editor.putString("selections", join("/", selections));
		editor.commit();
	}

	public void setAutomaticPositioning(boolean automaticPositioning) {
		editor.putBoolean("automatic_positioning", automaticPositioning);
		editor.commit();
	}

	public boolean isAutomaticPositioning() {
		// Defaults to true when the flag was never stored.
		return prefs.getBoolean("automatic_positioning", true);
	}
	
	public String getWoeid() {
		// "" means no woeid has been stored yet; WeatherService checks for exactly this.
		return prefs.getString("woeid", "");
	}
}
