/*
 * Rotates through a list of tips on the handler's thread and passes each tip's title and detail to
 * showTip as text converted from HTML. start posts message 0, which shows the current tip at once.
 * Every handled message then queues message 1 six seconds later, which moves to the next tip
 * unless the focus view has focus, so a focused tip stays on screen. stop clears the running flag
 * and both queued messages, which ends the cycle.
 */
package com.veldanix.launcher;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;

import com.veldanix.amlogic_launcher2.R;
import com.veldanix.launcher.weather.Item;

import java.util.ArrayList;

class TipRotator extends Handler {
    private View focusView;
    /**
     * Index into tips that wraps after the last one, so with 3 tips it runs 0, 1, 2, 0.
     */
    private int currentIndex = 0;
    private String emptyText = "";
    private boolean running = false;
    private ArrayList<Item> tips;

    public TipRotator(Context context, View view, ArrayList<Item> tips) {
        this.tips = tips;
        this.emptyText = context.getString(R.string.str_show_details);
        this.focusView = view;
    }

    private CharSequence htmlToText(CharSequence html) {
        return html != null ? Html.fromHtml(html.toString()) : "";
    }

    void showTipAt(int index) {
        Item item = this.tips.get(index);
        showTip(htmlToText(item.getTitle()), formatDetail(item.getDescription()));
    }

    // Falls back to the placeholder text and strips inline images before rendering the HTML.
    private CharSequence formatDetail(CharSequence detail) {
        // The lazy pattern stops at the first '>', so "a<img src=x>b" becomes "ab" and keeps the
        // text after the image.
        return htmlToText((TextUtils.isEmpty(detail) ? this.emptyText : detail).toString().replaceAll("<img.+?>", ""));
    }

    public void stop() {
        this.running = false;
        removeMessages(0);
        removeMessages(1);
    }

    /**
     * Shows nothing by default, and HomeTipDisplay overrides it.
     */
    public void showTip(CharSequence title, CharSequence detail) {
    }

    public Item currentTip() {
        return this.tips.get(this.currentIndex);
    }

    public void start() {
        this.running = true;
        sendEmptyMessage(0);
    }

    // Message 0 shows the current tip, message 1 advances to the next one unless the view has focus.
    @Override
    public void handleMessage(Message msg) {
        if (this.running) {
            if (msg.what == 0) {
                showTipAt(this.currentIndex);
            } else if (!this.focusView.hasFocus()) {
                this.currentIndex = (this.currentIndex + 1) % this.tips.size();
                showTipAt(this.currentIndex);
            }
            sendEmptyMessageDelayed(1, 6000);
        }
    }
}
