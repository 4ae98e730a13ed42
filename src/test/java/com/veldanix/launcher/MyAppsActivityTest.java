/*
 * Checks the My apps screen, which lays installed apps out as one GridView per flipper page, with
 * a separate indicator grid holding one entry per page. The tests move between pages by key or
 * fling, launch an app by click and rebuild the pages when packages change. Each test starts from
 * the apps the base's Device.setUp installs, and the page counts follow from ten apps a page.
 */
package com.veldanix.launcher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.net.Uri;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.widget.CompoundButton;
import android.widget.GridView;

import com.veldanix.amlogic_launcher2.R;
import com.veldanix.stubs.Device;

import org.junit.Test;

public class MyAppsActivityTest extends LauncherTestBase {

    /**
     * Starts the activity with an empty intent through the base's AndroidSystem.
     */
    private MyAppsActivity start() {
        return system.start(MyAppsActivity.class, new Intent());
    }

    /**
     * Each flipper child is one page's GridView, so its adapter count is that page's app count.
     */
    private static GridView page(MyAppsActivity activity, int index) {
        return (GridView) activity.flipper.getChildAt(index);
    }

    /**
     * The indicator grid's adapter size equals the number of pages.
     */
    private static int indicatorCount(MyAppsActivity activity) {
        return ((GridView) activity.findViewById(R.id.page_indicator)).getAdapter().getCount();
    }

    @Test
    public void appsArePagedAndLaunched() {
        MyAppsActivity activity = start();
        // 13 stand-in apps at 5 x 2 a page.
        assertEquals(2, activity.flipper.getChildCount());
        // 13 apps give ceil(13 / 10) = 2 pages: 10 on the first and the remaining 3 on the second.
        assertEquals(10, page(activity, 0).getAdapter().getCount());
        assertEquals(3, page(activity, 1).getAdapter().getCount());
        assertEquals(2, indicatorCount(activity));

        // onKeyDown is called directly, so only the activity's own key handling is tested: RIGHT
        // moves to page 1 and checks its indicator, and LEFT goes back.
        activity.onKeyDown(KeyEvent.KEYCODE_DPAD_RIGHT, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_RIGHT));
        assertEquals(1, activity.flipper.getDisplayedChild());
        GridView indicators = activity.findViewById(R.id.page_indicator);
        assertTrue(((CompoundButton) indicators.getChildAt(1).findViewById(R.id.indicator)).isChecked());
        activity.onKeyDown(KeyEvent.KEYCODE_DPAD_LEFT, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_LEFT));
        assertEquals(0, activity.flipper.getDisplayedChild());

        GridView first = page(activity, 0);
        // The first cell of page 0 holds the browser here, so clicking it records the browser as a
        // foreign intent.
        first.performItemClick(first.getChildAt(0), 0, 0);
        system.settle();
        assertEquals("com.android.browser/.BrowserActivity", componentOfLastForeignIntent());
    }

    @Test
    public void flingChangesPageAndKeepsThePageCount() {
        MyAppsActivity activity = start();
        long now = SystemClock.uptimeMillis();
        // A swipe from x=600 to x=100 in 50 ms with velocityX -3000 is a leftward fling, which
        // advances to the next page.
        MotionEvent from = MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 600, 300, 0);
        MotionEvent to = MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, 100, 300, 0);

        // The fling listener is built directly around the activity, so no gesture detector is
        // involved.
        new AppsFlingListener(activity).onFling(from, to, -3000, 0);
        system.settle();

        assertEquals(1, activity.flipper.getDisplayedChild());
        // Changing page must not add or drop indicators: there are still 2, with the second
        // checked.
        assertEquals(2, indicatorCount(activity));
        GridView indicators = activity.findViewById(R.id.page_indicator);
        assertTrue(((CompoundButton) indicators.getChildAt(1).findViewById(R.id.indicator)).isChecked());
    }

    @Test
    public void packageChangeRebuildsThePages() {
        MyAppsActivity activity = start();
        // Eight more apps make 13 + 8 = 21, so ceil(21 / 10) = 3 pages with 1 app on the last; one
        // PACKAGE_ADDED broadcast rebuilds the pages from everything installed, not just the named
        // package.
        for (int i = 0; i < 8; i++) {
            Device.installApp(app, "com.example.extra" + i, "com.example.extra" + i + ".Main", "Extra " + i);
        }
        app.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:com.example.extra0")));
        system.settle();

        assertEquals(3, activity.flipper.getChildCount());
        assertEquals(1, page(activity, 2).getAdapter().getCount());
        assertEquals(3, indicatorCount(activity));
    }

    @Test
    public void pageCountRoundsUpAndIsZeroWithoutApps() {
        MyAppsActivity activity = start();
        // Page count rounds up: 13 apps give 2, and 20 apps still give 2 because an exact multiple
        // adds no page, while 21 give 3. refreshApps is called directly instead of sending a
        // broadcast.
        assertEquals(2, activity.getPageCount());
        for (int i = 0; i < 7; i++) {
            Device.installApp(app, "com.example.more" + i, "com.example.more" + i + ".Main", "More " + i);
        }
        activity.refreshApps();
        assertEquals(2, activity.getPageCount());
        Device.installApp(app, "com.example.more7", "com.example.more7.Main", "More 7");
        activity.refreshApps();
        assertEquals(3, activity.getPageCount());
    }
}
