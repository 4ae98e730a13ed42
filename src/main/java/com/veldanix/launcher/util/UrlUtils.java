/*
 * Turns UrlParams into "key=value&key=value" query strings with URL-encoded keys and values. The
 * two builders differ in which charset they use and how they treat null values.
 */
package com.veldanix.launcher.util;

import android.util.Log;

import com.veldanix.launcher.net.UrlParams;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public class UrlUtils {
	private static char[] alphabet = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789+/"
			.toCharArray();
	private static byte[] decodeTable = new byte[256];

	/**
	 * Uses the default-charset URLEncoder.encode. A null value is logged and its pair left out,
	 * but the separator is still added, so a, null, c gives "a=1&&c=3".
	 */
	public static String buildQueryString(UrlParams params) {
		if (params != null) {
			StringBuilder sb = new StringBuilder();
			boolean first = true;
			for (int i = 0; i < params.size(); i++) {
				if (first) {
					first = false;
				} else {
					sb.append("&");
				}
				String key = params.getKey(i);
				if (params.getValue(key) == null) {
					Log.i("encodeUrl", "key:" + key + " 's value is null");
				} else {
					sb.append(URLEncoder.encode(params.getKey(i))).append("=");
					sb.append(URLEncoder.encode(params.getValue(i)));
				}
			}
			return sb.toString();
		}
		return "";
	}

	/**
	 * Encodes as UTF-8. Null or empty params give "", and a pair with a null value is left out.
	 * count decides whether an "&" separator is needed before the next pair.
	 */
	public static String buildEncodedQuery(UrlParams params) {
		if (params != null && !isEmpty(params)) {
			StringBuilder sb = new StringBuilder();
			int count = 0;
			for (int i = 0; i < params.size(); i++) {
				String key = params.getKey(i);
				if (params.getValue(key) == null) {
					continue;
				}
				if (count != 0) {
					sb.append("&");
				}
				try {
					sb.append(URLEncoder.encode(key, "UTF-8")).append("=")
							.append(URLEncoder.encode(params.getValue(key), "UTF-8"));
				} catch (UnsupportedEncodingException e) {
					// ignore exception
				}
				count++;
			}
			return sb.toString();
		}
		return "";
	}

	private static boolean isEmpty(UrlParams params) {
		return params == null || params.size() == 0;
	}
}
