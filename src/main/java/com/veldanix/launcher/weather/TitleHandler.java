/*
 * Sends collected title text to the channel outside an item element and to the current item inside
 * one.
 */
package com.veldanix.launcher.weather;

class TitleHandler implements TextElementHandler {
    final FeedParser parser;
    
    TitleHandler(FeedParser parser) {
       this.parser = parser; 
    }

    @Override
    public void handleText(String text) {
        if (parser.currentItem == null) {
            parser.channel.setTitle(text);
        } else {
            parser.currentItem.setTitle(text);
        }
    }
}
