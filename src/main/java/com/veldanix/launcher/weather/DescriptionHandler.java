/*
 * Sends description text to the channel outside an item element and to the current item inside one.
 */
package com.veldanix.launcher.weather;

class DescriptionHandler implements TextElementHandler {
    final FeedParser parser;

    DescriptionHandler(FeedParser parser) {
        this.parser = parser;
    }

    @Override
    public void handleText(String text) {
        if (parser.currentItem == null) {
            parser.channel.setDescription(text);
        } else {
            parser.currentItem.setDescription(text);
        }
    }
}
