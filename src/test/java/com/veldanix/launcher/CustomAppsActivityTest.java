/*
 * Tests the home screen's custom shortcut grid on top of LauncherTestBase's simulated system.
 * Choosing an app in CustomAppsActivity stores its package in WeatherPrefs and inserts it before
 * the Add entry, and tapping a shortcut starts its app. Each test starts the home screen, clicks
 * grid items and settles the system before it checks the result.
 */
package com.veldanix.launcher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.GridView;

import com.veldanix.amlogic_launcher2.R;
import com.veldanix.launcher.bean.AppInfo;
import com.veldanix.launcher.bean.CheckableAppInfo;
import com.veldanix.launcher.util.WeatherPrefs;

import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

public class CustomAppsActivityTest extends LauncherTestBase {

    /**
     * Collects the labels of the home fragment's shortcut list in order, with the Add entry
     * included.
     */
    private static List<String> shortcutLabels(LauncherActivity activity) {
        List<String> labels = new ArrayList<>();
        for (AppInfo info : activity.homeFragment.appInfos) {
            labels.add(info.getLabel().toString());
        }
        return labels;
    }

    /**
     * Returns the position of the first chooser app whose label matches, or -1 when none does.
     */
    private static int indexOf(List<CheckableAppInfo> apps, String label) {
        for (int i = 0; i < apps.size(); i++) {
            if (apps.get(i).getLabel().toString().equals(label)) {
                return i;
            }
        }
        return -1;
    }

    @Test
    public void chosenAppIsSavedAndShownBeforeTheAddEntry() {
        LauncherActivity launcher = startHome();
        // A fresh home holds one shortcut plus Add, so Add sits at position 1.
        assertEquals(List.of("Play Store", "Add"), shortcutLabels(launcher));
        GridView shortcuts = launcher.findViewById(R.id.grid_custom_apps);
        // Clicking Add brings up the chooser, which is the front activity once the system has
        // settled.
        shortcuts.performItemClick(shortcuts.getChildAt(1), 1, 1);
        system.settle();
        CustomAppsActivity chooser = (CustomAppsActivity) system.front();

        GridView grid = chooser.findViewById(R.id.grid_add_apps);
        // The same index selects both the grid's child view and the matching appInfos entry.
        int radio = indexOf(chooser.appInfos, "Radio");
        grid.performItemClick(grid.getChildAt(radio), radio, radio);
        system.settle();
        assertTrue(chooser.appInfos.get(radio).isChecked());
        assertEquals(View.VISIBLE, grid.getChildAt(radio).findViewById(R.id.mark).getVisibility());

        // The saved selection and the rebuilt home grid are checked only after the chooser
        // finishes and the system settles.
        chooser.finish();
        system.settle();

        assertEquals(List.of("com.example.radio"), new WeatherPrefs(app).getSelections());
        assertTrue(system.front() == launcher);
        assertEquals(List.of("Play Store", "Radio", "Add"), shortcutLabels(launcher));
    }

    @Test
    public void shortcutClickStartsTheApp() {
        LauncherActivity launcher = startHome();
        GridView shortcuts = launcher.findViewById(R.id.grid_custom_apps);
        shortcuts.performItemClick(shortcuts.getChildAt(0), 0, 0);
        system.settle();

        // Position 0 is the Play Store shortcut, so the intent sent out must target that
        // component.
        assertEquals("com.android.vending/.AssetBrowserActivity", componentOfLastForeignIntent());
    }
}
