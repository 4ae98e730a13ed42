/*
 * Feed-level record filled by FeedParser's handlers. It holds the inherited text fields plus
 * weather blocks (units, wind, atmosphere, astronomy, location), a ttl, a build date and the items
 * in document order. Only location and items have public getters.
 */
package com.veldanix.launcher.weather;

import java.util.Collections;
import java.util.Date;
import java.util.LinkedList;
import java.util.List;

public class Channel extends FeedBase {
    private final List<Item> items;

    private Units units;

    private Wind wind;

    private Atmosphere atmosphere;

    private Astronomy astronomy;

    private CityInfo location;

    private Integer ttl;

    private Date lastBuildDate;

    Channel() {
        // Pre-sizes the inherited category list for three entries.
        super((byte) 3);
        items = new LinkedList<Item>();
    }

    void setAstronomy(Astronomy astronomy) {
        this.astronomy = astronomy;
    }

    void addItem(Item item) {
        this.items.add(item);
    }

    void setUnits(Units units) {
        this.units = units;
    }

    void setWind(Wind wind) {
        this.wind = wind;
    }

    void setAtmosphere(Atmosphere atmosphere) {
        this.atmosphere = atmosphere;
    }

    void setLocation(CityInfo location) {
        this.location = location;
    }

    void setTtl(Integer ttl) {
        this.ttl = ttl;
    }

    void setLastBuildDate(Date lastBuildDate) {
        this.lastBuildDate = lastBuildDate;
    }

    /**
     * Read-only view backed by the live list, so later addItem calls show through it.
     */
    public List<Item> getItems() {
        return Collections.unmodifiableList(items);
    }

    public CityInfo getLocation() {
        return location;
    }

}
