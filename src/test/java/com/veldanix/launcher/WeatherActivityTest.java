/*
 * Opens the weather screen from the home tile and checks what it shows from the feed and how city
 * search works with automatic positioning off. It also checks the toasts for failed lookups, and
 * that turning automatic positioning on clears the chosen city until it is resolved again. The
 * woeid is read back through a fresh WeatherPrefs to see what was saved.
 */
package com.veldanix.launcher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Intent;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.veldanix.amlogic_launcher2.R;
import com.veldanix.launcher.util.WeatherPrefs;
import com.veldanix.launcher.weather.Channel;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Constructor;

public class WeatherActivityTest extends LauncherTestBase {

    private static String text(WeatherActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * Goes through startHome so the update notice is out of the way, then clicks the weather tile;
     * settle lets the new activity come to the front.
     */
    private WeatherActivity startWeather() {
        LauncherActivity launcher = startHome();
        launcher.findViewById(R.id.weather_layout).performClick();
        system.settle();
        return (WeatherActivity) system.front();
    }

    /**
     * Types the city, presses OK and settles so the lookup and refresh finish before the
     * assertions.
     */
    private void search(WeatherActivity activity, String city) {
        activity.cityInput.setText(city);
        activity.okButton.performClick();
        system.settle();
    }

    @Test
    public void showsThreeForecastsAndSearchesACity() throws Exception {
        WeatherActivity activity = startWeather();
        assertEquals("6°C ~ 13°C", text(activity, R.id.today_weather_temperature));
        assertEquals("Showers", text(activity, R.id.tomorrow_weather_info));
        assertEquals("2°C ~ 8°C", text(activity, R.id.after_tomorrow_weather_temperature));
        assertEquals("Lyon, Auvergne-Rhone-Alpes", activity.cityInput.getText().toString());
        // A Channel from the private no-argument constructor has no items, and showing it leaves
        // the previous forecast on screen.
        Constructor<Channel> noItems = Channel.class.getDeclaredConstructor();
        noItems.setAccessible(true);
        activity.showWeather(noItems.newInstance());
        assertEquals("6°C ~ 13°C", text(activity, R.id.today_weather_temperature));

        ((CompoundButton) activity.findViewById(R.id.positioning_switcher)).setChecked(false);
        // Searching with automatic positioning off stores the found city's woeid and redraws the
        // forecast and city text for it.
        search(activity, "New York");

        assertEquals("2459115", new WeatherPrefs(app).getWoeid());
        assertEquals("-5°C ~ 0°C", text(activity, R.id.today_weather_temperature));
        assertEquals("New York, New York", activity.cityInput.getText().toString());
    }

    @Test
    public void emptyOrUnknownCitySearchChangesNothing() {
        WeatherActivity activity = startWeather();
        search(activity, "");
        // An empty query is ignored without any toast.
        assertNull(ShadowToast.getLatestToast());

        // An unknown city toasts location_failed and keeps the woeid already stored.
        search(activity, "Atlantis");
        assertEquals(app.getString(R.string.location_failed), ShadowToast.getTextOfLatestToast());
        assertEquals("609125", new WeatherPrefs(app).getWoeid());
    }

    @Test
    public void autoLocationClearsTheChosenCity() {
        WeatherActivity activity = startWeather();
        CompoundButton auto = activity.findViewById(R.id.positioning_switcher);
        auto.setChecked(false);
        search(activity, "Springfield, Missouri");
        assertEquals("2497682", new WeatherPrefs(app).getWoeid());

        // Switching back on clears the saved woeid at once, before any queued work runs; after
        // settle the automatic lookup stores one again and the forecast returns.
        auto.setChecked(true);
        assertEquals("", new WeatherPrefs(app).getWoeid());
        system.settle();
        assertEquals("609125", new WeatherPrefs(app).getWoeid());
        assertEquals("6°C ~ 13°C", text(activity, R.id.today_weather_temperature));
    }

    @Test
    public void weatherCallbackShowsOrToastsByCause() {
        WeatherActivity activity = startWeather();
        WeatherCallback callback = new WeatherCallback(activity, activity);
        WeatherPrefs prefs = new WeatherPrefs(app);

        // For a null channel the toast depends on the cause: with no woeid and automatic
        // positioning on it reports a failed auto location, and with positioning off a failed
        // weather fetch.
        prefs.setWoeid("");
        prefs.setAutomaticPositioning(true);
        callback.onWeatherUpdated(null);
        assertEquals(app.getString(R.string.str_auto_location_failed), ShadowToast.getTextOfLatestToast());

        prefs.setAutomaticPositioning(false);
        callback.onWeatherUpdated(null);
        assertEquals(app.getString(R.string.str_get_weather_failed), ShadowToast.getTextOfLatestToast());

        // A non-null channel, here the one MyApplication holds, is displayed.
        callback.onWeatherUpdated(((MyApplication) app).getWeatherChannel());
        assertEquals("6°C ~ 13°C", text(activity, R.id.today_weather_temperature));
    }
}
