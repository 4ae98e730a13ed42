/*
 * Sunrise and sunset times of a weather channel, as the feed gives them.
 */
package com.veldanix.launcher.weather;

public final class Astronomy {
    private final String sunrise;
    private final String sunset;

    Astronomy(String sunrise, String sunset) {
        this.sunrise = sunrise;
        this.sunset = sunset;
    }
}
