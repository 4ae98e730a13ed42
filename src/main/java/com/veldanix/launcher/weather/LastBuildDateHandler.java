/*
 * Stores the channel's last build date; the element is ignored inside an item.
 */
package com.veldanix.launcher.weather;

class LastBuildDateHandler implements TextElementHandler {
    final FeedParser parser;

    LastBuildDateHandler(FeedParser parser) {
        this.parser = parser;
    }

    @Override
    public void handleText(String text) {
        if (parser.currentItem == null) {
            parser.channel.setLastBuildDate(PubDateHandler.parseDate(text));
        }
    }
}
