/*
 * Adds a category to the channel outside an item element and to the current item inside one.
 */
package com.veldanix.launcher.weather;

class CategoryHandler implements TextElementHandler {
    final FeedParser parser;

    CategoryHandler(FeedParser parser) {
        this.parser = parser;
    }

    @Override
    public void handleText(String text) {
        if (parser.currentItem == null) {
            parser.channel.addCategory(text.trim());
        } else {
            parser.currentItem.addCategory(text.trim());
        }
    }
}
