/*
 * Reads typed attribute values; a missing attribute gives null, a malformed number fails the parse.
 */
package com.veldanix.launcher.weather;

import org.xml.sax.Attributes;

final class AttributeReader {

    /**
     * Private constructor, so the class is used only through its static readers.
     */
    private AttributeReader() {
    }

    static String readString(Attributes attributes, String name) {
        // Null when the attribute is absent, which the numeric readers pass through as null.
        return attributes.getValue(name);
    }

    static Integer readInteger(Attributes attributes, String name) {
        String value = readString(attributes, name);
        try {
            // Whitespace is trimmed first, so " 12 " gives 12. An empty value or one such as
            // "12.5" throws, and FeedLoader turns the resulting ParseRuntimeException into a
            // ParseException.
            return value == null ? null : Integer.valueOf(value.trim());
        } catch (NumberFormatException e) {
            throw new ParseRuntimeException(e);
        }
    }

    static Float readFloat(Attributes attributes, String name) {
        String value = readString(attributes, name);
        try {
            // Trimmed the same way, so " -3.5" gives -3.5f; text that is not a float fails the
            // whole parse.
            return value == null ? null : Float.valueOf(value.trim());
        } catch (NumberFormatException e) {
            throw new ParseRuntimeException(e);
        }
    }
}
