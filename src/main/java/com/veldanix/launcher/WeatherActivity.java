/*
 * Screen showing a three-day weather forecast along with the location settings. onCreate registers
 * receivers for weather results, connectivity and USB media, binds the views, then shows the
 * forecast cached on the application object or starts WeatherService; onDestroy unregisters the
 * same receivers. showWeather fills today, tomorrow and the day after from the first item of a
 * Channel and writes the location into the city input. The positioning switch follows
 * WeatherPrefs, and updateRegionState keeps the switch labels, arrow and region focusability
 * consistent with it.
 */
package com.veldanix.launcher;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.veldanix.amlogic_launcher2.R;
import com.veldanix.launcher.util.WeatherPrefs;
import com.veldanix.launcher.service.WeatherReceiver;
import com.veldanix.launcher.service.WeatherService;
import com.veldanix.launcher.weather.CityInfo;
import com.veldanix.launcher.weather.Channel;
import com.veldanix.launcher.weather.Forecast;
import com.veldanix.launcher.weather.Item;

import java.util.List;

/**
 * Weather view.
 */
public class WeatherActivity extends Activity {
    /**
     * Each of these three receivers is registered in onCreate and unregistered in onDestroy, so
     * the calls must stay paired.
     */
    private WeatherReceiver weatherReceiver;
    private ConnectivityReceiver connectivityReceiver;
    private UsbMediaReceiver usbMediaReceiver;

    private ImageView todayIcon;
    private ImageView tomorrowIcon;
    private ImageView afterTomorrowIcon;
    private TextView todayTemperature;
    private TextView tomorrowTemperature;
    private TextView afterTomorrowTemperature;
    private TextView todayInfo;
    private TextView tomorrowInfo;
    private TextView afterTomorrowInfo;

    /**
     * Bound in initViews; showWeather later writes the feed description into cityCurrentItem and
     * the city and region into cityInput.
     */
    View cityInputLayout;
    TextView cityCurrentItem;
    EditText cityInput;
    Button okButton;

    View regionLayout;
    View arrow;
    TextView positioningText;
    private CompoundButton positioningSwitcher;
    private CompoundButton positioningSwitcherTextOff;
    private CompoundButton positioningSwitcherTextOn;
    /**
     * Created together with the activity, before onCreate, and attached to views in initViews.
     */
    private View.OnFocusChangeListener positioningFocusListener =
            new WeatherSwitcherFocusListener(this);
    View.OnFocusChangeListener regionFocusListener =
            new RegionFocusListener(this);

    WeatherPrefs prefs;
    ConnectivityFragment connectivityFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Log.i("WeatherActivity", "onCreate");

        setContentView(R.layout.activity_weather);

        // Must come before initViews, because updateRegionState and the switch's checked state
        // read from prefs.
        prefs = new WeatherPrefs(this);
        connectivityFragment =
                (ConnectivityFragment) getFragmentManager().findFragmentById(R.id.fragment_connectivity);
        // The receivers are registered before any load starts, so a result broadcast from the
        // service started below can't arrive before they are listening.
        weatherReceiver = new WeatherCallback(this, this);
        weatherReceiver.register();
        connectivityReceiver = new ConnectivityWeatherReceiver(this, this);
        connectivityReceiver.register();
        usbMediaReceiver = new MediaWeatherReceiver(this, this);
        usbMediaReceiver.register();

        // initViews must run before showWeather, which writes into the views it binds.
        initViews();

        // show weather if it is cached
        Channel feed = ((MyApplication) getApplication()).getWeatherChannel();
        if (feed != null) {
            Log.d("WeatherActivity", "weather feed is not null, load region and show weather");
            showWeather(feed);
        } else {
            // With no cached channel, the forecast is requested from WeatherService instead.
            loadWeather();
        }
    }

    @Override
    protected void onDestroy() {
        Log.i("WeatherActivity", "onDestroy");

        weatherReceiver.unregister();
        connectivityReceiver.unregister();
        usbMediaReceiver.unregister();

        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        Log.d("WeatherActivity", "keyCode=" + keyCode);

        // MENU is consumed so that no options menu opens; all other keys get the default handling.
        if (keyCode == KeyEvent.KEYCODE_MENU) {
            return true;
        }

        return super.onKeyDown(keyCode, event);
    }

    /**
     * Loads weather info.
     */
    final void loadWeather() {
        Log.d("WeatherActivity", "loadWeather");
        WeatherService.start(this);
    }

    /**
     * Shows weather info.
     */
    void showWeather(Channel feed) {
        List<Item> items = feed.getItems();
        if (items.isEmpty()) {
            // This early return also leaves the location text untouched.
            return; // a channel without items leaves the forecasts as they are
        }
        Item item = items.get(0);
        List<Forecast> forecasts = item.getForecasts();
        // Needs at least three forecasts: indexes 0, 1 and 2 feed today, tomorrow and the day
        // after. A null forecast list leaves every view unchanged.
        if (forecasts != null) {
            Forecast forecast = forecasts.get(0);
            todayIcon.setImageResource(getWeatherIconId(forecast.getCode()));
            // Example: low 12 and high 20 give "12" + str_tem + " ~ " + "20" + str_tem.
            todayTemperature.setText(formatTemperature(forecast.getLow()) + " ~ " + formatTemperature(forecast.getHigh()));
            todayInfo.setText(forecast.getText());

            forecast = forecasts.get(1);
            tomorrowIcon.setImageResource(getWeatherIconId(forecast.getCode()));
            tomorrowTemperature.setText(formatTemperature(forecast.getLow()) + " ~ " + formatTemperature(forecast.getHigh()));
            tomorrowInfo.setText(forecast.getText());

            forecast = forecasts.get(2);
            afterTomorrowIcon.setImageResource(getWeatherIconId(forecast.getCode()));
            afterTomorrowTemperature.setText(formatTemperature(forecast.getLow()) + " ~ " + formatTemperature(forecast.getHigh()));
            afterTomorrowInfo.setText(forecast.getText());

            CityInfo location = feed.getLocation();
            // Example: city "City" with region "Region" gives "City, Region"; a null or empty
            // region leaves just the city.
            String text = location.getCity();
            if (!TextUtils.isEmpty(location.getRegion())) {
                text += ", " + location.getRegion();
            }

            cityCurrentItem.setText(feed.getDescription());
            cityInput.setText(text);
        }
    }

    private String formatTemperature(int degree) {
        // The unit suffix comes from the string resource str_tem and is appended directly after
        // the number.
        return degree + getString(R.string.str_tem);
    }

    /**
     * Gets resource id of about weather icon.
     */
    private int getWeatherIconId(int weatherCode) {
        // Builds a drawable name from the code, so code 32 looks up w_32 in this package;
        // getIdentifier returns 0 when no such drawable exists.
        return getResources().getIdentifier("w_" + weatherCode, "drawable", getPackageName());
    }

    public void initViews() {
        cityInputLayout = findViewById(R.id.city_input_layout);
        cityCurrentItem = (TextView) findViewById(R.id.city_current_item);

        positioningSwitcher = (CompoundButton) findViewById(R.id.positioning_switcher);
        positioningText = (TextView) findViewById(R.id.positioning_text);
        positioningSwitcherTextOff = (CompoundButton) findViewById(R.id.positioning_switcher_text_off);
        positioningSwitcherTextOn = (CompoundButton) findViewById(R.id.positioning_switcher_text_on);
        arrow = findViewById(R.id.arrow);
        regionLayout = findViewById(R.id.region_layout);

        // show region selection layout at default
        cityInputLayout.setVisibility(View.INVISIBLE);
        // The city input starts hidden and the current-city label visible.
        cityCurrentItem.setVisibility(View.VISIBLE);
        // Called only after every view it touches (positioningText, both switch labels, arrow,
        // regionLayout) has been found above.
        updateRegionState(prefs.isAutomaticPositioning());

        // The checked state is restored before the listener is attached, so restoring it does not
        // fire WeatherCheckedListener.
        positioningSwitcher.setChecked(prefs.isAutomaticPositioning());
        positioningSwitcher.setOnCheckedChangeListener(new WeatherCheckedListener(this));

        cityInput = (EditText) findViewById(R.id.city_input);
        cityInput.setHint(R.string.location_autosuggest_hint);
        cityInput.setOnEditorActionListener(new WeatherEditorActionListener(this));

        okButton = (Button) findViewById(R.id.btn_ok);
        okButton.setOnClickListener(new SearchClickListener(this));

        positioningSwitcher.setOnFocusChangeListener(positioningFocusListener);
        regionLayout.setOnFocusChangeListener(regionFocusListener);
        regionLayout.setOnClickListener(new LocationClickListener(this));

        todayIcon = (ImageView) findViewById(R.id.today_weather_icon);
        tomorrowIcon = (ImageView) findViewById(R.id.tomorrow_weather_icon);
        afterTomorrowIcon = (ImageView) findViewById(R.id.after_tomorrow_weather_icon);
        todayTemperature = (TextView) findViewById(R.id.today_weather_temperature);
        tomorrowTemperature = (TextView) findViewById(R.id.tomorrow_weather_temperature);
        afterTomorrowTemperature = (TextView) findViewById(R.id.after_tomorrow_weather_temperature);
        todayInfo = (TextView) findViewById(R.id.today_weather_info);
        tomorrowInfo = (TextView) findViewById(R.id.tomorrow_weather_info);
        afterTomorrowInfo = (TextView) findViewById(R.id.after_tomorrow_weather_info);
    }

    /**
     * Updates region layout and auto positioning switch button.
     */
    void updateRegionState(boolean on) {
        // Example: on=true enables positioningText, checks the on label, unchecks the off label,
        // makes regionLayout unfocusable and hides the arrow; on=false does the reverse.
        positioningText.setEnabled(on);
        positioningSwitcherTextOff.setChecked(!on);
        positioningSwitcherTextOn.setChecked(on);
        regionLayout.setFocusable(!on);
        if (on) {
            arrow.setVisibility(View.INVISIBLE);
        } else {
            arrow.setVisibility(View.VISIBLE);
        }
    }
}
