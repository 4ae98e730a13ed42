/*
 * Tests the home screen's data. Weather is resolved by address into a stored WOEID and shown with
 * city, text and icon, and news headlines rotate and open their link. An update notice's positive
 * button downloads the package, and a failed download shows the error as a toast. The tests rely
 * on LauncherTestBase's simulated web requests, its timed system and its record of intents sent to
 * other apps.
 */
package com.veldanix.launcher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.TextView;

import com.veldanix.amlogic_launcher2.R;
import com.veldanix.launcher.util.WeatherPrefs;
import com.veldanix.launcher.weather.Channel;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.lang.reflect.Constructor;
import java.time.Duration;
import java.util.HashSet;
import java.util.Set;

public class HomeDataTest extends LauncherTestBase {

    private static String text(LauncherActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void weatherIsResolvedByAddressAndShownOnHome() throws Exception {
        LauncherActivity activity = startHome();

        assertEquals("609125", new WeatherPrefs(app).getWoeid());
        assertEquals("Lyon", text(activity, R.id.city));
        // The condition text and the temperature are joined by two spaces.
        assertEquals("Partly Cloudy  12°C", text(activity, R.id.weather_info));
        assertNotNull(((android.widget.ImageView) activity.findViewById(R.id.weather_icon)).getDrawable());

        // A Channel made through its non-public no-argument constructor has no items; updating
        // with it must leave the shown weather unchanged.
        Constructor<Channel> noItems = Channel.class.getDeclaredConstructor();
        noItems.setAccessible(true);
        activity.homeFragment.updateWeather(noItems.newInstance());
        assertEquals("Partly Cloudy  12°C", text(activity, R.id.weather_info));
    }

    @Test
    public void newsShowsDatedHeadlinesInTurnAndOpensTheLink() {
        LauncherActivity activity = startHome();
        assertEquals("World News", text(activity, R.id.rss_title));
        Set<String> shown = new HashSet<>();
        // Takes four samples six seconds apart; the set must equal exactly the three headlines, so
        // each one appears and nothing else does.
        for (int i = 0; i < 4; i++) {
            shown.add(text(activity, R.id.news_content));
            system.waitFor(Duration.ofSeconds(6));
        }
        assertEquals(Set.of("Harbour reopens after winter storm", "Night trains return to the Alps",
                "Library opens its map archive"), shown);

        // Whichever headline is showing when the news area is clicked decides which link is
        // expected.
        String headline = text(activity, R.id.news_content);
        activity.findViewById(R.id.news_layout).performClick();
        system.settle();
        // The first intent sent to another app after the click must be the view intent for that
        // headline's link.
        Intent opened = system.foreignIntents.get(0);
        assertEquals(Intent.ACTION_VIEW, opened.getAction());
        assertEquals(headline.startsWith("Harbour") ? "http://news.example/harbour"
                : headline.startsWith("Night") ? "http://news.example/trains" : "http://news.example/maps",
                opened.getDataString());
    }

    @Test
    public void newerVersionShowsNoticeAndDownloadsTheUpdate() {
        // Cleared so the request checks at the end see only the traffic of this launch.
        web.requests.clear();
        system.start(LauncherActivity.class, new Intent(Intent.ACTION_MAIN));
        AlertDialog notice = awaitNotice();
        assertNotNull(notice);
        // Cleared so that the install intent is the first one recorded after the click.
        system.foreignIntents.clear();

        notice.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        system.settle();

        Intent install = system.foreignIntents.get(0);
        assertEquals("application/vnd.android.package-archive", install.getType());
        // The downloaded package is expected as app.apk in the app's files directory.
        assertEquals(new File(app.getFilesDir(), "app.apk").getPath(), install.getData().getPath());
        assertTrue(web.requests.stream().anyMatch(r -> r.startsWith("https://update.example/api/upgrade/")));
        assertTrue(web.requests.stream().anyMatch(r -> r.startsWith("https://update.example/download/")));
    }

    @Test
    public void failingDownloadToastsTheError() {
        LauncherActivity activity = system.start(LauncherActivity.class, new Intent(Intent.ACTION_MAIN));
        AlertDialog notice = awaitNotice();
        // Points the update at a missing file, so the download fails with a 404 whose message must
        // appear in the toast.
        activity.updateInfo.setUrl("https://update.example/download/missing.apk");

        notice.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        system.settle();

        assertEquals(app.getString(R.string.download_error, "Server returned HTTP 404 Not Found"),
                ShadowToast.getTextOfLatestToast());
    }
}
