/*
 * Fixed sizes of each new Item's category, thumbnail and forecast lists: 3, 2 and 5.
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
