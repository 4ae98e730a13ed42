/*
 * Direction in which the barometric pressure moves.
 */
package com.veldanix.launcher.weather;

public enum PressureTrend {
    STEADY, RISING, FALLING
}
