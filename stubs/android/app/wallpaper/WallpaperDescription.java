/*
 * Stand-in for an Android 16 class that Robolectric 4.18.1's wallpaper shadow names in its
 * methods. The Android 15 jar the tests run on lacks it, and without it WallpaperManager cannot
 * be loaded at all; nothing here calls it.
 */
package android.app.wallpaper;

public final class WallpaperDescription {
}
