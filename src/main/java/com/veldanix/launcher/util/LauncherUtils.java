/*
 * Builds the list of apps the launcher shows. It queries the package manager for main/launcher
 * activities, drops packages named in resource arrays, optionally rewrites the label and icon of
 * listed packages, and sorts by display name. Two more helpers start an activity without crashing
 * when its target is missing and test whether a package is installed.
 */
package com.veldanix.launcher.util;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.util.Log;

import com.veldanix.amlogic_launcher2.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class LauncherUtils {
	public static ArrayList<ResolveInfo> getLaunchableApps(Context context) {
		return getLaunchableApps(context, false);
	}

	/**
	 * With forResolve true, packages from the permanent_packages array are hidden as well as the
	 * exclusive ones.
	 */
	public static ArrayList<ResolveInfo> getLaunchableApps(Context context,
			boolean forResolve) {
		Intent intent = new Intent(Intent.ACTION_MAIN);
		intent.addCategory(Intent.CATEGORY_LAUNCHER);

		PackageManager pm = context.getPackageManager();
		List<ResolveInfo> apps = pm.queryIntentActivities(intent, 0);

		List<String> exclusivePkgs = new ArrayList<String>();
		exclusivePkgs.addAll(Arrays.asList(context.getResources()
				.getStringArray(R.array.exclusive_packages)));
		if (forResolve) {
			exclusivePkgs.addAll(Arrays.asList(context.getResources()
					.getStringArray(R.array.permanent_packages)));
		}

		// Each resolve entry reads "package/label/icon" and is split at its first slash, so
		// "com.x/app_name/[original]" maps com.x to "app_name/[original]". Entries with no slash,
		// or with a slash first or last, are skipped.
		List<String> resolvePkgArray = Arrays.asList(context.getResources()
				.getStringArray(R.array.resolve_packages));
		Map<String, String> resolvePkgs = new HashMap<String, String>(
				resolvePkgArray.size());
		for (String pkg : resolvePkgArray) {
			int i = pkg.indexOf('/');
			if (i > 0 && i + 1 < pkg.length()) {
				resolvePkgs.put(pkg.substring(0, i), pkg.substring(i + 1));
			}
		}

		ArrayList<ResolveInfo> result = new ArrayList<ResolveInfo>();
		for (ResolveInfo app : apps) {
			if (exclusivePkgs.contains(app.activityInfo.packageName)) {
				continue;
			} else {
				result.add(app);
				// The override changes, in place, the ResolveInfo that the package manager
				// returned.
				if (resolvePkgs.containsKey(app.activityInfo.packageName)) {
					applyResolveOverride(context, app,
							resolvePkgs.get(app.activityInfo.packageName));
				}
			}
		}

		// Sorting runs after the overrides so the comparator's label lookup sees the substituted
		// labels.
		Collections.sort(result,
				new ResolveInfo.DisplayNameComparator(pm));

		return result;
	}

	// value has the form "label/icon"; "[original]" keeps the app's own label or icon
	private static void applyResolveOverride(Context context, ResolveInfo app,
			String value) {
		// Names are looked up as this launcher's own string and drawable resources, and
		// getIdentifier gives 0 for an unknown name. Setting resolvePackageName to the launcher's
		// package makes label and icon loading read from the launcher's resources. Any exception
		// leaves the fields changed so far.
		try {
			int i = value.indexOf('/');
			if (i > 0 && i + 1 < value.length()) {
				String label = value.substring(0, i);
				String icon = value.substring(i + 1);
				if (!"[original]".equals(label)) {
					app.labelRes = context.getResources().getIdentifier(label,
							"string", context.getPackageName());
				}
				if (!"[original]".equals(icon)) {
					app.icon = context.getResources().getIdentifier(icon,
							"drawable", context.getPackageName());
				}
				app.resolvePackageName = context.getPackageName();
			}
		} catch (Exception e) {
		}
	}

	/**
	 * Only ActivityNotFoundException is caught. The result tells whether startActivity returned
	 * normally.
	 */
	public static boolean startActivitySafely(Context context, Intent intent) {
		boolean success = false;
		try {
			context.startActivity(intent);
			success = true;
		} catch (ActivityNotFoundException e) {
			Log.d("LauncherUtils", "application not found");
		}
		return success;
	}

	/**
	 * NameNotFoundException is the only signal for "not installed". The returned PackageInfo is
	 * discarded, so the GET_ACTIVITIES flag does not affect the result.
	 */
	public static boolean isPackageInstalled(Context context, String pkg) {
		boolean installed = false;
		PackageManager pm = context.getPackageManager();
		try {
			pm.getPackageInfo(pkg, PackageManager.GET_ACTIVITIES);
			installed = true;
		} catch (PackageManager.NameNotFoundException e) {
		}
		return installed;
	}
}
