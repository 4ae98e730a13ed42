package com.veldanix.launcher;

import android.content.Context;
import android.view.View;

import java.util.ArrayList;

class HomeTipDisplay extends TipRotator {
    final HomeFragment fragment;

    HomeTipDisplay(HomeFragment fragment2, Context context, View view, ArrayList arrayList) {
        super(context, view, arrayList);
        fragment = fragment2;
    }

    @Override
    public void showTip(CharSequence charSequence, CharSequence charSequence2) {
        fragment.newsDescription.setText(charSequence2);
        fragment.newsContent.setText(charSequence);
    }
}
