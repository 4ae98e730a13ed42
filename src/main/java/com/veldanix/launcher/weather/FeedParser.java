/*
 * SAX handler that builds one Channel and its Items from a weather feed. startElement picks a
 * handler by qualified name: attribute handlers run at once, while text handlers get a buffer that
 * characters fills and endElement hands over. An item element opens currentItem and its end tag
 * appends it, and handlers check currentItem to route data to the item or the channel. The channel
 * is made in the constructor, so each instance parses one document.
 */
package com.veldanix.launcher.weather;

import java.util.HashMap;
import java.util.Map;

import org.xml.sax.Attributes;
import org.xml.sax.helpers.DefaultHandler;

class FeedParser extends DefaultHandler {
    final Channel channel;
    
    private final Map<String, ElementHandler> elementHandlers;
    
    private final ElementHandler titleHandler = new TitleHandler(this);
    
    private final ElementHandler descriptionHandler = new DescriptionHandler(this);
    
    private final ElementHandler contentHandler = new EncodedContentHandler(this);
    
    private final ElementHandler linkHandler = new LinkHandler(this);
    
    private final ElementHandler pubDateHandler = new PubDateHandler(this);
    
    private final ElementHandler lastBuildDateHandler = new LastBuildDateHandler(this);
    
    private final ElementHandler ttlHandler = new TtlHandler(this);

    private final ElementHandler categoryHandler = new CategoryHandler(this);
    
    private final ElementHandler thumbnailHandler = new ThumbnailHandler(this);
    
    private final ElementHandler enclosureHandler = new EnclosureHandler(this);
    
    private final ElementHandler locationHandler = new LocationHandler(this);
    
    private final ElementHandler unitsHandler = new UnitsHandler(this);
    
    private final ElementHandler windHandler = new WindHandler(this);
    
    private final ElementHandler atmosphereHandler = new AtmosphereHandler(this);
    
    private final ElementHandler astronomyHandler = new AstronomyHandler(this);
    
    private final ElementHandler geoLatHandler = new GeoLatHandler(this);
    
    private final ElementHandler geoLongHandler = new GeoLongHandler(this);
    
    private final ElementHandler conditionHandler = new ConditionHandler(this);
    
    private final ElementHandler forecastHandler = new ForecastHandler(this);

    /**
     * Handler of the latest start tag, or null for names not in the table; unknown elements inside
     * a text element leave it as it is.
     */
    private ElementHandler currentHandler;
    
    /**
     * Non-null only between the start and end of a text-handled element; endElement clears it.
     */
    private StringBuilder textBuffer;
    
    private final ListCapacities config;
    
    Item currentItem;

    FeedParser(ListCapacities config) {
        this.config = config;
        this.channel = new Channel();
        
        // Keys are qualified names with prefixes, so matching depends on the feed using these
        // exact prefixes.
        this.elementHandlers = new HashMap<String, ElementHandler>(16);
        elementHandlers.put("title", titleHandler);
        elementHandlers.put("description", descriptionHandler);
        elementHandlers.put("content:encoded", contentHandler);
        elementHandlers.put("link", linkHandler);
        elementHandlers.put("category", categoryHandler);
        elementHandlers.put("pubDate", pubDateHandler);
        elementHandlers.put("media:thumbnail", thumbnailHandler);
        elementHandlers.put("lastBuildDate", lastBuildDateHandler);
        elementHandlers.put("ttl", ttlHandler);
        elementHandlers.put("enclosure", enclosureHandler);
        elementHandlers.put("yweather:location", locationHandler);
        elementHandlers.put("yweather:units", unitsHandler);
        elementHandlers.put("yweather:wind", windHandler);
        elementHandlers.put("yweather:atmosphere", atmosphereHandler);
        elementHandlers.put("yweather:astronomy", astronomyHandler);
        elementHandlers.put("yweather:condition", conditionHandler);
        elementHandlers.put("yweather:forecast", forecastHandler);
        elementHandlers.put("geo:lat", geoLatHandler);
        elementHandlers.put("geo:long", geoLongHandler);
    }

    Channel getChannel() {
        return channel;
    }

    /**
     * Both must be set: an attribute handler leaves the buffer null, and an unknown element leaves
     * the handler null.
     */
    boolean isCollecting() {
        return this.textBuffer != null && this.currentHandler != null;
    }

    @Override
    public void characters(char[] ch, int start, int length) {
        if (isCollecting()) {
            this.textBuffer.append(ch, start, length);
        }
    }

    @Override
    public void endElement(String uri, String localName, String qName) {
        // Only handlers that are not attribute handlers get a buffer, so the cast relies on each
        // being a TextElementHandler. For <title>Rain</title>, Rain is passed on and the buffer
        // cleared, so later text is dropped.
        if (isCollecting() && this.currentHandler == this.elementHandlers.get(qName)) {
            ((TextElementHandler)this.currentHandler).handleText(this.textBuffer.toString());
            this.textBuffer = null;
        } else if ("item".equals(qName)) {
            channel.addItem(this.currentItem);
            this.currentItem = null;
        }
    }

    @Override
    public void startElement(String uri, String localName, String qName, Attributes attributes) {
        if (isCollecting() && !this.elementHandlers.containsKey(qName)) {
            // An unknown element inside a text element, such as <b> in a description: its text
            // joins the parent's, which ends with the parent's own end tag.
            return;
        }
        this.currentHandler = this.elementHandlers.get(qName);
        
        if (this.currentHandler == null) {
            if ("item".equals(qName)) {
                // Capacities come from the shared config, the same three values for every item.
                currentItem = new Item(config.categoryCapacity, config.thumbnailCapacity, config.forecastCapacity);
            }
        } else {
            // Attribute-only elements are handled at once and collect no text.
            if (currentHandler instanceof AttributeElementHandler) {
                ((AttributeElementHandler)this.currentHandler).handleAttributes(attributes);
            } else {
                this.textBuffer = new StringBuilder();
            }
        }
    }
}
