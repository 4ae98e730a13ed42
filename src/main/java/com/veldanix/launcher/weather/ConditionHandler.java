/*
 * Stores a yweather:condition's text, code, temperature and date as the current item's weather;
 * ignored outside an item.
 */
package com.veldanix.launcher.weather;

import org.xml.sax.Attributes;

class ConditionHandler implements AttributeElementHandler {
    final FeedParser parser;

    ConditionHandler(FeedParser parser) {
        this.parser = parser;
    }

    @Override
    public void handleAttributes(Attributes attributes) {
        if (parser.currentItem != null) {
            String text = AttributeReader.readString(attributes, "text");
            Integer code = AttributeReader.readInteger(attributes, "code");
            Integer temperature = AttributeReader.readInteger(attributes, "temp");
            String date = AttributeReader.readString(attributes, "date");

            parser.currentItem.setWeather(new WeatherInfo(text, code, temperature, date));
        }
    }
}
