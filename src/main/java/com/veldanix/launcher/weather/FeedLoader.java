/*
 * Fetches a feed through the HTTP client and parses it into a Channel with a FeedParser, one parser
 * for each document. A feed that cannot be fetched throws IOException; one that cannot be parsed
 * throws ParseException.
 */
package com.veldanix.launcher.weather;

import com.veldanix.launcher.net.HttpClient;

import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

import java.io.IOException;
import java.io.StringReader;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParserFactory;

public class FeedLoader {
    private final HttpClient client;
    private final ListCapacities config;

    public FeedLoader(HttpClient client, ListCapacities config) {
        this.client = client;
        this.config = config;
    }

    public Channel load(String url) throws IOException, ParseException {
        String document = client.fetch(url, "GET");
        FeedParser parser = new FeedParser(config);
        try {
            SAXParserFactory.newInstance().newSAXParser()
                    .parse(new InputSource(new StringReader(document)), parser);
        } catch (SAXException | ParserConfigurationException | ParseRuntimeException e) {
            throw new ParseException(url + ": " + e.getMessage());
        }
        return parser.getChannel();
    }
}
