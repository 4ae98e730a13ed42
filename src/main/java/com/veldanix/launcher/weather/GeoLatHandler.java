/*
 * Stores the geo:lat value as the current item's latitude; the element is ignored outside an item.
 */
package com.veldanix.launcher.weather;

class GeoLatHandler implements TextElementHandler {
    final FeedParser parser;

    GeoLatHandler(FeedParser parser) {
        this.parser = parser;
    }

    @Override
    public void handleText(String text) {
        if (parser.currentItem != null) {
            try {
                parser.currentItem.setLatitude(Float.valueOf(text.trim()));
            } catch (NumberFormatException e) {
                throw new ParseRuntimeException(e);
            }
        }
    }
}
