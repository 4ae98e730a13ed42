/*
 * Click listener that asks its home fragment to open the news, whichever view it was attached to.
 */
package com.veldanix.launcher;

import android.view.View;

class NewsClickListener implements View.OnClickListener {
    final HomeFragment fragment;

    NewsClickListener(HomeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        fragment.openNews();
    }
}
