/*
 * Handler for an element whose data lies in its attributes; FeedParser calls it at the start tag.
 */
package com.veldanix.launcher.weather;

import org.xml.sax.Attributes;

interface AttributeElementHandler extends ElementHandler {
    void handleAttributes(Attributes attributes);
}
