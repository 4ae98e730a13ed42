/*
 * Adds a media:thumbnail's url, width and height to the current item; ignored outside an item or
 * without a url.
 */
package com.veldanix.launcher.weather;

import android.net.Uri;

import org.xml.sax.Attributes;

class ThumbnailHandler implements AttributeElementHandler {
    final FeedParser parser;

    ThumbnailHandler(FeedParser parser) {
        this.parser = parser;
    }

    @Override
    public void handleAttributes(Attributes attributes) {
        if (parser.currentItem != null) {
            String url = AttributeReader.readString(attributes, "url");
            Integer width = AttributeReader.readInteger(attributes, "width");
            Integer height = AttributeReader.readInteger(attributes, "height");
            if (url != null) {
                parser.currentItem.addThumbnail(new Thumbnail(Uri.parse(url), width, height));
            }
        }
    }
}
