/*
 * Ordered key and value pairs of a query string.
 */
package com.veldanix.launcher.net;

import java.util.ArrayList;
import java.util.List;

public class UrlParams {
    private final List<String> keys = new ArrayList<String>();
    private final List<String> values = new ArrayList<String>();

    public void add(String key, String value) {
        keys.add(key);
        values.add(value);
    }

    public int size() {
        return keys.size();
    }

    public String getKey(int index) {
        return keys.get(index);
    }

    public String getValue(int index) {
        return values.get(index);
    }

    /**
     * The value of the first pair with this key, or null.
     */
    public String getValue(String key) {
        int index = keys.indexOf(key);
        return index < 0 ? null : values.get(index);
    }
}
