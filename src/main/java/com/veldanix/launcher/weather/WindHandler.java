/*
 * Reads chill and direction as integers and speed as a float from a wind element, and stores them
 * on the channel when outside an item.
 */
package com.veldanix.launcher.weather;

import org.xml.sax.Attributes;

class WindHandler implements AttributeElementHandler {
    final FeedParser parser;
    
    WindHandler(FeedParser parser) {
        this.parser = parser;
    }

    @Override
    public void handleAttributes(Attributes attributes) {
        if (parser.currentItem == null) {
            Integer chill = AttributeReader.readInteger(attributes, "chill");
            Integer direction = AttributeReader.readInteger(attributes, "direction");
            Float speed = AttributeReader.readFloat(attributes, "speed");
            
            // Each call replaces any earlier wind value.
            parser.channel.setWind(new Wind(chill, direction, speed));
        }
    }
}
