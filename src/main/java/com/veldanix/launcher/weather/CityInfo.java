/*
 * The place a weather channel describes.
 */
package com.veldanix.launcher.weather;

public final class CityInfo {
    private final String city;
    private final String region;
    private final String country;

    /**
     * Package-private, so instances are built only inside the weather package; code elsewhere
     * reads them through the getters.
     */
    CityInfo(String city, String region, String country) {
        this.city = city;
        this.region = region;
        this.country = country;
    }

    public String getCity() {
        return city;
    }

    public String getRegion() {
        return region;
    }
}
