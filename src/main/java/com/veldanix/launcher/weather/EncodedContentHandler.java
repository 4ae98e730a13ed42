/*
 * Stores an item's encoded content; the element is ignored outside an item.
 */
package com.veldanix.launcher.weather;

class EncodedContentHandler implements TextElementHandler {
    final FeedParser parser;

    EncodedContentHandler(FeedParser parser) {
        this.parser = parser;
    }

    @Override
    public void handleText(String text) {
        if (parser.currentItem != null) {
            parser.currentItem.setContent(text);
        }
    }
}
