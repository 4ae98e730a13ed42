/*
 * Stand-in for the box around the launcher: its installed apps and background processes (from
 * data/apps.txt, installed and removed while it runs), the settings app's auto-start provider, its
 * network link and its USB storage.
 * Robolectric plays the Android system; this only sets up what a real box would have.
 */
package com.veldanix.stubs;

import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.net.wifi.WifiManager;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

public final class Device {

    private Device() {
    }

    /** Installs the stand-in apps, starts the running ones and registers the auto-start provider. */
    public static void setUp(Context context) throws IOException {
        List<ActivityManager.RunningAppProcessInfo> processes = new ArrayList<>();
        try (BufferedReader in = new BufferedReader(new InputStreamReader(
                Device.class.getResourceAsStream("/data/apps.txt"), StandardCharsets.UTF_8))) {
            String line;
            while ((line = in.readLine()) != null) {
                if (line.isEmpty() || line.startsWith("#")) {
                    continue;
                }
                String[] fields = line.split("/");
                installApp(context, fields[0], fields[1], fields[2]);
                if (fields.length > 3) {
                    processes.add(new ActivityManager.RunningAppProcessInfo(fields[0], processes.size() + 100,
                            new String[] {fields[0]}));
                }
            }
        }
        processes.add(new ActivityManager.RunningAppProcessInfo(context.getPackageName(), 1,
                new String[] {context.getPackageName()}));
        shadowOf((ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE)).setProcesses(processes);
        Robolectric.buildContentProvider(AutoRunProvider.class).create(AutoRunProvider.AUTHORITY);
    }

    /** Installs an app with one launchable activity. */
    public static void installApp(Context context, String pkg, String cls, String label) {
        ComponentName component = new ComponentName(pkg, cls);
        ActivityInfo info = shadowOf(context.getPackageManager()).addActivityIfNotPresent(component);
        info.applicationInfo.nonLocalizedLabel = label;
        IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
        filter.addCategory(Intent.CATEGORY_LAUNCHER);
        shadowOf(context.getPackageManager()).addIntentFilterForActivity(component, filter);
    }

    /** Removes an installed app, its activities first. */
    public static void removeApp(Context context, String pkg) throws PackageManager.NameNotFoundException {
        PackageManager manager = context.getPackageManager();
        for (ActivityInfo activity : manager.getPackageInfo(pkg, PackageManager.GET_ACTIVITIES).activities) {
            shadowOf(manager).removeActivity(new ComponentName(pkg, activity.name));
        }
        shadowOf(manager).removePackage(pkg);
    }

    /**
     * Brings the link up (over Wi-Fi or Ethernet) or down, and broadcasts the change as a box
     * does.
     */
    public static void setNetwork(Context context, boolean up, boolean wifi) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo.DetailedState state = up ? NetworkInfo.DetailedState.CONNECTED
                : NetworkInfo.DetailedState.DISCONNECTED;
        NetworkInfo wifiInfo = ShadowNetworkInfo.newInstance(wifi && up ? state : NetworkInfo.DetailedState.DISCONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, wifi && up ? NetworkInfo.State.CONNECTED
                        : NetworkInfo.State.DISCONNECTED);
        NetworkInfo active = ShadowNetworkInfo.newInstance(state,
                wifi ? ConnectivityManager.TYPE_WIFI : ConnectivityManager.TYPE_ETHERNET, 0, up,
                up ? NetworkInfo.State.CONNECTED : NetworkInfo.State.DISCONNECTED);
        shadowOf(manager).setNetworkInfo(ConnectivityManager.TYPE_WIFI, wifiInfo);
        shadowOf(manager).setActiveNetworkInfo(up ? active : null);
        ((WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE))
                .setWifiEnabled(wifi);
        context.sendStickyBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
    }

    /** Broadcasts that USB storage was mounted or removed at the given path. */
    public static void setMedia(Context context, boolean mounted, String path) {
        context.sendBroadcast(new Intent(mounted ? Intent.ACTION_MEDIA_MOUNTED : Intent.ACTION_MEDIA_REMOVED,
                Uri.parse("file://" + path)));
    }
}
