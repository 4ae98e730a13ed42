/*
 * Builds LauncherActivity straight through Robolectric, without LauncherTestBase, so Device.setUp
 * never runs and the browser and shop are not installed. It checks the navigation that results and
 * how it refreshes when a package is added. Idling the main looper delivers the package broadcast
 * before the assertions.
 */
package com.veldanix.launcher;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;

import com.veldanix.amlogic_launcher2.R;
import com.veldanix.launcher.bean.ActionAppInfo;
import com.veldanix.stubs.Device;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/**
 * A box with neither the browser nor the shop installed.
 */
@RunWith(RobolectricTestRunner.class)
public class NavigationWithoutAppsTest {
    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Collects the navigation fragment's labels in order.
     */
    private static List<String> labels(LauncherActivity activity) {
        NavigationFragment fragment =
                (NavigationFragment) activity.getFragmentManager().findFragmentById(R.id.fragment_navigation);
        List<String> labels = new ArrayList<>();
        for (ActionAppInfo item : fragment.items) {
            labels.add(item.getLabel().toString());
        }
        return labels;
    }

    @Test
    public void navigationWithoutBrowserOrShopHasThreeItems() {
        LauncherActivity activity = Robolectric.buildActivity(LauncherActivity.class).setup().get();

        // Without those two apps their entries are left out, which leaves three.
        assertEquals(List.of("My apps", "Settings", "Speed up"), labels(activity));
    }

    @Test
    public void packageChangeRefreshesShortcutsAndNavigation() {
        LauncherActivity activity = Robolectric.buildActivity(LauncherActivity.class).setup().get();
        // Installing the shop package and broadcasting ACTION_PACKAGE_ADDED puts App shop back
        // between My apps and Settings, and makes the new app the home fragment's first shortcut.
        Device.installApp(app, "com.android.vending", "com.android.vending.AssetBrowserActivity", "Play Store");
        app.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:com.android.vending")));
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(List.of("My apps", "App shop", "Settings", "Speed up"), labels(activity));
        assertEquals("Play Store", activity.homeFragment.appInfos.get(0).getLabel().toString());
    }
}
