/*
 * Checks LauncherUtils against four apps installed before each test in unsorted order, so any
 * sorting shows in the result.
 */
package com.veldanix.launcher.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;

import com.veldanix.stubs.Device;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class LauncherUtilsTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void installApps() {
        Device.installApp(app, "com.example.zither", "com.example.zither.Main", "Zither");
        Device.installApp(app, "com.android.vending", "com.android.vending.AssetBrowserActivity", "Play Store");
        Device.installApp(app, "com.android.browser", "com.android.browser.BrowserActivity", "Web Browser");
        Device.installApp(app, "com.example.abacus", "com.example.abacus.Main", "Abacus");
    }

    private List<String> labels(boolean forResolve) {
        PackageManager pm = app.getPackageManager();
        List<String> labels = new ArrayList<>();
        // Labels come from each returned ResolveInfo, so a label the utility sets there is what
        // gets compared.
        for (ResolveInfo info : LauncherUtils.getLaunchableApps(app, forResolve)) {
            labels.add(info.loadLabel(pm).toString());
        }
        return labels;
    }

    @Test
    public void launchableAppsLeaveOutTheLauncherAndAreSortedWithTheirOverrides() {
        // The result is sorted by label and omits the launcher itself; the browser appears as
        // Browser rather than its installed label Web Browser.
        assertEquals(List.of("Abacus", "Browser", "Play Store", "Zither"), labels(false));
    }

    @Test
    public void appsToChooseFromLeaveOutThePermanentOnes() {
        // With forResolve true the shop package is dropped while the other three stay.
        assertEquals(List.of("Abacus", "Browser", "Zither"), labels(true));
    }

    @Test
    public void installedPackagesAreTold() {
        // isPackageInstalled answers by package name, with false for one that was never installed.
        assertTrue(LauncherUtils.isPackageInstalled(app, "com.example.zither"));
        assertFalse(LauncherUtils.isPackageInstalled(app, "com.example.none"));
    }
}
