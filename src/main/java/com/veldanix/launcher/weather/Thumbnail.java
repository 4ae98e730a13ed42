/*
 * Picture of an item, from a media:thumbnail element's url, width and height.
 */
package com.veldanix.launcher.weather;

import android.net.Uri;

public final class Thumbnail {
    private final Uri url;
    private final Integer width;
    private final Integer height;

    Thumbnail(Uri url, Integer width, Integer height) {
        this.url = url;
        this.width = width;
        this.height = height;
    }
}
