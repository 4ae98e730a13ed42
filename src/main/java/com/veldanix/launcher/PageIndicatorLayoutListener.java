/*
 * Runs the indicator fragment's updateLayout after the first global layout, when the grid's width
 * is known. It removes itself first, so later layout passes do not centre the grid again.
 */
package com.veldanix.launcher;

import android.annotation.TargetApi;
import android.os.Build;
import android.view.View;
import android.view.ViewTreeObserver;

class PageIndicatorLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    final PageIndicatorFragment fragment;
    private final View rootView;

    PageIndicatorLayoutListener(PageIndicatorFragment fragment, View rootView) {
        this.fragment = fragment;
        this.rootView = rootView;
    }

    @Override
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    public void onGlobalLayout() {
        // Below API 16 only the older removeGlobalOnLayoutListener name exists; the newer name is
        // used from 16 on.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
            rootView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
        } else {
            rootView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
        }
        fragment.updateLayout();
    }
}
