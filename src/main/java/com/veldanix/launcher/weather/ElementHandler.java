/*
 * Marker for the handlers that FeedParser looks up by element name.
 */
package com.veldanix.launcher.weather;

interface ElementHandler {
}
