/*
 * Humidity, visibility, pressure and its trend of a weather channel.
 */
package com.veldanix.launcher.weather;

public final class Atmosphere {
    private final Integer humidity;
    private final Float visibility;
    private final Float pressure;
    private final PressureTrend trend;

    Atmosphere(Integer humidity, Float visibility, Float pressure, PressureTrend trend) {
        this.humidity = humidity;
        this.visibility = visibility;
        this.pressure = pressure;
        this.trend = trend;
    }
}
