/*
 * Turns an atmosphere element outside an item into the channel's Atmosphere, reading humidity and
 * rising as integers and visibility and pressure as floats.
 */
package com.veldanix.launcher.weather;

import org.xml.sax.Attributes;

class AtmosphereHandler implements AttributeElementHandler {
    final FeedParser parser;
    
    AtmosphereHandler(FeedParser parser) {
        this.parser = parser;
    }

    @Override
    public void handleAttributes(Attributes attributes) {
        if (parser.currentItem == null) {
            Integer humidity = AttributeReader.readInteger(attributes, "humidity");
            Float visibility = AttributeReader.readFloat(attributes, "visibility");
            Float pressure = AttributeReader.readFloat(attributes, "pressure");
            Integer rising = AttributeReader.readInteger(attributes, "rising");
            // TrendParser converts the integer rising attribute to a PressureTrend before storing;
            // the raw integer is not kept.
            PressureTrend pressureTrend = TrendParser.parse(rising);
            
            parser.channel.setAtmosphere(new Atmosphere(humidity, visibility, pressure, pressureTrend));
        }
    }
}
