/*
 * Fixed sizes 3, 2 and 5, which FeedParser passes in that order to each new Item.
 */
package com.veldanix.launcher.weather;

public final class ListCapacities {
    final byte capacityOne;
    
    final byte capacityTwo;
    
    final byte capacityThree;
    
    public ListCapacities() {
        capacityOne = 3;
        capacityTwo = 2;
        capacityThree = 5;
    }
}
