/*
 * Stand-in for the box's wallpaper service where Robolectric's WallpaperManager leaves a gap:
 * peekDrawable gives the wallpaper last set from a resource, or null while none is set.
 * robolectric.properties names it, so it is in force for the tests and the start alike.
 */
package com.veldanix.stubs;

import android.app.WallpaperManager;
import android.graphics.drawable.Drawable;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.Resetter;
import org.robolectric.shadows.ShadowWallpaperManager;

@Implements(WallpaperManager.class)
public class BoxWallpaper extends ShadowWallpaperManager {
    private static int resource;

    @Implementation
    @Override
    protected int setResource(int resid, int which) {
        resource = resid;
        return super.setResource(resid, which);
    }

    @Implementation
    protected Drawable peekDrawable() {
        return resource == 0 ? null : RuntimeEnvironment.getApplication().getDrawable(resource);
    }

    @Resetter
    public static void clear() {
        resource = 0;
    }
}
