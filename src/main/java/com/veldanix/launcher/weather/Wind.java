/*
 * Wind chill, direction and speed of a weather channel.
 */
package com.veldanix.launcher.weather;

public final class Wind {
    private final Integer chill;
    private final Integer direction;
    private final Float speed;

    Wind(Integer chill, Integer direction, Float speed) {
        this.chill = chill;
        this.direction = direction;
        this.speed = speed;
    }
}
