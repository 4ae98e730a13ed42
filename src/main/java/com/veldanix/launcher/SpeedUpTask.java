/*
 * Frees memory and storage in one background pass, then reports how many packages were stopped and
 * how much cache was found. runSpeedUp first sends a size query for every installed package, then
 * kills the background processes of running packages outside the whitelist, then asks the system
 * to free storage, and finally blocks until every size query has answered. CacheSizeObserver
 * answers on binder threads: under this task's lock it adds to cacheSize, decrements pendingSizes
 * and calls notifyAll, which wakes the wait loop. onPostExecute then shows the count and the
 * formatted size in a toast on the UI thread.
 */
package com.veldanix.launcher;

import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.IPackageDataObserver;
import android.content.pm.IPackageStatsObserver;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.AsyncTask;
import android.util.Log;
import android.widget.Toast;

import com.veldanix.amlogic_launcher2.R;
import com.veldanix.launcher.util.DeviceUtils;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;

/**
 * Declared with raw types, so doInBackground and onPostExecute take Object and cast to Void before
 * calling runSpeedUp and showResult.
 */
class SpeedUpTask extends AsyncTask {
    final LauncherActivity activity;
    private IPackageDataObserver dataObserver = new CacheClearObserver(this);
    /**
     * Counts packages, not processes, so a package running in several processes adds one.
     */
    private int killedCount = 0;
    /**
     * Sum of the answered queries' PackageStats.cacheSize in bytes, later shown through
     * DeviceUtils.formatSize.
     */
    long cacheSize = 0;
    /** Size queries sent and not yet answered; it and cacheSize change under the task's lock. */
    int pendingSizes = 0;
    private IPackageStatsObserver cacheObserver = new CacheSizeObserver(this);

    SpeedUpTask(LauncherActivity activity) {
        this.activity = activity;
    }

    // Kills the background processes of every running package that is not whitelisted.
    private void killBackgroundApps() {
        // Copied into an ArrayList because the list from Arrays.asList has a fixed size and the
        // add below would throw UnsupportedOperationException.
        List<String> whitelist = new ArrayList<String>(Arrays.asList(
                activity.getResources().getStringArray(R.array.package_whitelist)));
        // The launcher's own package is always whitelisted, so it never kills itself.
        whitelist.add(activity.getPackageName());
        ActivityManager activityManager = (ActivityManager) activity.getSystemService(Context.ACTIVITY_SERVICE);
        // A set, because one process can list several packages and one package can run in several
        // processes, and each package should be killed only once.
        HashSet<String> runningPackages = new HashSet<String>();
        for (ActivityManager.RunningAppProcessInfo processInfo : activityManager.getRunningAppProcesses()) {
            runningPackages.addAll(Arrays.asList(processInfo.pkgList));
        }
        runningPackages.removeAll(whitelist);
        for (String packageName : runningPackages) {
            Log.d("LauncherActivity", "----- kill processes associated with package " + packageName);
            activityManager.killBackgroundProcesses(packageName);
            this.killedCount++;
        }
    }

    // Asks the hidden freeStorageAndNotify API for more space than exists, which clears all app caches.
    private void freeStorage() {
        try {
            PackageManager packageManager = activity.getPackageManager();
            Method method = packageManager.getClass().getMethod("freeStorageAndNotify", long.class, IPackageDataObserver.class);
            long freeSize = 42949672940L;
            Log.d("LauncherActivity", "free size: " + freeSize);
            // Any failure, such as this PackageManager having no such method, is only logged, and
            // the pass goes on.
            method.invoke(packageManager, freeSize, this.dataObserver);
        } catch (Exception e) {
            Log.e("LauncherActivity", e.getMessage(), e);
        }
    }

    // Queries the cache size of every installed package through the hidden getPackageSizeInfo API,
    // trying the variant without a user id first.
    private void queryCacheSizes() {
        // GET_UNINSTALLED_PACKAGES also returns packages that were uninstalled but kept their
        // data, so their caches are counted as well.
        List<PackageInfo> installedPackages = activity.getPackageManager()
                .getInstalledPackages(PackageManager.GET_UNINSTALLED_PACKAGES);
        Method method = null;
        boolean withUserId;
        try {
            method = activity.getPackageManager().getClass()
                    .getDeclaredMethod("getPackageSizeInfo", String.class, IPackageStatsObserver.class);
            method.setAccessible(true);
            withUserId = false;
        } catch (Exception e) {
            // method is still null when getDeclaredMethod itself threw. If it was found and only
            // setAccessible threw, the two-argument form is kept.
            if (method == null) {
                try {
                    method = activity.getPackageManager().getClass().getDeclaredMethod("getPackageSizeInfo",
                            String.class, int.class, IPackageStatsObserver.class);
                    method.setAccessible(true);
                    withUserId = true;
                } catch (Exception e2) {
                    Log.e("LauncherActivity", e2.getMessage(), e2);
                    // If neither form is found, method stays null, no query is sent and
                    // pendingSizes stays 0, so the wait below ends at once.
                    withUserId = true;
                }
            } else {
                withUserId = false;
            }
        }
        if (method != null) {
            try {
                if (withUserId) {
                    for (PackageInfo packageInfo : installedPackages) {
                        method.invoke(activity.getPackageManager(),
                                packageInfo.packageName, 0, this.cacheObserver);
                        // Each successful invoke adds one expected answer. If an invoke throws,
                        // the loop stops, and the packages after it are neither queried nor
                        // counted, so the wait never expects them.
                        synchronized (this) {
                            pendingSizes++;
                        }
                    }
                    // The return skips the two-argument loop below, which runs only when the
                    // lookup found the form without a user id.
                    return;
                }
                for (PackageInfo packageInfo : installedPackages) {
                    method.invoke(activity.getPackageManager(),
                            packageInfo.packageName, this.cacheObserver);
                    synchronized (this) {
                        pendingSizes++;
                    }
                }
            } catch (Exception e) {
                Log.e("LauncherActivity", e.getMessage(), e);
            }
        }
    }

    protected Void runSpeedUp(Void[] params) {
        queryCacheSizes();
        killBackgroundApps();
        freeStorage();
        // The sizes come back on binder threads; the total is read once each query has answered.
        synchronized (this) {
            // A loop rather than a single wait, because notifyAll fires once for each answer and
            // wait may also wake spuriously.
            while (pendingSizes > 0) {
                try {
                    wait();
                } catch (InterruptedException e) {
                    // An interrupt ends the wait early, and cacheSize then holds only the answers
                    // received so far.
                    break;
                }
            }
        }
        Log.d("LauncherActivity", "size=" + this.cacheSize);
        return null;
    }

    /**
     * Runs on the UI thread after the task finishes. The speedup_finished string takes the
     * killed-package count and the formatted cache size as its two arguments.
     */
    protected void showResult(Void result) {
        Toast.makeText(activity, activity.getString(R.string.speedup_finished, killedCount,
                DeviceUtils.formatSize(cacheSize)), Toast.LENGTH_SHORT).show();
    }

    @Override
    protected Object doInBackground(Object... params) {
        return runSpeedUp((Void[]) params);
    }

    @Override
    protected void onPostExecute(Object result) {
        showResult((Void) result);
    }
}
