/*
 * Stores the temperature, distance, pressure and speed unit strings from a units element on the
 * channel, ignoring the element inside an item.
 */
package com.veldanix.launcher.weather;

import org.xml.sax.Attributes;

class UnitsHandler implements AttributeElementHandler {
    final FeedParser parser;
    
    UnitsHandler(FeedParser parser) {
        this.parser = parser;
    }

    @Override
    public void handleAttributes(Attributes attributes) {
        if (parser.currentItem == null) {
            String temperature = AttributeReader.readString(attributes, "temperature");
            String distance = AttributeReader.readString(attributes, "distance");
            String pressure = AttributeReader.readString(attributes, "pressure");
            String speed = AttributeReader.readString(attributes, "speed");
            
            // Nothing is checked here, and a later units element outside an item replaces this
            // one.
            parser.channel.setUnits(new Units(temperature, distance, pressure, speed));
        }
    }
}
