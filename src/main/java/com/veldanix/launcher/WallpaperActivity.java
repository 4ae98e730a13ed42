/*
 * Lets the user pick a wallpaper from a gallery and apply it. Selecting an item previews the
 * matching full image as the window background. Clicking an item, or touching the screen outside
 * the gallery, applies it through WallpaperManager and finishes with RESULT_OK. wallpapers and the
 * gallery share positions, so they must stay in the same order, and the high_resolution resource
 * picks the image set. The applying flag allows one apply per resume.
 */
package com.veldanix.launcher;

import android.app.Activity;
import android.app.WallpaperManager;
import android.os.Bundle;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Gallery;

import com.veldanix.amlogic_launcher2.R;

import java.io.IOException;

/**
 * Wallpaper show and choose.
 */
public class WallpaperActivity extends Activity
        implements AdapterView.OnItemClickListener, AdapterView.OnItemSelectedListener {
    private WallpaperManager wallpaperManager;
    private Gallery gallery;

    /**
     * Indexed by gallery position; filled in onCreate according to the resolution resource.
     */
    private Integer[] wallpapers;
    /**
     * Set by the first apply and cleared in onResume; blocks repeat taps while the wallpaper is
     * being set.
     */
    private boolean applying;
    private boolean highResolution;

    static final Integer[] thumbnails = {
            R.drawable.back_thumb
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Log.d("WallpaperActivity", "onCreate");

        setContentView(R.layout.wallpaper);
        wallpaperManager = WallpaperManager.getInstance(this);
        gallery = (Gallery) findViewById(R.id.gallery);
        gallery.setAdapter(new WallpaperAdapter(this, this));
        gallery.setOnItemSelectedListener(this);
        gallery.setOnItemClickListener(this);

        // Any nonzero value of the integer resource selects the high-resolution images.
        highResolution = getResources().getInteger(R.integer.high_resolution) != 0;
        if (highResolution) {
            wallpapers = new Integer[] {
                    R.drawable.back_h
            };
        } else {
            wallpapers = new Integer[] {
                    R.drawable.back
            };
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        Log.d("WallpaperActivity", "onResume");
        // Re-enables applying whenever the activity comes back to the foreground.
        applying = false;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        Log.d("WallpaperActivity", "onDestroy");
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // A touch outside the gallery applies whichever item is currently selected.
        applyWallpaper(gallery.getSelectedItemPosition());
        return true;
    }

    public void onItemSelected(AdapterView<?> parent, View v, int position, long id) {
        // Preview only: the system wallpaper is not changed until applyWallpaper runs.
        getWindow().setBackgroundDrawableResource(wallpapers[position]);
    }

    public void onNothingSelected(AdapterView<?> parent) {
    }

    public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
        applyWallpaper(position);
    }

    private synchronized void applyWallpaper(int position) {
        if (!applying) {
            applying = true;

            try {
                Log.d("WallpaperActivity", "suggestDesiredDimensions");
                // Asks for a wallpaper sized to the display dimensions stored in resources.
                wallpaperManager.suggestDesiredDimensions(
                        getResources().getInteger(R.integer.display_width_in_pixels),
                        getResources().getInteger(R.integer.display_height_in_pixels));

                Log.d("WallpaperActivity", "setWallpaperOffsets");
                // Offsets 0,0 pin the wallpaper to its left and top edges for this window.
                wallpaperManager.setWallpaperOffsets(findViewById(R.id.root).getRootView().getWindowToken(), 0, 0);

                wallpaperManager.setResource(wallpapers[position]);
                setResult(RESULT_OK);
                finish();
            } catch (IOException e) {
                // After a failure applying stays true, so further taps do nothing until onResume
                // clears it.
                Log.e("WallpaperActivity", "Failed to set wallpaper " + e);
            }
        }
    }
}
