/*
 * Immutable value built by EnclosureHandler from an enclosure element's url, length and type
 * attributes; it offers no getters.
 */
package com.veldanix.launcher.weather;

import android.net.Uri;

public final class Enclosure {
       private final Uri url;
       private final int length;
       private final String type;

       Enclosure(Uri url, int length, String type) {
               this.url = url;
               this.length = length;
               this.type = type;
       }

}
