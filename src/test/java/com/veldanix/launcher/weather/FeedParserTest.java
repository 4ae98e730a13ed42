/*
 * Feeds RSS snippets through FeedParser as a SAX handler and checks the Channel it builds. Plain
 * text elements go to the channel or to the current item, and weather attributes fill the
 * location, condition and forecasts. Unknown or unparsable parts are dropped, and an enclosure
 * needs all of its attributes. The last test goes over HTTP with FeedLoader, where one query ends
 * in IOException and a bad attribute in ParseRuntimeException.
 */
package com.veldanix.launcher.weather;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;

import com.veldanix.stubs.WebStandIn;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.xml.sax.InputSource;

import java.io.StringReader;
import java.util.List;

import javax.xml.parsers.SAXParserFactory;

@RunWith(RobolectricTestRunner.class)
public class FeedParserTest {

    /**
     * Wraps the body in rss and channel elements so the snippets stay short; the handler builds
     * the Channel while SAX calls it, and getChannel is read after parsing ends.
     */
    private static Channel parse(String channelBody) throws Exception {
        FeedParser parser = new FeedParser(new ListCapacities());
        SAXParserFactory.newInstance().newSAXParser().parse(new InputSource(new StringReader(
                "<rss><channel>" + channelBody + "</channel></rss>")), parser);
        return parser.getChannel();
    }

    @Test
    public void textGoesToTheChannelOutsideAnItemAndToTheItemInside() throws Exception {
        Channel channel = parse("<title>Feed</title><description>All</description><link>http://a/</link>"
                + "<item><title>One</title><description>First</description><link>http://a/1</link></item>");

        // Title, description and link before any item land on the channel, and the same elements
        // inside an item land on that item; links are compared through toString.
        assertEquals("Feed", channel.getTitle());
        assertEquals("All", channel.getDescription());
        assertEquals("http://a/", channel.getLink().toString());
        Item item = channel.getItems().get(0);
        assertEquals("One", item.getTitle());
        assertEquals("First", item.getDescription());
        assertEquals("http://a/1", item.getLink().toString());
    }

    @Test
    public void conditionAndForecastsFillTheItemInOrder() throws Exception {
        // Location attributes belong to the channel, while the condition and each forecast belong
        // to the enclosing item.
        Channel channel = parse("<yweather:location city=\"Lyon\" region=\"ARA\" country=\"France\"/>"
                + "<item><yweather:condition text=\"Fair\" code=\"34\" temp=\"7\" date=\"now\"/>"
                + "<yweather:forecast day=\"Mon\" low=\"1\" high=\"9\" text=\"Sunny\" code=\"32\"/>"
                + "<yweather:forecast day=\"Tue\" low=\"-2\" high=\"4\" text=\"Snow\" code=\"16\"/></item>");

        assertEquals("Lyon", channel.getLocation().getCity());
        assertEquals("ARA", channel.getLocation().getRegion());
        Item item = channel.getItems().get(0);
        assertEquals("Fair", item.getWeather().getText());
        // Numeric attributes are parsed from their strings and come back boxed.
        assertEquals(34, (int) item.getWeather().getCode());
        assertEquals(7, (int) item.getWeather().getTemperature());
        // Forecasts keep document order, so index 1 is the second, and negative lows parse.
        List<Forecast> forecasts = item.getForecasts();
        assertEquals(2, forecasts.size());
        assertEquals("Snow", forecasts.get(1).getText());
        assertEquals(-2, (int) forecasts.get(1).getLow());
        assertEquals(4, (int) forecasts.get(1).getHigh());
        assertEquals(16, (int) forecasts.get(1).getCode());
    }

    @Test
    public void itemsWithoutForecastsOrWithUnknownElementsOrBadDatesStayPlain() throws Exception {
        Channel channel = parse("<item><title>Dated</title><pubDate>Wed, 16 Dec 2026 09:30:00 GMT</pubDate>"
                + "<unknown>ignored</unknown><guid>g</guid><description>Rain <b>heavy</b> later</description>"
                + "<yweather:condition text=\"Rain\" code=\"12\" temp=\"5\" date=\"now\"/></item>"
                + "<item><title>Undated</title><pubDate>yesterday</pubDate></item>");

        Item dated = channel.getItems().get(0);
        assertEquals("Dated", dated.getTitle());
        // The GMT pubDate text becomes this epoch value in milliseconds.
        assertEquals(1797413400000L, dated.getPubDate().getTime());
        // Inline markup inside a description is dropped and its text joined, and the unknown
        // element leaves no trace.
        assertEquals("Rain heavy later", dated.getDescription());
        assertEquals("Rain", dated.getWeather().getText());
        // An item without forecast elements keeps a null list, not an empty one.
        assertNull(dated.getForecasts());
        // A pubDate that fails to parse leaves the date null instead of failing the feed.
        assertNull(channel.getItems().get(1).getPubDate());
    }

    @Test
    public void enclosureNeedsUrlLengthAndType() throws Exception {
        Channel channel = parse("<item><enclosure url=\"http://a/x.mp3\" length=\"10\" type=\"audio/mpeg\"/></item>"
                + "<item><enclosure url=\"http://a/y.mp3\" type=\"audio/mpeg\"/></item>");

        // The first enclosure has url, length and type and is kept; the second lacks length and is
        // not set.
        assertNotNull(enclosureOf(channel.getItems().get(0)));
        assertNull(enclosureOf(channel.getItems().get(1)));
    }

    /**
     * Reads Item's private enclosure field by reflection.
     */
    private static Object enclosureOf(Item item) throws Exception {
        java.lang.reflect.Field field = Item.class.getDeclaredField("enclosure");
        field.setAccessible(true);
        return field.get(item);
    }

    @Test
    public void loaderFetchesAndParsesAFeedAndRejectsMalformedOnes() throws Exception {
        // WebStandIn.start() is called first so the loader's requests for these URLs get
        // responses.
        WebStandIn.start();
        FeedLoader loader = new FeedLoader(com.veldanix.launcher.net.HttpClient.getInstance(), new ListCapacities());

        Channel channel = loader.load("http://weather.yahooapis.com/forecastrss?w=2459115&u=f");
        // This query's feed has five forecasts, the first with a low of 23.
        assertEquals(5, channel.getItems().get(0).getForecasts().size());
        assertEquals(23, (int) channel.getItems().get(0).getForecasts().get(0).getLow());

        // Loading this other query throws IOException.
        assertThrows(java.io.IOException.class,
                () -> loader.load("http://weather.yahooapis.com/forecastrss?w=1&u=c"));
        // A non-numeric code attribute raises the unchecked ParseRuntimeException out of the SAX
        // parse.
        assertThrows(ParseRuntimeException.class, () -> parse("<item><yweather:condition code=\"x\"/></item>"));
    }
}
