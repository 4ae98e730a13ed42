/*
 * One feed item: the shared fields of FeedBase plus its enclosure, thumbnails, encoded content,
 * position, current weather and forecasts. The three capacities size the categories, thumbnails
 * and forecasts lists.
 */
package com.veldanix.launcher.weather;

import java.util.ArrayList;
import java.util.List;

public class Item extends FeedBase {
    private final List<Thumbnail> thumbnails;
    private final byte forecastCapacity;
    private List<Forecast> forecasts;
    private Enclosure enclosure;
    private String content;
    private Float latitude;
    private Float longitude;
    private WeatherInfo weather;

    Item(byte categoryCapacity, byte thumbnailCapacity, byte forecastCapacity) {
        super(categoryCapacity);
        thumbnails = new ArrayList<Thumbnail>(thumbnailCapacity);
        this.forecastCapacity = forecastCapacity;
    }

    void setEnclosure(Enclosure enclosure) {
        this.enclosure = enclosure;
    }

    void addThumbnail(Thumbnail thumbnail) {
        thumbnails.add(thumbnail);
    }

    void setContent(String content) {
        this.content = content;
    }

    void setLatitude(Float latitude) {
        this.latitude = latitude;
    }

    void setLongitude(Float longitude) {
        this.longitude = longitude;
    }

    void setWeather(WeatherInfo weather) {
        this.weather = weather;
    }

    void addForecast(Forecast forecast) {
        if (forecasts == null) {
            forecasts = new ArrayList<Forecast>(forecastCapacity);
        }
        forecasts.add(forecast);
    }

    public WeatherInfo getWeather() {
        return weather;
    }

    /**
     * Null for an item without forecasts, as a news item is.
     */
    public List<Forecast> getForecasts() {
        return forecasts;
    }
}
