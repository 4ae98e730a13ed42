/*
 * Builds an Enclosure from an enclosure element's url, length and type attributes and stores it on
 * the current item.
 */
package com.veldanix.launcher.weather;

import android.net.Uri;

import org.xml.sax.Attributes;

class EnclosureHandler implements AttributeElementHandler {
    final FeedParser parser;
    
    EnclosureHandler(FeedParser parser) {
        this.parser = parser;
    }

    @Override
    public void handleAttributes(Attributes attributes) {
        // Enclosures outside an item are ignored.
        if (parser.currentItem != null) {
            String url = AttributeReader.readString(attributes, "url");
            Integer length = AttributeReader.readInteger(attributes, "length");
            String type = AttributeReader.readString(attributes, "type");
            
            // All three attributes must read as non-null; otherwise nothing is set and no error is
            // raised.
            if (url != null && length != null && type != null) {
                Enclosure enclosure = new Enclosure(Uri.parse(url), length, type);
                parser.currentItem.setEnclosure(enclosure);
            }
        }
    }
}
