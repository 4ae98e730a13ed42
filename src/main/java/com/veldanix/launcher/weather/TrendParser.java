/*
 * Maps the feed's rising attribute (0 steady, 1 rising, 2 falling) to a PressureTrend; any other
 * value, or none, gives null.
 */
package com.veldanix.launcher.weather;

final class TrendParser {

    private TrendParser() {
    }

    static PressureTrend parse(Integer rising) {
        if (rising == null || rising < 0 || rising >= PressureTrend.values().length) {
            return null;
        }
        return PressureTrend.values()[rising];
    }
}
