/*
 * Records the city, region and country attributes as the channel's location, but only when the
 * element appears outside an item.
 */
package com.veldanix.launcher.weather;

import org.xml.sax.Attributes;

class LocationHandler implements AttributeElementHandler {
    final FeedParser parser;
    
    LocationHandler(FeedParser parser) {
        this.parser = parser;
    }

    @Override
    public void handleAttributes(Attributes attributes) {
        if (parser.currentItem == null) {
            String city = AttributeReader.readString(attributes, "city");
            String region = AttributeReader.readString(attributes, "region");
            String country = AttributeReader.readString(attributes, "country");
            
            // No attribute is required; values are passed on as AttributeReader returns them.
            parser.channel.setLocation(new CityInfo(city, region, country));
        }
    }
}
