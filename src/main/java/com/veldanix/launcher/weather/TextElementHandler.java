/*
 * Handler for an element whose data is its text; FeedParser calls it at the end tag.
 */
package com.veldanix.launcher.weather;

interface TextElementHandler extends ElementHandler {
    void handleText(String text);
}
