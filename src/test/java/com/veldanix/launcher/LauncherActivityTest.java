/*
 * Exercises the home screen end to end through the shared base. Most tests call startHome, which
 * starts LauncherActivity, dismisses the update notice and clears the recorded foreign intents.
 * They then drive it with keys, broadcasts and device network or media changes, and check views,
 * toasts, recorded intents and the front activity. Work the activity posts or receives
 * asynchronously only lands after system.settle() or system.waitFor, so each change is followed by
 * one before its assertions. Several key sequences begin with BACK, the key that the focus test
 * shows bringing focus back to the navigation container.
 */
package com.veldanix.launcher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.view.KeyEvent;
import android.widget.CompoundButton;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.veldanix.amlogic_launcher2.R;
import com.veldanix.launcher.bean.ActionAppInfo;
import com.veldanix.stubs.AndroidSystem;
import com.veldanix.stubs.Device;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.TimeZone;

public class LauncherActivityTest extends LauncherTestBase {

    /**
     * Reads the navigation fragment's items in adapter order, so a test can compare the whole
     * menu, order included, with one list.
     */
    private static List<String> labels(NavigationFragment fragment) {
        List<String> labels = new ArrayList<>();
        for (ActionAppInfo item : fragment.items) {
            labels.add(item.getLabel().toString());
        }
        return labels;
    }

    /**
     * Uses the framework FragmentManager, not a support one, to find the navigation fragment by
     * its layout id.
     */
    private static NavigationFragment navigation(LauncherActivity activity) {
        return (NavigationFragment) activity.getFragmentManager().findFragmentById(R.id.fragment_navigation);
    }

    private static String text(LauncherActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void homeScreenShowsNavigationConnectivityAndClock() {
        LauncherActivity activity = startHome();

        assertEquals(List.of("Browser", "My apps", "App shop", "Settings", "Speed up"), labels(navigation(activity)));
        // The base sets a connected network without wifi, so the network button is checked rather
        // than the wifi one.
        assertTrue(((CompoundButton) activity.findViewById(R.id.network)).isChecked());
        assertFalse(text(activity, R.id.time).isEmpty());
        assertFalse(text(activity, R.id.date_view).isEmpty());
        assertEquals(0, ((ViewFlipper) activity.findViewById(R.id.viewflipper)).getDisplayedChild());
    }

    @Test
    public void navigationShowsSettingsPageOpensMyAppsAndSpeedsUp() {
        LauncherActivity activity = startHome();
        ViewFlipper flipper = activity.findViewById(R.id.viewflipper);
        // Trace over the wrap-around menu Browser, My apps, App shop, Settings, Speed up with the
        // selection starting on Browser: two lefts reach Settings, which flips to child 1, and one
        // right reaches Speed up, which shows child 0 again.
        system.key(KeyEvent.KEYCODE_BACK);
        system.key(KeyEvent.KEYCODE_DPAD_LEFT);
        system.key(KeyEvent.KEYCODE_DPAD_LEFT);
        assertEquals(1, flipper.getDisplayedChild());

        system.key(KeyEvent.KEYCODE_DPAD_RIGHT);
        assertEquals(0, flipper.getDisplayedChild());

        // CENTER on Speed up stops running apps and toasts the count; startsWith leaves room for
        // text after it.
        system.key(KeyEvent.KEYCODE_DPAD_CENTER);
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Stopped 4 applications"));

        // Two rights wrap from Speed up past Browser to My apps, and CENTER there brings
        // MyAppsActivity to the front.
        system.key(KeyEvent.KEYCODE_DPAD_RIGHT);
        system.key(KeyEvent.KEYCODE_DPAD_RIGHT);
        system.key(KeyEvent.KEYCODE_DPAD_CENTER);
        assertTrue(system.front() instanceof MyAppsActivity);
    }

    @Test
    public void digitKeysStartTheMatchingShortcutApp() {
        LauncherActivity activity = startHome();
        system.key(KeyEvent.KEYCODE_BACK);
        // The first digit is only buffered and launches nothing; startHome cleared foreignIntents,
        // so the list stays empty until a code completes.
        system.key(KeyEvent.KEYCODE_1);
        assertEquals("1", activity.keyBuffer);
        assertTrue(system.foreignIntents.isEmpty());

        // The second digit completes code 12, which starts the browser component and empties the
        // buffer.
        system.key(KeyEvent.KEYCODE_2);
        assertEquals("com.android.browser/.BrowserActivity", componentOfLastForeignIntent());
        assertEquals("", activity.keyBuffer);

        // Code 15 also empties the buffer after two digits but starts nothing, so the browser
        // launch stays the only recorded intent.
        system.key(KeyEvent.KEYCODE_1);
        system.key(KeyEvent.KEYCODE_5);
        assertEquals("", activity.keyBuffer);
        assertEquals(1, system.foreignIntents.size());
    }

    @Test
    public void keysFocusNavigationOpenWallpaperChooserAndStartSettings() {
        LauncherActivity activity = startHome();
        // Focus starts on the news tile, and two BACK presses move it to the navigation container.
        activity.findViewById(R.id.news_layout).requestFocus();
        system.key(KeyEvent.KEYCODE_BACK);
        system.key(KeyEvent.KEYCODE_BACK);
        assertTrue(activity.navigationContainer.hasFocus());

        // The SETTINGS key leaves the app with an explicit component intent, while MENU opens the
        // wallpaper chooser inside it.
        system.key(KeyEvent.KEYCODE_SETTINGS);
        assertEquals("com.veldanix.settings/.MainSettingsActivity", componentOfLastForeignIntent());

        system.key(KeyEvent.KEYCODE_MENU);
        assertTrue(system.front() instanceof WallpaperActivity);
    }

    @Test
    public void wallpaperIsSetAndHomeBackgroundFollowsIt() {
        LauncherActivity activity = startHome();
        // The root layout has a background before any wallpaper is chosen.
        assertNotNull(activity.findViewById(R.id.root).getBackground());
        system.key(KeyEvent.KEYCODE_BACK);
        system.key(KeyEvent.KEYCODE_MENU);
        WallpaperActivity wallpaper = (WallpaperActivity) system.front();

        // Position 0 is clicked directly with null views to pick the first wallpaper; settle lets
        // the chooser finish and the launcher return to the front before the background is read.
        wallpaper.onItemClick(null, null, 0, 0);
        system.settle();

        assertTrue(wallpaper.isFinishing());
        assertTrue(system.front() == activity);
        // After that choice the root background is cleared, so the home screen no longer draws its
        // own background.
        assertNull(activity.findViewById(R.id.root).getBackground());
    }

    /**
     * Turns recorded foreign intents into package names and clears the list, so each call reports
     * only the launches since the previous one.
     */
    private List<String> startedPackages() {
        List<String> started = new ArrayList<>();
        for (Intent intent : system.foreignIntents) {
            started.add(intent.getComponent().getPackageName());
        }
        system.foreignIntents.clear();
        return started;
    }

    @Test
    public void autoStartStartsSwitchedOnAppsOnceOnFirstConnectivity() {
        // Starts the activity directly rather than through startHome, which would clear the
        // intents this test inspects; awaitNotice gives the first connectivity and its launches
        // time to be recorded.
        system.start(LauncherActivity.class, new Intent(Intent.ACTION_MAIN));
        awaitNotice();
        List<String> started = startedPackages();
        // Only apps switched on for auto-start are launched: tv and radio are, music is not.
        assertTrue(started.contains("com.example.tv"));
        assertTrue(started.contains("com.example.radio"));
        assertFalse(started.contains("com.example.music"));

        // A later switch to wifi is a second connectivity event and starts nothing, so auto-start
        // runs only once.
        Device.setNetwork(app, true, true);
        system.settle();
        assertTrue(startedPackages().isEmpty());
    }

    @Test
    public void connectivityButtonsFollowTheNetworkAndMedia() {
        LauncherActivity activity = startHome();
        CompoundButton network = activity.findViewById(R.id.network);
        CompoundButton wifi = activity.findViewById(R.id.wifi);
        CompoundButton usb = activity.findViewById(R.id.usb);

        // Connected over wifi checks only the wifi button; disconnected clears both.
        Device.setNetwork(app, true, true);
        system.settle();
        assertTrue(wifi.isChecked());
        assertFalse(network.isChecked());

        Device.setNetwork(app, false, false);
        system.settle();
        assertFalse(wifi.isChecked());
        assertFalse(network.isChecked());

        // The usb button is checked by hand first, so the final assertion shows the launcher
        // itself set its state after the media event; waitFor gives that handling a second to run.
        usb.setChecked(true);
        Device.setMedia(app, true, "/storage/external_storage/sda1");
        system.waitFor(Duration.ofSeconds(1));
        assertFalse(usb.isChecked());
    }

    @Test
    public void clockFollowsTimeTickAndTimeZone() {
        LauncherActivity activity = startHome();
        TextView time = activity.findViewById(R.id.time);
        // The time text is blanked first so only the TIME_TICK broadcast can refill it.
        time.setText("");
        app.sendBroadcast(new Intent(Intent.ACTION_TIME_TICK));
        system.settle();
        assertFalse(time.getText().toString().isEmpty());

        // The default TimeZone is JVM-wide, so it is saved here and restored in finally to keep
        // the switch from leaking into other tests.
        TimeZone zone = TimeZone.getDefault();
        try {
            TimeZone.setDefault(TimeZone.getTimeZone("Pacific/Kiritimati"));
            // The expected text is formatted in the new zone before the broadcast, so equality
            // shows the clock re-read the zone on ACTION_TIMEZONE_CHANGED.
            String expected = android.text.format.DateFormat.getTimeFormat(app).format(new java.util.Date());
            app.sendBroadcast(new Intent(Intent.ACTION_TIMEZONE_CHANGED));
            system.settle();
            assertEquals(expected, time.getText().toString());
        } finally {
            TimeZone.setDefault(zone);
        }
    }
}
