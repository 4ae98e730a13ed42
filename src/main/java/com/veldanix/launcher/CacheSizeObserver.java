/*
 * Receives one package's size result on a binder thread, adds its cache size to the owning task's
 * total, counts the query as answered and wakes the task's waiting thread, all under the task's
 * lock.
 */
package com.veldanix.launcher;

import android.content.pm.IPackageStatsObserver;
import android.content.pm.PackageStats;

class CacheSizeObserver extends IPackageStatsObserver.Stub {
    final SpeedUpTask owner;

    CacheSizeObserver(SpeedUpTask speedUpTask) {
        owner = speedUpTask;
    }

    @Override
    public void onGetStatsCompleted(PackageStats packageStats, boolean succeeded) {
        synchronized (owner) {
            owner.cacheSize += packageStats.cacheSize;
            owner.pendingSizes--;
            owner.notifyAll();
        }
    }
}
