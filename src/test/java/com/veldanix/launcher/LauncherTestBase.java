package com.veldanix.launcher;

import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;

import com.veldanix.stubs.AndroidSystem;
import com.veldanix.stubs.Device;
import com.veldanix.stubs.WebStandIn;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * A box with the stand-in apps, the web stand-in and the network up, as the start has it.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class LauncherTestBase {
    protected Application app;
    protected AndroidSystem system;
    protected WebStandIn web;

    @Before
    public void setUpBox() throws Exception {
        app = RuntimeEnvironment.getApplication();
        web = WebStandIn.start();
        Device.setUp(app);
        Device.setNetwork(app, true, false);
        system = new AndroidSystem(app);
    }

    /** Starts the home screen and closes the update notice that the stand-in's newer version brings. */
    protected LauncherActivity startHome() {
        LauncherActivity activity = system.start(LauncherActivity.class, new Intent(Intent.ACTION_MAIN));
        awaitNotice().dismiss();
        system.settle();
        system.foreignIntents.clear();
        return activity;
    }

    /** The update notice, once the update check that runs on its own thread has brought it. */
    protected AlertDialog awaitNotice() {
        for (int i = 0; i < 20 && AndroidSystem.shownDialog() == null; i++) {
            system.settle();
        }
        return (AlertDialog) AndroidSystem.shownDialog();
    }

    protected String componentOfLastForeignIntent() {
        return system.foreignIntents.get(system.foreignIntents.size() - 1).getComponent().flattenToShortString();
    }
}
