/*
 * Sends the link, as a Uri, to the channel outside an item element and to the current item inside
 * one.
 */
package com.veldanix.launcher.weather;

import android.net.Uri;

class LinkHandler implements TextElementHandler {
    final FeedParser parser;

    LinkHandler(FeedParser parser) {
        this.parser = parser;
    }

    @Override
    public void handleText(String text) {
        Uri link = Uri.parse(text.trim());
        if (parser.currentItem == null) {
            parser.channel.setLink(link);
        } else {
            parser.currentItem.setLink(link);
        }
    }
}
