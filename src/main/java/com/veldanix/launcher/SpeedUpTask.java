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
import java.util.Iterator;
import java.util.List;

class SpeedUpTask extends AsyncTask {
    final LauncherActivity activity;
    private IPackageDataObserver dataObserver = new CacheClearObserver(this);
    private int killedCount = 0;
    long cacheSize = 0;
    /** Size queries sent and not yet answered; it and cacheSize change under the task's lock. */
    int pendingSizes = 0;
    private IPackageStatsObserver cacheObserver = new CacheSizeObserver(this);

    SpeedUpTask(LauncherActivity launcherActivity) {
        activity = launcherActivity;
    }

    // Kills the background processes of every running package that is not whitelisted.
    private void killBackgroundApps() {
        String[] stringArray = activity.getResources().getStringArray(R.array.package_whitelist);
        ArrayList arrayList = new ArrayList(Arrays.asList(stringArray));
        arrayList.add(activity.getPackageName());
        ActivityManager activityManager = (ActivityManager) activity.getSystemService(Context.ACTIVITY_SERVICE);
        HashSet hashSet = new HashSet();
        for (ActivityManager.RunningAppProcessInfo runningAppProcessInfo : activityManager.getRunningAppProcesses()) {
            hashSet.addAll(Arrays.asList(runningAppProcessInfo.pkgList));
        }
        hashSet.removeAll(arrayList);
        Iterator it = hashSet.iterator();
        while (it.hasNext()) {
            String str = (String) it.next();
            Log.d("LauncherActivity", "----- kill processes associated with package " + str);
            activityManager.killBackgroundProcesses(str);
            this.killedCount++;
        }
    }

    // Asks the hidden freeStorageAndNotify API for more space than exists, which clears all app caches.
    private void freeStorage() {
        try {
            PackageManager packageManager = activity.getPackageManager();
            Method method = packageManager.getClass().getMethod("freeStorageAndNotify", new Class[]{Long.TYPE, IPackageDataObserver.class});
            Long valueOf = Long.valueOf(42949672940L);
            Log.d("LauncherActivity", "free size: " + valueOf);
            method.invoke(packageManager, new Object[]{valueOf, this.dataObserver});
        } catch (Exception e) {
            Log.e("LauncherActivity", e.getMessage(), e);
        }
    }

    // Queries the cache size of every installed package through the hidden getPackageSizeInfo API,
    // trying the variant without a user id first.
    private void clearPackageCaches() {
        List installedPackages = activity.getPackageManager().getInstalledPackages(8192);
        Method method = null;
        boolean withUserId;
        try {
            method = activity.getPackageManager().getClass()
                    .getDeclaredMethod("getPackageSizeInfo", new Class[]{String.class, IPackageStatsObserver.class});
            method.setAccessible(true);
            withUserId = false;
        } catch (Exception e) {
            if (method == null) {
                try {
                    method = activity.getPackageManager().getClass().getDeclaredMethod("getPackageSizeInfo",
                            new Class[]{String.class, Integer.TYPE, IPackageStatsObserver.class});
                    method.setAccessible(true);
                    withUserId = true;
                } catch (Exception e2) {
                    Log.e("LauncherActivity", e2.getMessage(), e2);
                    withUserId = true;
                }
            } else {
                withUserId = false;
            }
        }
        if (method != null) {
            try {
                if (withUserId) {
                    Iterator it = installedPackages.iterator();
                    while (it.hasNext()) {
                        method.invoke(activity.getPackageManager(),
                                new Object[]{((PackageInfo) it.next()).packageName, Integer.valueOf(0), this.cacheObserver});
                        synchronized (this) {
                            pendingSizes++;
                        }
                    }
                    return;
                }
                Iterator it2 = installedPackages.iterator();
                while (it2.hasNext()) {
                    method.invoke(activity.getPackageManager(),
                            new Object[]{((PackageInfo) it2.next()).packageName, this.cacheObserver});
                    synchronized (this) {
                        pendingSizes++;
                    }
                }
            } catch (Exception e3) {
                Log.e("LauncherActivity", e3.getMessage(), e3);
            }
        }
    }

    protected Void runSpeedUp(Void[] voidArr) {
        clearPackageCaches();
        killBackgroundApps();
        freeStorage();
        // The sizes come back on binder threads; the total is read once each query has answered.
        synchronized (this) {
            while (pendingSizes > 0) {
                try {
                    wait();
                } catch (InterruptedException e) {
                    break;
                }
            }
        }
        Log.d("LauncherActivity", "size=" + this.cacheSize);
        return null;
    }

    protected void showResult(Void voidR) {
        Toast.makeText(activity, activity.getString(R.string.speedup_finished, Integer.valueOf(killedCount),
                DeviceUtils.formatSize(cacheSize)), Toast.LENGTH_SHORT).show();
    }

    @Override
    protected Object doInBackground(Object... objArr) {
        return runSpeedUp((Void[]) objArr);
    }

    @Override
    protected void onPostExecute(Object obj) {
        showResult((Void) obj);
    }
}
