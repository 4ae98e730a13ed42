/*
 * Checks single launcher rules in isolation: the navigation adapter's wrap-around positions and
 * middle selection, AppInfo equality, the cap on weather and news retries, and which media
 * broadcasts UsbMediaReceiver reports.
 */
package com.veldanix.launcher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Looper;

import com.veldanix.launcher.bean.ActionAppInfo;
import com.veldanix.launcher.bean.AppInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class RulesTest {
    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Makes a navigation item with package p.<label>, activity p.<label>.Main, an 8x8 bitmap icon
     * and the label; the last two arguments are left as null and 0.
     */
    private static ActionAppInfo item(String label) {
        return new ActionAppInfo("p." + label, "p." + label + ".Main", new BitmapDrawable(
                RuntimeEnvironment.getApplication().getResources(),
                Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888)), label, null, 0);
    }

    @Test
    public void navigationWrapsAroundItsItems() {
        List<ActionAppInfo> items = new ArrayList<>();
        NavigationAdapter adapter = new NavigationAdapter(app, items);
        // The adapter reads the list it was given, so items added afterwards change its count: 0
        // while empty, then Integer.MAX_VALUE for endless scrolling.
        assertEquals(0, adapter.getCount());
        for (String label : new String[] {"a", "b", "c", "d", "e"}) {
            items.add(item(label));
        }
        assertEquals(Integer.MAX_VALUE, adapter.getCount());
        // Positions wrap modulo the item count: 12 % 5 = 2 gives c, and item id 7 maps to 7 % 5 =
        // 2.
        assertEquals("c", ((ActionAppInfo) adapter.getItem(12)).getLabel());
        assertEquals(2, adapter.getItemId(7));
    }

    @Test
    public void navigationSelectsTheRememberedItemNearTheMiddle() {
        LauncherActivity activity = Robolectric.buildActivity(LauncherActivity.class).setup().get();
        NavigationFragment fragment = (NavigationFragment) activity.getFragmentManager()
                .findFragmentById(com.veldanix.amlogic_launcher2.R.id.fragment_navigation);
        ArrayList<ActionAppInfo> items = new ArrayList<>(List.of(item("a"), item("b"), item("c"), item("d")));
        // Integer.MAX_VALUE / 8 * 4 = 268435455 * 4 = 1073741820, which is a multiple of 4, so
        // that position shows item a for a four-item list.
        int middle = Integer.MAX_VALUE / 8 * 4;

        fragment.setItems(items);
        // The count is again Integer.MAX_VALUE, and the same arithmetic turns it into the middle.
        assertEquals(middle, fragment.navigationAdapter.getCount() / 8 * 4);
        // With c remembered, setting the items again selects middle + 2 = 1073741822, the c
        // nearest the middle; idling lets the selection settle before it is read.
        fragment.selectedItem = items.get(2);
        fragment.setItems(items);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(middle + 2, ((android.widget.AdapterView<?>) fragment.getView()).getSelectedItemPosition());
    }

    @Test
    public void appsAreEqualByLabelAndIntent() {
        // Equality uses label and intent only. An AppInfo built from the same intent with a
        // different icon is equal, while a different label or a null intent is not, and equal
        // objects share a hash code.
        AppInfo one = new AppInfo("p", "p.A", null, "A");
        assertEquals(one, new AppInfo(one.getIntent(), new ColorDrawable(), "A"));
        assertEquals(one, new AppInfo("p", "p.A", null, "A"));
        assertEquals(one.hashCode(), new AppInfo("p", "p.A", null, "A").hashCode());
        assertNotEquals(one, new AppInfo(one.getIntent(), null, "B"));
        assertNotEquals(one, new AppInfo(null, null, "A"));
        // With a null package, differing class names still compare equal.
        assertEquals(new AppInfo(null, null, null, "A"), new AppInfo(null, "x", null, "A"));
    }

    @Test
    public void failedLoadsAreRetriedThreeTimes() {
        LauncherActivity activity = Robolectric.buildActivity(LauncherActivity.class).setup().get();
        HomeWeatherCallback weather = new HomeWeatherCallback(activity, activity);
        NewsCallback news = new NewsCallback(activity, activity);
        // Five failures of each load raise each retry count only to 3, and messages with what 1
        // and 2 stay queued on the activity's handler.
        for (int i = 0; i < 5; i++) {
            weather.onWeatherUpdated(null);
            news.onNewsUpdated(null);
        }
        assertEquals(3, activity.weatherRetryCount);
        assertEquals(3, activity.newsRetryCount);
        assertTrue(activity.handler.hasMessages(1));
        assertTrue(activity.handler.hasMessages(2));
    }

    @Test
    public void onlyMountedAndRemovedMediaAreReported() {
        List<Boolean> reports = new ArrayList<>();
        // The anonymous receiver records each reported state instead of acting on it.
        UsbMediaReceiver receiver = new UsbMediaReceiver(app) {
            @Override
            public void onMediaStateChanged(boolean ready) {
                reports.add(ready);
            }
        };
        Uri path = Uri.parse("file:///storage/external_storage/sda1");
        // Only two of these five actions produce a report, in order: true for the mount, then
        // false once among the others.
        for (String action : new String[] {Intent.ACTION_MEDIA_MOUNTED, Intent.ACTION_MEDIA_UNMOUNTED,
                Intent.ACTION_MEDIA_EJECT, Intent.ACTION_MEDIA_BAD_REMOVAL, Intent.ACTION_MEDIA_REMOVED}) {
            receiver.onReceive(app, new Intent(action, path));
        }
        assertEquals(List.of(true, false), reports);
        assertFalse(reports.isEmpty());
    }
}
