/*
 * Fixed sizes 3, 2 and 5, which FeedParser passes in that order to each new Item.
 */
package com.veldanix.launcher.weather;

public final class ListCapacities {
    final byte categoryCapacity;
    
    final byte thumbnailCapacity;
    
    final byte forecastCapacity;
    
    public ListCapacities() {
        categoryCapacity = 3;
        thumbnailCapacity = 2;
        forecastCapacity = 5;
    }
}
