/*
 * Sends the publication date to the channel outside an item element and to the current item inside
 * one. A date that does not parse is left unset.
 */
package com.veldanix.launcher.weather;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

class PubDateHandler implements TextElementHandler {
    final FeedParser parser;

    PubDateHandler(FeedParser parser) {
        this.parser = parser;
    }

    @Override
    public void handleText(String text) {
        Date date = parseDate(text);
        if (parser.currentItem == null) {
            parser.channel.setPubDate(date);
        } else {
            parser.currentItem.setPubDate(date);
        }
    }

    /**
     * Reads an RSS date in RFC 822 form, such as "Wed, 16 Dec 2026 10:00:00 GMT" or with a numeric
     * zone; null when it does not parse.
     */
    static Date parseDate(String text) {
        SimpleDateFormat format = new SimpleDateFormat("EEE, d MMM yyyy HH:mm:ss z", Locale.US);
        try {
            return format.parse(text.trim());
        } catch (java.text.ParseException e) {
            return null;
        }
    }
}
