/*
 * Shows every launchable app as pages of a fixed-size grid inside a ViewFlipper, with a page
 * indicator fragment. onCreate computes appsPerPage from the column and row resources, loads the
 * apps, then builds one GridView per page over a slice of the app list; refreshApps repeats the
 * load and the rebuild. Pages change through left and right keys in onKeyDown or through fling
 * gestures, since the flipper and every grid route their touches into one GestureDetector. Three
 * helper objects are registered in onCreate and unregistered in onDestroy.
 */
package com.veldanix.launcher;

import android.app.Activity;
import android.app.FragmentTransaction;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.GestureDetector;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ViewFlipper;

import com.veldanix.amlogic_launcher2.R;
import com.veldanix.launcher.bean.AppInfo;
import com.veldanix.launcher.util.LauncherUtils;

import java.util.ArrayList;

/**
 * Activity showing all applications.
 */
public class MyAppsActivity extends Activity implements View.OnTouchListener {

    /**
     * Page indicator.
     */
    PageIndicatorFragment pageIndicator;
    /**
     * Connectivity fragment.
     */
    ConnectivityFragment connectivityFragment;
    /**
     * Flip through pages.
     */
    ViewFlipper flipper;
    /**
     * Number of apps on one page.
     */
    private int appsPerPage;
    /**
     * All apps installed.
     */
    private ArrayList<AppInfo> apps;
    /**
     * Let we know if a fling gesture happens.
     */
    private GestureDetector gestureDetector;
    /**
     * Scroll left in animation.
     */
    Animation pushLeftIn;
    /**
     * Scroll left out animation.
     */
    Animation pushLeftOut;
    /**
     * Scroll right in animation.
     */
    Animation pushRightIn;
    /**
     * Scroll right out animation.
     */
    Animation pushRightOut;
    /**
     * click listener.
     */
    private AdapterView.OnItemClickListener itemClickListener = new AppClickListener(this);
    /**
     * Gesture listener.
     */
    private GestureDetector.OnGestureListener gestureListener = new AppsFlingListener(this);
    /**
     * Selection listener.
     */
    private AdapterView.OnItemSelectedListener itemSelectedListener = new AppSelectionListener(this);
    /**
     * Focus changes on current GridView.
     */
    private View.OnFocusChangeListener focusChangeListener = new GridFocusListener(this);
    /**
     * Each is built in onCreate with this activity as both arguments and registered there;
     * onDestroy unregisters all three.
     */
    private PackageChangeReceiver packageReceiver;
    private ConnectivityReceiver connectivityReceiver;
    private UsbMediaReceiver usbMediaReceiver;

    /**
     * Get all "launchable" applications.
     *
     * @return List of installed applications.
     */
    private ArrayList<AppInfo> loadApps() {
        ArrayList<AppInfo> repository = new ArrayList<AppInfo>();
        ArrayList<ResolveInfo> items = LauncherUtils.getLaunchableApps(this);
        PackageManager manager = getPackageManager();
        for (ResolveInfo info : items) {
            // One AppInfo per launchable activity, in the order getLaunchableApps returns them,
            // with the icon and label loaded through the package manager.
            repository.add(new AppInfo(info.activityInfo.applicationInfo.packageName,
                    info.activityInfo.name, info.loadIcon(manager), info.loadLabel(manager)));
        }
        return repository;
    }

    /**
     * Setup view flipper.
     */
    private void setupFlipper() {
        flipper = (ViewFlipper) findViewById(R.id.flipper);
        flipper.setOnTouchListener(this);
        // A long-clickable view claims ACTION_DOWN when the gesture detector does not, so it keeps
        // receiving the move and up events that a fling needs.
        flipper.setLongClickable(true);
        populatePages();
        // Starts on the first page.
        flipper.setDisplayedChild(0);
    }

    /**
     * Adds the page indicator fragment.
     */
    private void setupPageIndicator() {
        // Made unfocusable so D-pad focus never lands on the indicator container.
        findViewById(R.id.page_indicator_container).setFocusable(false);
        FragmentTransaction transaction = getFragmentManager().beginTransaction();
        // The indicator is created with the page count, which needs apps and appsPerPage, so this
        // runs after setupFlipper in onCreate.
        pageIndicator = PageIndicatorFragment.newInstance(getPageCount());
        transaction.add(R.id.page_indicator_container, pageIndicator);
        transaction.commit();
    }

    /**
     * Show apps, {@link #appsPerPage} apps in one screen.
     */
    private void populatePages() {
        int pages = getPageCount();
        Log.d("MyAppsActivity",
                "app count:" + apps.size() + " page:" + pages);
        for (int i = 0; i < pages; ++i) {
            GridView v = (GridView) LayoutInflater.from(this).inflate(
                    R.layout.page_grid, null, false);
            // Page i shows apps from i*appsPerPage up to the smaller of (i+1)*appsPerPage and the
            // app count. With 12 per page and 25 apps the pages hold 12, 12 and 1, the last slice
            // running from 24 to 25.
            int start = i * appsPerPage;
            int end = start + appsPerPage;
            if (end > apps.size()) {
                end = apps.size();
            }
            // Each adapter gets a subList view of the list current at build time; refreshApps
            // replaces apps and rebuilds every page instead of editing them.
            v.setAdapter(new ScalableAdapter(this, apps.subList(start, end), 0,
                    R.layout.list_item_app,
                    R.id.icon_layout,
                    R.id.icon,
                    R.id.text));
            v.setOnItemClickListener(itemClickListener);
            v.setSelection(0);
            // A transparent selector hides the grid's default selection highlight.
            v.setSelector(new ColorDrawable(Color.TRANSPARENT));
            v.setOnItemSelectedListener(itemSelectedListener);
            v.setOnFocusChangeListener(focusChangeListener);
            // Every grid feeds its touches to the same gesture detector and is made long-clickable
            // for the same reason as the flipper.
            v.setOnTouchListener(this);
            v.setLongClickable(true);
            v.setVerticalScrollBarEnabled(false);
            flipper.addView(v, new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
        }
    }

    /**
     * Get current page count, based on app size and apps per page.
     *
     * @return Page count.
     */
    final int getPageCount() {
        // Ceiling division: 25 apps at 12 per page gives 25/12 = 2, plus 1 for the remainder, so 3
        // pages. 24 apps gives exactly 2, and no apps gives 0 pages and an empty flipper.
        // appsPerPage must be positive or the division throws.
        int pages = apps.size() / appsPerPage;
        pages += (apps.size() % appsPerPage != 0) ? 1 : 0;
        return pages;
    }

    /**
     * Refresh app list.
     */
    final void refreshApps() {
        // reload applications
        apps = loadApps();
        refreshFlipper();
        refreshPageIndicator();
        flipper.requestFocus();
    }

    /**
     * Refresh flipper.
     */
    private void refreshFlipper() {
        Log.d("MyAppsActivity", "refreshFlipper");
        // ViewFlipper.removeAllViews resets the displayed child to 0, so after a refresh the first
        // page is shown.
        flipper.removeAllViews();
        populatePages();
    }

    /**
     * Refresh page indicator.
     */
    private void refreshPageIndicator() {
        Log.d("MyAppsActivity", "refreshPageIndicator");
        // Passes the new total page count to the indicator.
        pageIndicator.setPageCount(getPageCount());
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        Log.i("MyAppsActivity", "onBackPressed");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.i("MyAppsActivity", "onCreate");
        setContentView(R.layout.activity_my_apps);
        // Computed before anything that divides by it; 4 columns and 3 rows would give 12 apps per
        // page.
        appsPerPage = getResources().getInteger(R.integer.my_apps_columns)
                * getResources().getInteger(R.integer.my_apps_rows);
        apps = loadApps();
        gestureDetector = new GestureDetector(this, gestureListener);
        pushLeftIn = AnimationUtils.loadAnimation(this, R.anim.push_left_in);
        pushLeftOut = AnimationUtils.loadAnimation(this, R.anim.push_left_out);
        pushRightIn = AnimationUtils.loadAnimation(this, R.anim.push_right_in);
        pushRightOut = AnimationUtils.loadAnimation(this,
                R.anim.push_right_out);
        connectivityFragment = (ConnectivityFragment) getFragmentManager()
                .findFragmentById(R.id.fragment_connectivity);
        packageReceiver = new PackageAppsReceiver(this, this);
        packageReceiver.register();
        connectivityReceiver = new ConnectivityAppsReceiver(this, this);
        connectivityReceiver.register();
        usbMediaReceiver = new MediaAppsReceiver(this, this);
        usbMediaReceiver.register();
        // Flipper before indicator, so the pages exist when the indicator gets the page count.
        setupFlipper();
        setupPageIndicator();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        Log.i("MyAppsActivity", "onDestroy");
        // apps becomes null here, so getPageCount and populatePages must not run after
        // destruction.
        if (apps != null) {
            apps.clear();
            apps = null;
        }
        packageReceiver.unregister();
        connectivityReceiver.unregister();
        usbMediaReceiver.unregister();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The activity only sees keys that the focused grid did not use, so left and right arrive
        // here only when the selection is already at a grid edge. Returning true stops the
        // framework from moving focus, so left and right flip pages at the edges and up and down
        // never leave the grid.
        boolean processed = true;
        Log.d("MyAppsActivity", "keyCode=" + keyCode);
        switch (keyCode) {
            case KeyEvent.KEYCODE_DPAD_LEFT:
                // showPrevious and showNext wrap, so left on the first page goes to the last one;
                // with a single page the key is still consumed but nothing flips.
                if (getPageCount() > 1) {
                    flipper.setInAnimation(pushRightIn);
                    flipper.setOutAnimation(pushRightOut);
                    flipper.showPrevious();
                    // The indicator follows the flipper's new displayed child index.
                    pageIndicator.highlightPage(flipper.getDisplayedChild());
                }
                break;
            case KeyEvent.KEYCODE_DPAD_RIGHT:
                if (getPageCount() > 1) {
                    flipper.setInAnimation(pushLeftIn);
                    flipper.setOutAnimation(pushLeftOut);
                    flipper.showNext();
                    pageIndicator.highlightPage(flipper.getDisplayedChild());
                }
                break;
            case KeyEvent.KEYCODE_DPAD_DOWN:
            case KeyEvent.KEYCODE_DPAD_UP:
                // consumed.
                break;
            case KeyEvent.KEYCODE_MENU:
                // consumed without action.
                break;
            default:
                // Other keys, back included, get the default Activity handling.
                processed = super.onKeyDown(keyCode, event);
                break;
        }
        return processed;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Returns the detector's result, so the view's own touch handling still runs when no
        // gesture is recognized.
        return gestureDetector.onTouchEvent(event);
    }
}
