/*
 * Unit names of a weather channel's temperature, distance, pressure and speed values.
 */
package com.veldanix.launcher.weather;

public final class Units {
    private final String temperature;
    private final String distance;
    private final String pressure;
    private final String speed;

    Units(String temperature, String distance, String pressure, String speed) {
        this.temperature = temperature;
        this.distance = distance;
        this.pressure = pressure;
        this.speed = speed;
    }
}
