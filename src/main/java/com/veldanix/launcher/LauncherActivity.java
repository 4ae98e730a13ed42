/*
 * Runs the launcher's home screen. A navigation bar fragment is shown beside home and connectivity
 * fragments, and the selected navigation item decides which child of a ViewFlipper is visible.
 * onCreate builds the navigation list, wires the fragments and seven registered helper objects,
 * schedules the weather and news services through AlarmManager and starts an update-check thread;
 * onDestroy undoes each of these. Key input goes first through dispatchKeyEvent, which grabs
 * navigation focus on the first event and picks flip animations by direction, and then through
 * onKeyDown, which feeds digit keys to handler and handles back, menu and settings. A positive
 * answer to the update notice dialog starts an APK download from updateInfo.
 */
package com.veldanix.launcher;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.DialogFragment;
import android.app.PendingIntent;
import android.app.WallpaperManager;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Bundle;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ViewFlipper;

import com.veldanix.amlogic_launcher2.R;
import com.veldanix.launcher.bean.ActionAppInfo;
import com.veldanix.launcher.bean.AppInfo;
import com.veldanix.launcher.bean.json.UpdateInfo;
import com.veldanix.launcher.util.LauncherUtils;
import com.veldanix.launcher.service.NewsReceiver;
import com.veldanix.launcher.service.NewsService;
import com.veldanix.launcher.service.WeatherReceiver;
import com.veldanix.launcher.service.WeatherService;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class LauncherActivity extends Activity implements
        NavigationListener, DialogResultListener {

    /**
     * Dialog type for the update notice: showNoticeDialog stores it in dialogType and onPositive
     * matches it.
     */
    static final int DLG_DOWNLOAD_UPDATES = 1;

    /**
     * Shopping application component name.
     */
    private static final ComponentName SHOP_COMPONENT = new ComponentName(
            "com.android.vending", "com.android.vending.AssetBrowserActivity");
    /**
     * Browser application component name.
     */
    private static final ComponentName BROWSER_COMPONENT = new ComponentName(
            "com.android.browser", "com.android.browser.BrowserActivity");
    /**
     * Settings application component name.
     */
    private static final ComponentName SETTINGS_COMPONENT = new ComponentName(
            "com.veldanix.settings", "com.veldanix.settings.MainSettingsActivity");
    /**
     * Current wallpaper manager.
     */
    private WallpaperManager wallpaperManager;
    /**
     * Is resolution high enough, so that we can show HD version of background.
     */
    private boolean highResolution;
    /**
     * Topmost view, its background is set depending on the wallpaper.
     */
    private View rootView;
    /**
     * Holds the pages that onNavigationSelected switches between; dispatchKeyEvent sets its in and
     * out animations before each left or right key reaches the navigation bar.
     */
    private ViewFlipper viewFlipper;
    /**
     * Dynamic items in navigation bar.
     */
    private ArrayList<ActionAppInfo> navigationItems;
    /**
     * Navigation fragment.
     */
    private NavigationFragment navigationFragment;
    /**
     * Connectivity fragment.
     */
    ConnectivityFragment connectivityFragment;
    /**
     * Home fragment.
     */
    HomeFragment homeFragment;
    /**
     * Scroll right in animation.
     */
    private Animation pushRightIn;
    /**
     * Scroll right out animation.
     */
    private Animation pushRightOut;
    /**
     * Scroll left in animation.
     */
    private Animation pushLeftIn;
    /**
     * Scroll left out animation.
     */
    private Animation pushLeftOut;
    /**
     * Current update information.
     */
    UpdateInfo updateInfo;
    /**
     * Thread for update checking.
     */
    private Thread updateThread;
    /**
     * Each of these seven objects is built in onCreate with this activity as both arguments and
     * registered at once; onDestroy unregisters every one, so any new one needs both calls.
     */
    private PackageChangeReceiver packageReceiver;
    private TimeChangeReceiver timeReceiver;
    private WeatherReceiver weatherReceiver;
    private NewsReceiver newsReceiver;
    private CustomAppsReceiver customAppsReceiver;
    private ConnectivityReceiver connectivityReceiver;
    private UsbMediaReceiver usbMediaReceiver;
    /**
     * The operation for weather intent.
     */
    private PendingIntent weatherPendingIntent;
    /**
     * The operation for news intent.
     */
    private PendingIntent newsPendingIntent;
    private final String tag = "LauncherActivity";
    /**
     * Did we try to launch all auto start applications?
     */
    boolean autoStartChecked = false;
    /**
     * Handles the weather and news retries, the update notice and the digit shortcut keys.
     */
    LauncherHandler handler = new LauncherHandler(this);
    int weatherRetryCount = 0;
    /**
     * Whether the navigation container has been given focus on the first key event.
     */
    boolean focusRequested = false;
    /**
     * View includes navigation items.
     */
    View navigationContainer;
    int newsRetryCount = 0;
    String keyBuffer = "";
    /**
     * Short cut key names to app component name mapping.
     */
    Map<String, AppInfo> shortcutKeys;
    /**
     * Type of the most recently shown notice dialog; a newer dialog overwrites it, so onPositive
     * acts on the last type shown.
     */
    private int dialogType;

    /**
     * Must run after setContentView, because before that findViewById returns null and setting the
     * listeners would throw.
     */
    private void setupFocusListeners() {
        View focus = findViewById(R.id.focus_holder);
        focus.setOnFocusChangeListener(new FocusHolderFocusListener(this));
        focus.setOnKeyListener(new FocusHolderKeyListener(this));
    }

    @Override
    public void onPositive(DialogFragment dialog) {
        // Only DLG_DOWNLOAD_UPDATES acts; any other stored type is ignored.
        switch (dialogType) {
            case DLG_DOWNLOAD_UPDATES:
                Log.d(tag, "download updates");
                downloadUpdates();
                break;
            default:
                break;
        }

    }

    /**
     * Declining a notice dialog changes nothing.
     */
    @Override
    public void onNegative(DialogFragment dialog) {

    }

    final void showNoticeDialog(int type, String title, String message) {
        dialogType = type;
        // The fragment tag includes the type, so dialogs of different types get separate tags in
        // the fragment manager.
        DialogFragment dialog = ResultDialog.newInstance(title,
                message);
        dialog.show(getFragmentManager(), "NoticeDialogFragment" + type);
    }

    /**
     * Starts the weather and news services periodically.
     *
     * @param first
     *            Start time.
     * @param interval
     *            Execution interval.
     */
    private void startRepeatingServices(long first, long interval) {
        Log.d(tag, "startRepeatingServices");
        AlarmManager manager = (AlarmManager) getSystemService(ALARM_SERVICE);
        // ELAPSED_REALTIME_WAKEUP measures first against SystemClock.elapsedRealtime() and wakes
        // the device; onCreate passes now plus 1500 ms with an interval of INTERVAL_HALF_HOUR,
        // 1,800,000 ms, so both services first fire about 1.5 s after launch and then every 30
        // minutes.
        manager.setRepeating(AlarmManager.ELAPSED_REALTIME_WAKEUP, first, interval,
                weatherPendingIntent);
        manager.setRepeating(AlarmManager.ELAPSED_REALTIME_WAKEUP, first, interval,
                newsPendingIntent);
    }

    /**
     * Stop a thread.
     *
     * @param t
     *            Thread instance.
     */
    private void stopThread(Thread t) {
        // Only interrupts; the thread stops only if its own code checks the interrupt status or is
        // blocked in an interruptible call.
        if (t != null) {
            t.interrupt();
        }
    }

    /**
     * Let user change wallpaper.
     */
    private void showWallpaperChooser() {
        // The chooser lists every activity that answers ACTION_SET_WALLPAPER, under the
        // set_wallpaper title.
        LauncherUtils.startActivitySafely(LauncherActivity.this,
                Intent.createChooser(
                        new Intent(Intent.ACTION_SET_WALLPAPER),
                        getString(R.string.set_wallpaper)));
    }

    /**
     * Refresh both weather and news.
     */
    final void refreshData() {
        // Starts both services at once, apart from the 30 minute alarm schedule.
        loadWeather();
        loadNews();
    }

    /**
     * Bus method to load news data from network.
     */
    final void loadNews() {
        Log.d(tag, "loadNews");
        NewsService.start(LauncherActivity.this);
    }

    /**
     * Bus method to load weather data from network.
     */
    final void loadWeather() {
        Log.d(tag, "loadWeather");
        WeatherService.start(LauncherActivity.this);
    }

    /**
     * Stop previously started repeating services.
     */
    private void stopRepeatingServices() {
        Log.d(tag, "stopRepeatingServices");
        AlarmManager manager = (AlarmManager) getSystemService(ALARM_SERVICE);
        // cancel matches the alarms scheduled with these same PendingIntent objects, which removes
        // both repeating schedules.
        manager.cancel(weatherPendingIntent);
        manager.cancel(newsPendingIntent);
    }

    private void downloadUpdates() {
        // The activity is passed to the task twice; the URL comes from updateInfo, which must be
        // non-null by the time the user confirms.
        ApkDownloadTask downloadTask = new ApkDownloadTask(this, this);
        downloadTask.execute(updateInfo.getUrl());
    }

    /**
     * Builds the bar in a fixed order: browser if installed, my apps, shop if installed, settings,
     * speed up. It therefore always holds 3 to 5 items; with neither optional package present, my
     * apps sits at index 0 and speed up at index 2.
     */
    private ArrayList<ActionAppInfo> buildNavigationItems() {
        ArrayList<ActionAppInfo> items = new ArrayList<ActionAppInfo>();
        // browser, only if installed.
        if (LauncherUtils.isPackageInstalled(this,
                BROWSER_COMPONENT.getPackageName())) {
            items.add(new ActionAppInfo(BROWSER_COMPONENT.getPackageName(),
                    BROWSER_COMPONENT.getClassName(), getResources()
                    .getDrawable(R.drawable.navigation_browser),
                    getString(R.string.navigation_browser), null,
                    0));
        }
        // My apps opens MyAppsActivity by explicit intent and is always present.
        items.add(new ActionAppInfo(new Intent(LauncherActivity.this,
                MyAppsActivity.class), getResources().getDrawable(
                R.drawable.navigation_apps), getString(R.string.navigation_apps),
                null, 0));
        // app shop, only if installed.
        if (LauncherUtils.isPackageInstalled(this,
                SHOP_COMPONENT.getPackageName())) {
            items.add(new ActionAppInfo(SHOP_COMPONENT.getPackageName(),
                    SHOP_COMPONENT.getClassName(), getResources().getDrawable(
                    R.drawable.navigation_app_shop),
                    getString(R.string.navigation_app_shop), null,
                    0));
        }
        // Settings.
        items.add(new ActionAppInfo(SETTINGS_COMPONENT.getPackageName(),
                SETTINGS_COMPONENT.getClassName(), getResources().getDrawable(
                R.drawable.navigation_settings),
                getString(R.string.navigation_settings), null,
                1));
        // Speed up here as a shortcut.
        items.add(new ActionAppInfo(null, getResources().getDrawable(
                R.drawable.navigation_speed_up),
                getString(R.string.navigation_speed_up), new SpeedUpRunner(this),
                0));
        // Settings is the only item whose last constructor argument is 1; all others pass 0. The
        // speed up item carries a SpeedUpRunner action and no intent, and onNavigationClicked runs
        // that action directly.
        return items;
    }

    /**
     * Each shortcut_keys entry is key/package/class split on '/', so 5/p/c maps key 5 to package p
     * and class c, and a later entry with the same key replaces the earlier one. An entry with
     * fewer than three parts throws inside the loop, so the catch ends parsing and only the
     * entries before it are kept. An empty array yields an empty map, which turns off digit
     * forwarding in onKeyDown.
     */
    private Map<String, AppInfo> loadShortcutKeys() {
        Map<String, AppInfo> shortcuts = new HashMap<String, AppInfo>();
        String[] keys = getResources().getStringArray(R.array.shortcut_keys);
        try {
            for (String s : keys) {
                String[] components = s.split("/");
                shortcuts.put(components[0], new AppInfo(components[1],
                        components[2], null, null));
            }
        } catch (Exception e) {
            Log.d(tag, "parse shortcut keys error");
        }
        return shortcuts;
    }

    /**
     * Check for whether we need to start some applications immediately.
     */
    final void checkAutoStart() {
        // The flag is set before the thread starts, so repeated calls on this activity start at
        // most one AutoRunLoader.
        if (!autoStartChecked) {
            autoStartChecked = true;
            Log.d(tag, "check auto start in new thread");
            Thread t = new AutoRunLoader(this);
            t.start();
        }
    }

    private void startUpdateCheck() {
        // Kept in updateThread so that onDestroy can interrupt it.
        updateThread = new UpdateChecker(this);
        updateThread.start();
    }

    /**
     * Refresh shortcuts and navigation.
     */
    final void refreshAll() {
        // Focus leaves the navigation container before its items are replaced; shortcuts are
        // refreshed before navigation.
        navigationContainer.clearFocus();
        refreshShortcuts();
        refreshNavigation();
    }

    /**
     * Refresh navigation bar.
     */
    private void refreshNavigation() {
        Log.d(tag, "refreshNavigation");
        // A fresh list follows the current install state of the browser and shop. navigationItems
        // must match what the fragment shows, because the click and select callbacks index into it
        // by position.
        navigationItems = buildNavigationItems();
        navigationFragment.setItems(navigationItems);
    }

    /**
     * Refresh short cuts.
     */
    final void refreshShortcuts() {
        Log.d(tag, "refreshShortcuts");
        homeFragment.refreshShortcuts();
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Starts true, so swallowed events (the very first event and any KEYCODE_UNKNOWN event)
        // count as handled and reach no view.
        boolean result = true;
        // The first key event after creation only moves focus to the navigation container; it is
        // not dispatched any further, and focusRequested is never reset.
        if (!focusRequested) {
            focusRequested = true;
            navigationContainer.requestFocus();
        } else {
            int code = event.getKeyCode();
            Log.d(tag, "keyCode=" + code);
            if (code != KeyEvent.KEYCODE_UNKNOWN) {
                // set the flip animations for the direction of the key.
                if (event.getAction() == KeyEvent.ACTION_DOWN
                        && navigationContainer.hasFocus()) {
                    Log.i(tag, "keyCode=" + code + ", set animation");
                    // Animations are set before super.dispatchKeyEvent, so a page switch caused by
                    // handling this key uses them: left gets the push right pair, right gets the
                    // push left pair.
                    if (code == KeyEvent.KEYCODE_DPAD_LEFT) {
                        viewFlipper.setInAnimation(pushRightIn);
                        viewFlipper.setOutAnimation(pushRightOut);
                    } else if (code == KeyEvent.KEYCODE_DPAD_RIGHT) {
                        viewFlipper.setInAnimation(pushLeftIn);
                        viewFlipper.setOutAnimation(pushLeftOut);
                    }
                }
                // Normal dispatch; keys that no view handles then reach onKeyDown.
                result = super.dispatchKeyEvent(event);
            }
        }
        return result;
    }

    @Override
    public void onNavigationClicked(int position) {
        // position indexes navigationItems and must be within its bounds.
        final ActionAppInfo item = navigationItems.get(position);
        // An item may carry an intent, an action, or both; each one present runs, the intent
        // first.
        if (item.getIntent() != null) {
            LauncherUtils.startActivitySafely(this, item.getIntent());
        }
        if (item.getAction() != null) {
            item.getAction().run();
        }
    }

    @Override
    public void onNavigationSelected(int position) {
        final ActionAppInfo item = navigationItems.get(position);
        // The flipper changes only when the item's page differs, so moving between items of the
        // same page causes no flip.
        if (item.getSortOrder() != viewFlipper.getDisplayedChild()) {
            viewFlipper.setDisplayedChild(item.getSortOrder());
        }
    }

    @Override
    public void onAttachedToWindow() {
        // Runs once the window exists. setWallpaperOffsets needs the window token, which is only
        // available after attachment, and offsets 0,0 pin the wallpaper to its left and top edge.
        Log.d(tag, "onAttachedToWindow");
        Log.d(tag, "suggestDesiredDimensions");
        // Repeats the size suggestion made in onCreate.
        wallpaperManager.suggestDesiredDimensions(
                getResources().getInteger(R.integer.display_width_in_pixels),
                getResources()
                        .getInteger(R.integer.display_height_in_pixels));
        Log.d(tag, "setWallpaperOffsets");
        wallpaperManager.setWallpaperOffsets(findViewById(R.id.root)
                .getRootView().getWindowToken(), 0, 0);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.i(tag, "onCreate");
        // Lets the system wallpaper show behind the window; onResume removes the root background
        // when a wallpaper exists so it is not covered.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_SHOW_WALLPAPER);
        wallpaperManager = WallpaperManager.getInstance(this);
        Log.d(tag, "suggestDesiredDimensions");
        // The desired wallpaper size comes from the display_width_in_pixels and
        // display_height_in_pixels resources.
        wallpaperManager.suggestDesiredDimensions(
                getResources().getInteger(R.integer.display_width_in_pixels),
                getResources()
                        .getInteger(R.integer.display_height_in_pixels));
        setContentView(R.layout.activity_main);
        rootView = findViewById(R.id.root);
        // Any nonzero high_resolution value makes onResume use back_h as the default background.
        highResolution = getResources().getInteger(R.integer.high_resolution) != 0;
        pushRightIn = AnimationUtils.loadAnimation(this, R.anim.push_right_in);
        pushRightOut = AnimationUtils
                .loadAnimation(this, R.anim.push_right_out);
        pushLeftIn = AnimationUtils.loadAnimation(this, R.anim.push_left_in);
        pushLeftOut = AnimationUtils.loadAnimation(this, R.anim.push_left_out);
        viewFlipper = (ViewFlipper) findViewById(R.id.viewflipper);
        // Items are built before the fragment receives them. navigationContainer is stored here
        // because dispatchKeyEvent, onKeyDown and refreshAll call it without a null check.
        navigationItems = buildNavigationItems();
        navigationContainer = findViewById(R.id.navigation_container);
        navigationContainer.setOnFocusChangeListener(new NavigationFocusListener(
                this));
        // The fragments are found by id in the inflated layout, so these lookups need
        // setContentView to have run.
        navigationFragment = (NavigationFragment) getFragmentManager()
                .findFragmentById(R.id.fragment_navigation);
        navigationFragment.setItems(navigationItems);
        connectivityFragment = (ConnectivityFragment) getFragmentManager()
                .findFragmentById(R.id.fragment_connectivity);
        homeFragment = (HomeFragment) getFragmentManager().findFragmentById(
                R.id.fragment_home);
        packageReceiver = new PackageChangeCallback(
                this, this);
        packageReceiver.register();
        timeReceiver = new TimeChangeReceiver(
                this, this);
        timeReceiver.register();
        weatherReceiver = new HomeWeatherCallback(this,
                this);
        weatherReceiver.register();
        newsReceiver = new NewsCallback(this, this);
        newsReceiver.register();
        customAppsReceiver = new CustomAppsReceiver(this,
                this);
        customAppsReceiver.register();
        connectivityReceiver = new NetworkCallback(this,
                this);
        connectivityReceiver.register();
        usbMediaReceiver = new UsbMediaCallback(
                this, this);
        usbMediaReceiver.register();
        // Request codes 0 and 1 and the different service classes give two separate
        // PendingIntents. stopRepeatingServices cancels through these same objects, so they must
        // exist before startRepeatingServices and stay unchanged until onDestroy.
        weatherPendingIntent = PendingIntent.getService(this, 0, new Intent(
                this, WeatherService.class), 0);
        newsPendingIntent = PendingIntent.getService(this, 1, new Intent(this,
                NewsService.class), 0);
        // 30 mins
        startRepeatingServices(SystemClock.elapsedRealtime() + 1500,
                AlarmManager.INTERVAL_HALF_HOUR);
        setupFocusListeners();
        Log.d(tag, "check updates");
        startUpdateCheck();
        // onKeyDown reads shortcutKeys without a null check.
        shortcutKeys = loadShortcutKeys();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Undoes everything onCreate started: every registered object, both alarms, and the update
        // thread through an interrupt.
        packageReceiver.unregister();
        timeReceiver.unregister();
        weatherReceiver.unregister();
        newsReceiver.unregister();
        customAppsReceiver.unregister();
        connectivityReceiver.unregister();
        usbMediaReceiver.unregister();
        stopRepeatingServices();
        stopThread(updateThread);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        Log.d(tag, "keyCode=" + keyCode);
        // key stays null for every non-digit key.
        String key = null;
        switch (keyCode) {
            case KeyEvent.KEYCODE_0:
                key = "0";
                break;
            case KeyEvent.KEYCODE_1:
                key = "1";
                break;
            case KeyEvent.KEYCODE_2:
                key = "2";
                break;
            case KeyEvent.KEYCODE_3:
                key = "3";
                break;
            case KeyEvent.KEYCODE_4:
                key = "4";
                break;
            case KeyEvent.KEYCODE_5:
                key = "5";
                break;
            case KeyEvent.KEYCODE_6:
                key = "6";
                break;
            case KeyEvent.KEYCODE_7:
                key = "7";
                break;
            case KeyEvent.KEYCODE_8:
                key = "8";
                break;
            case KeyEvent.KEYCODE_9:
                key = "9";
                break;
            default:
                break;
        }
        boolean consume = false;
        // Digits are forwarded only when at least one shortcut is configured. Each digit removes
        // any pending message 5, posts message 4 carrying the digit, and schedules message 5 after
        // 2000 ms, so message 5 arrives only after 2 s without another digit; pressing 1 then 2
        // within a second leaves one message 5, due 2 s after the 2.
        if (!shortcutKeys.isEmpty() && !TextUtils.isEmpty(key)) {
            // restart timer.
            handler.removeMessages(5);
            handler
                    .sendMessage(handler.obtainMessage(4, key));
            handler.sendEmptyMessageDelayed(5, 2000);
        }
        // super.onKeyDown is never called, so unhandled keys, digits included, return false, and
        // back only moves focus to the navigation bar instead of getting the framework's default
        // back handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            navigationContainer.requestFocus();
            consume = true;
        } else if (keyCode == KeyEvent.KEYCODE_MENU) {
            showWallpaperChooser();
            consume = true;
        } else if (keyCode == KeyEvent.KEYCODE_SETTINGS) {
            // The settings key launches the same component as the settings navigation item,
            // through an AppInfo built from SETTINGS_COMPONENT.
            LauncherUtils.startActivitySafely(this, new AppInfo(
                    SETTINGS_COMPONENT.getPackageName(),
                    SETTINGS_COMPONENT.getClassName(), null, null).getIntent());
            consume = true;
        }
        return consume;
    }

    @Override
    protected void onResume() {
        super.onResume();
        Log.d(tag, "onResume");
        // Runs on every resume, so a wallpaper set or removed while away is picked up. A static
        // wallpaper (peekDrawable) or a live one (getWallpaperInfo) clears the root background so
        // the wallpaper shows through; otherwise the bundled background is used, in its high
        // resolution form when highResolution is set.
        if (wallpaperManager.peekDrawable() != null) {
            Log.d(tag, "wallpaper exists, so remove background");
            rootView.setBackgroundResource(0);
        } else if (wallpaperManager.getWallpaperInfo() != null) {
            Log.d(tag, "live wallpaper exists, so remove background");
            rootView.setBackgroundResource(0);
        } else {
            Log.d(tag, "wallpaper doesn't exist, so set default background");
            rootView.setBackgroundResource(highResolution ? R.drawable.back_h
                    : R.drawable.back);
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        Log.i(tag, "onWindowFocusChanged");
    }
}
