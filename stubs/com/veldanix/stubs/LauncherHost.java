/*
 * The start: plays the box and Android around the launcher under Robolectric. It starts the web
 * stand-in, sets up the device (apps, processes, auto-start provider), brings the network up and
 * starts LauncherActivity, then reads commands from standard input, one a line:
 *   LEFT RIGHT UP DOWN CENTER BACK MENU SETTINGS 0..9   a key of the remote control
 *   type TEXT                                           the characters, as keys, into the focused field
 *   wait SECONDS                                        lets the clock run on
 *   shot FILE.png                                       the front screen as a picture
 *   network off|ethernet|wifi                           the link changes
 *   usb mount|remove                                    a USB stick is mounted or removed
 *   install PACKAGE/CLASS/LABEL, uninstall PACKAGE      an app is installed or removed
 *   timezone ZONE                                       the time zone changes
 * After each command it prints what the front screen shows.
 */
package com.veldanix.stubs;

import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.view.KeyEvent;

import com.veldanix.amlogic_launcher2.R;
import com.veldanix.launcher.LauncherActivity;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Request;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.time.Duration;
import java.time.ZoneId;
import java.util.TimeZone;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LauncherHost {
    /** Where the box mounts a USB stick, as DeviceUtils.hasExternalSd looks for it. */
    private static final File STICK = new File("/storage/external_storage/sda1");

    public static void main(String[] args) {
        Result result = new JUnitCore().run(Request.method(LauncherHost.class, "run"));
        for (Failure failure : result.getFailures()) {
            System.err.println(failure.getTrace());
        }
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @Test
    public void run() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        int width = app.getResources().getInteger(R.integer.display_width_in_pixels);
        int height = app.getResources().getInteger(R.integer.display_height_in_pixels);
        RuntimeEnvironment.setQualifiers("+w" + width + "dp-h" + height + "dp-land-mdpi");
        WebStandIn.start();
        Device.setUp(app);
        Device.setNetwork(app, true, false);
        AndroidSystem system = new AndroidSystem(app);
        system.start(LauncherActivity.class, new Intent(Intent.ACTION_MAIN));
        System.out.print(system.report());

        BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
        String line;
        while ((line = in.readLine()) != null) {
            line = line.trim();
            if (line.isEmpty()) {
                continue;
            }
            System.out.println("> " + line);
            String[] words = line.split(" ", 2);
            try {
                if (words[0].equals("type") && words.length > 1) {
                    system.type(words[1]);
                } else if (words[0].equals("wait") && words.length > 1) {
                    system.waitFor(Duration.ofMillis((long) (Double.parseDouble(words[1]) * 1000)));
                } else if (words[0].equals("shot") && words.length > 1) {
                    system.shot(new File(words[1]), width, height);
                } else if (boxEvent(app, line, words)) {
                    system.settle();
                } else if (keyCode(words[0]) != KeyEvent.KEYCODE_UNKNOWN) {
                    system.key(keyCode(words[0]));
                } else {
                    System.out.println("unknown command: " + line);
                    continue;
                }
            } catch (Exception e) {
                System.out.println("failed: " + e);
            }
            System.out.print(system.report());
        }
    }

    /**
     * Plays an event of the box (network, USB stick, installs, time zone) with its broadcast;
     * false if the line is none of them.
     */
    private static boolean boxEvent(Application app, String line, String[] words) throws Exception {
        if (line.equals("network off") || line.equals("network ethernet")
                || line.equals("network wifi")) {
            Device.setNetwork(app, !words[1].equals("off"), words[1].equals("wifi"));
            return true;
        } else if (line.equals("usb mount") || line.equals("usb remove")) {
            boolean mount = words[1].equals("mount");
            if (mount ? !STICK.isDirectory() && !STICK.mkdirs() : STICK.exists() && !STICK.delete()) {
                System.out.println("could not " + (mount ? "make " : "remove ") + STICK);
            }
            Device.setMedia(app, mount, STICK.getPath());
            return true;
        } else if (words[0].equals("install") && words.length > 1) {
            String[] fields = words[1].split("/", 3);
            Device.installApp(app, fields[0], fields[1], fields[2]);
            app.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:" + fields[0])));
            return true;
        } else if (words[0].equals("uninstall") && words.length > 1) {
            Device.removeApp(app, words[1]);
            app.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_REMOVED, Uri.parse("package:" + words[1])));
            return true;
        } else if (words[0].equals("timezone") && words.length > 1) {
            TimeZone.setDefault(TimeZone.getTimeZone(ZoneId.of(words[1])));
            app.sendBroadcast(new Intent(Intent.ACTION_TIMEZONE_CHANGED));
            return true;
        }
        return false;
    }

    private static int keyCode(String name) {
        if (name.length() == 1 && Character.isDigit(name.charAt(0))) {
            return KeyEvent.KEYCODE_0 + (name.charAt(0) - '0');
        }
        switch (name) {
            case "CENTER":
                return KeyEvent.KEYCODE_DPAD_CENTER;
            case "LEFT":
            case "RIGHT":
            case "UP":
            case "DOWN":
                return KeyEvent.keyCodeFromString("KEYCODE_DPAD_" + name);
            case "BACK":
            case "MENU":
            case "SETTINGS":
                return KeyEvent.keyCodeFromString("KEYCODE_" + name);
            default:
                return KeyEvent.KEYCODE_UNKNOWN;
        }
    }
}
