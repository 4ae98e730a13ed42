/*
 * Current condition of an item: text, condition code, temperature and the date it was taken.
 */
package com.veldanix.launcher.weather;

public final class WeatherInfo {
    private final String text;
    private final Integer code;
    private final Integer temperature;
    private final String date;

    WeatherInfo(String text, Integer code, Integer temperature, String date) {
        this.text = text;
        this.code = code;
        this.temperature = temperature;
        this.date = date;
    }

    public String getText() {
        return text;
    }

    public Integer getCode() {
        return code;
    }

    public Integer getTemperature() {
        return temperature;
    }
}
