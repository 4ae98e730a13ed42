/*
 * Turns horizontal fling gestures into page flips of the activity's view flipper and keeps the
 * page indicator in step; with one page or fewer the fling is ignored but still consumed.
 */
package com.veldanix.launcher;

import android.view.GestureDetector;
import android.view.MotionEvent;

/**
 * Swipe page listener.
 */
class AppsFlingListener extends GestureDetector.SimpleOnGestureListener {
    final MyAppsActivity activity;

    AppsFlingListener(MyAppsActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onFling(MotionEvent ev1, MotionEvent ev2,
                           float velocityX, float velocityY) {
        if (activity.getPageCount() > 1) {
            activity.flipper.requestFocus();
            // Example: ev1 x 500 and ev2 x 200 give 300 > 1, so with |velocityX| > 2 the next page
            // slides in using the push-left animations; the mirrored motion shows the previous
            // page.
            if (ev1.getX() - ev2.getX() > 1 && Math.abs(velocityX) > 2) {
                activity.flipper.setInAnimation(activity.pushLeftIn);
                activity.flipper.setOutAnimation(activity.pushLeftOut);
                activity.flipper.showNext();
            } else if (ev2.getX() - ev1.getX() > 1 && Math.abs(velocityX) > 2) {
                activity.flipper.setInAnimation(activity.pushRightIn);
                activity.flipper.setOutAnimation(activity.pushRightOut);
                activity.flipper.showPrevious();
            }

            // This runs after either branch or neither, so the indicator always matches the child
            // actually shown; returning true consumes every fling.
            activity.pageIndicator.highlightPage(activity.flipper.getDisplayedChild());
        }
        return true;
    }
}
