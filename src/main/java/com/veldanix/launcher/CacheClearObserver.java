/*
 * Binder callback handed to package data calls; it takes no action when cache removal for a
 * package completes, whatever the succeeded flag says.
 */
package com.veldanix.launcher;

import android.content.pm.IPackageDataObserver;

/**
 * Simple cache clear observer.
 */
class CacheClearObserver extends IPackageDataObserver.Stub {
    final SpeedUpTask owner;

    CacheClearObserver(SpeedUpTask owner) {
        this.owner = owner;
    }

    @Override
    public void onRemoveCompleted(final String packageName, final boolean succeeded) {
    }
}
