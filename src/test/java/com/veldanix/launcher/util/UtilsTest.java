/*
 * Checks small helpers: query strings built from UrlParams, WeatherPrefs selections round-tripped
 * through storage, and DeviceUtils size formatting.
 */
package com.veldanix.launcher.util;

import static org.junit.Assert.assertEquals;

import com.veldanix.launcher.net.UrlParams;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class UtilsTest {

    @Test
    public void queryStringsAreBuiltFromParams() {
        UrlParams params = new UrlParams();
        params.add("q", "select * where text=\"Lyon\"");
        // buildQueryString keeps a null value as an empty slot, giving the double &, while
        // buildEncodedQuery skips it; both form-encode space as +, = as %3D and the quote as %22.
        params.add("empty", null);
        params.add("format", "json");

        assertEquals("q=select+*+where+text%3D%22Lyon%22&&format=json", UrlUtils.buildQueryString(params));
        assertEquals("q=select+*+where+text%3D%22Lyon%22&format=json", UrlUtils.buildEncodedQuery(params));
        assertEquals("", UrlUtils.buildEncodedQuery(new UrlParams()));
        UrlParams city = new UrlParams();
        // Non-ASCII text is percent-encoded as its UTF-8 bytes, so ü becomes %C3%BC.
        city.add("city", "Zürich");
        assertEquals("city=Z%C3%BCrich", UrlUtils.buildEncodedQuery(city));
    }

    @Test
    public void selectionsAreJoinedAndSplit() {
        WeatherPrefs prefs = new WeatherPrefs(RuntimeEnvironment.getApplication());
        assertEquals(List.of(), prefs.getSelections());

        prefs.setSelections(List.of("a.b", "c.d"));
        // A fresh WeatherPrefs reads the same list, so the selections are persisted, not just held
        // in memory.
        assertEquals(List.of("a.b", "c.d"), new WeatherPrefs(RuntimeEnvironment.getApplication()).getSelections());

        // An empty list reads back as empty, not as one blank entry.
        prefs.setSelections(List.of());
        assertEquals(List.of(), prefs.getSelections());
    }

    @Test
    public void sizesAreFormattedInBinaryUnits() {
        // Each unit is 1024 times the last: 1536 / 1024 = 1.5 KB, 1342177280 / 2^30 = 1.25 GB and
        // 3 << 40 = 3 TB. Whole results drop the decimals, and values under 1024 stay in bytes.
        assertEquals("512 Byte(s)", DeviceUtils.formatSize(512));
        assertEquals("1.5 KB", DeviceUtils.formatSize(1536));
        assertEquals("2 MB", DeviceUtils.formatSize(2L * 1024 * 1024));
        assertEquals("1.25 GB", DeviceUtils.formatSize(1342177280L));
        assertEquals("3 TB", DeviceUtils.formatSize(3L << 40));
    }
}
