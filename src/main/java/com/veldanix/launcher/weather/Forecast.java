/*
 * One day's forecast of an item: day, date, low and high temperatures, text and condition code.
 */
package com.veldanix.launcher.weather;

public final class Forecast {
    private final String day;
    private final String date;
    private final Integer low;
    private final Integer high;
    private final String text;
    private final Integer code;

    Forecast(String day, String date, Integer low, Integer high, String text, Integer code) {
        this.day = day;
        this.date = date;
        this.low = low;
        this.high = high;
        this.text = text;
        this.code = code;
    }

    public Integer getLow() {
        return low;
    }

    public Integer getHigh() {
        return high;
    }

    public String getText() {
        return text;
    }

    public Integer getCode() {
        return code;
    }
}
