package com.veldanix.launcher;

import android.view.View;

class HomeButtonClickListener implements View.OnClickListener {
    final HomeFragment fragment;

    HomeButtonClickListener(HomeFragment fragment2) {
        fragment = fragment2;
    }

    @Override
    public void onClick(View view) {
        fragment.openNews();
    }
}
