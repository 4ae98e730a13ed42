/*
 * Holds the CompoundButton of one page indicator row, found again through the row's tag to toggle
 * its checked state.
 */
package com.veldanix.launcher;

import android.widget.CompoundButton;

public class PageIndicatorViewHolder {
    final PageIndicatorAdapter adapter;

    public CompoundButton indicator;

    public PageIndicatorViewHolder(PageIndicatorAdapter adapter) {
        this.adapter = adapter;
    }
}
