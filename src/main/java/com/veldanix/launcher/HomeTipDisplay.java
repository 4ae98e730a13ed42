/*
 * Shows the rotating tips on the home screen by writing each tip's detail and title into the
 * fragment's two news text views. The TipRotator base decides which tip to show and when.
 */
package com.veldanix.launcher;

import android.content.Context;
import android.view.View;

import com.veldanix.launcher.weather.Item;

import java.util.ArrayList;

class HomeTipDisplay extends TipRotator {
    final HomeFragment fragment;

    HomeTipDisplay(HomeFragment fragment, Context context, View view, ArrayList<Item> tips) {
        super(context, view, tips);
        this.fragment = fragment;
    }

    @Override
    public void showTip(CharSequence title, CharSequence detail) {
        fragment.newsDescription.setText(detail);
        fragment.newsContent.setText(title);
    }
}
