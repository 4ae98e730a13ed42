/*
 * Stores the geo:long value as the current item's longitude; the element is ignored outside an
 * item.
 */
package com.veldanix.launcher.weather;

class GeoLongHandler implements TextElementHandler {
    final FeedParser parser;

    GeoLongHandler(FeedParser parser) {
        this.parser = parser;
    }

    @Override
    public void handleText(String text) {
        if (parser.currentItem != null) {
            try {
                parser.currentItem.setLongitude(Float.valueOf(text.trim()));
            } catch (NumberFormatException e) {
                throw new ParseRuntimeException(e);
            }
        }
    }
}
