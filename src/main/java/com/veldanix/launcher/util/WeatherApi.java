/*
 * Resolves a location id (woeid) over HTTP. One call maps the caller's IP address to a city and
 * region through a geo-IP service, then sends that place text as a YQL query that returns matching
 * woeids. Every method is static, blocks on the network, and lets encoding and JSON exceptions
 * reach the caller; WeatherService calls these from its worker thread.
 */
package com.veldanix.launcher.util;

import android.util.Log;

import com.veldanix.launcher.net.HttpClient;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public abstract class WeatherApi {
	/**
	 * Returns the first woeid matched for the IP's city and region. An empty match list throws
	 * IndexOutOfBoundsException, and a response without cityName or regionName throws
	 * JSONException.
	 */
	public static String lookupWoeidByIp() throws UnsupportedEncodingException, JSONException {
		String url = String.format("http://api.ipinfodb.com/v3/ip-city/?key=%1$s&format=json",
				"YOUR_IPINFODB_API_KEY");
		String response = HttpClient.request(url, "GET");
		
		JSONObject json = new JSONObject(response);
		String city = json.getString("cityName");
		String region = json.getString("regionName");
		
		Log.d("WeatherUtils", "city: " + city + ", region: " + region);
		
		ArrayList<String> woeids = queryWoeidsByRegion(city, region);
		
		return woeids.get(0);
	}
	
	public static ArrayList<String> queryWoeids(String place) throws UnsupportedEncodingException,
			JSONException {
		// Locale.US keeps the formatting stable. The whole query is then URL-encoded as UTF-8
		// before being appended to the request.
		String query = String.format(Locale.US, "select woeid from geo.places where text=\"%1$s\"", place);
		String url = "http://query.yahooapis.com/v1/public/yql?format=json&q=" + URLEncoder.encode(query, "UTF-8"); 
		
		Log.d("WeatherUtils", "query woeid, url=" + url);

		String response = HttpClient.request(url, "GET");

		JSONObject jsonObject = new JSONObject(response);
		jsonObject = jsonObject.getJSONObject("query").getJSONObject("results");
		ArrayList<String> woeids;
		// "place" comes back as an array when several places match and as a single object when
		// only one does. getJSONArray throws on the object form, and the catch block reads that
		// object as a one-element list.
		try {
			JSONArray jsonArray = jsonObject.getJSONArray("place");
			woeids = new ArrayList<String>(jsonArray.length());
			for (int i = 0; i < jsonArray.length(); ++i) {
				woeids.add(jsonArray.getJSONObject(i).getString("woeid"));
			}
		} catch (Exception e) {
			woeids = new ArrayList<String>(1);
			woeids.add(jsonObject.getJSONObject("place").getString("woeid"));
		}

		Log.d("WeatherUtils", "woeids: " + woeids);
		return woeids;
	}
	
	public static ArrayList<String> queryWoeidsByRegion(String city, String region) throws UnsupportedEncodingException,
			JSONException {
		StringBuilder sb = new StringBuilder();
		// For example, "Paris" and "Ile-de-France" become the query text "Paris, Ile-de-France".
		sb.append(city).append(", ").append(region);
		return queryWoeids(sb.toString());
	}
}
