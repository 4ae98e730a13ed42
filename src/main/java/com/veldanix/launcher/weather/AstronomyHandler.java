/*
 * Copies the sunrise and sunset attributes, as strings, into the channel's Astronomy when the
 * element appears outside an item.
 */
package com.veldanix.launcher.weather;

import org.xml.sax.Attributes;

class AstronomyHandler implements AttributeElementHandler {
    final FeedParser parser;
    
    AstronomyHandler(FeedParser parser) {
        this.parser = parser;
    }

    @Override
    public void handleAttributes(Attributes attributes) {
        if (parser.currentItem == null) {
            // Times are kept unparsed, exactly as the attributes give them.
            String sunrise = AttributeReader.readString(attributes, "sunrise");
            String sunset = AttributeReader.readString(attributes, "sunset");
            
            parser.channel.setAstronomy(new Astronomy(sunrise, sunset));
        }
    }
}
