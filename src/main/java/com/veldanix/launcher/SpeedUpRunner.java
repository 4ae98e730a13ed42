/*
 * Runs a new SpeedUpTask each time, since one AsyncTask instance can be executed only once.
 */
package com.veldanix.launcher;

class SpeedUpRunner implements Runnable {
    final LauncherActivity activity;

    SpeedUpRunner(LauncherActivity launcherActivity) {
        activity = launcherActivity;
    }

    @Override
    public void run() {
        new SpeedUpTask(activity).execute(new Void[0]);
    }
}
