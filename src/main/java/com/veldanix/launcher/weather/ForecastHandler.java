/*
 * Appends a yweather:forecast's day, date, low, high, text and code to the current item's
 * forecasts, in document order; ignored outside an item.
 */
package com.veldanix.launcher.weather;

import org.xml.sax.Attributes;

class ForecastHandler implements AttributeElementHandler {
    final FeedParser parser;

    ForecastHandler(FeedParser parser) {
        this.parser = parser;
    }

    @Override
    public void handleAttributes(Attributes attributes) {
        if (parser.currentItem != null) {
            String day = AttributeReader.readString(attributes, "day");
            String date = AttributeReader.readString(attributes, "date");
            Integer low = AttributeReader.readInteger(attributes, "low");
            Integer high = AttributeReader.readInteger(attributes, "high");
            String text = AttributeReader.readString(attributes, "text");
            Integer code = AttributeReader.readInteger(attributes, "code");

            parser.currentItem.addForecast(new Forecast(day, date, low, high, text, code));
        }
    }
}
