/*
 * Stores the channel's time to live in minutes; the element is ignored inside an item.
 */
package com.veldanix.launcher.weather;

class TtlHandler implements TextElementHandler {
    final FeedParser parser;

    TtlHandler(FeedParser parser) {
        this.parser = parser;
    }

    @Override
    public void handleText(String text) {
        if (parser.currentItem == null) {
            try {
                parser.channel.setTtl(Integer.valueOf(text.trim()));
            } catch (NumberFormatException e) {
                throw new ParseRuntimeException(e);
            }
        }
    }
}
