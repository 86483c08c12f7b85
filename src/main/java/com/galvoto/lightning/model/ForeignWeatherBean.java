/*
 * Plain holder with getters and setters for a weather answer: a list of weather entries and one
 * main block, each with a single text field.
 */
package com.galvoto.lightning.model;

import java.util.List;

/**
 * Weather answer for places outside the map provider's area: weather[0].main names the weather,
 * main.temp is the temperature.
 */
public class ForeignWeatherBean {

    /**
     * A list, so it may be null or empty; a caller that reads its first entry must check for both.
     */
    private List<WeatherBean> weather;
    private MainBean main;

    /**
     * Holds only the main text of one weather entry.
     */
    public static class WeatherBean {
        private String main;

        public String getMain() {
            return main;
        }

        public void setMain(String main) {
            this.main = main;
        }
    }

    /**
     * temp is kept as a String, so a caller must parse it before doing any arithmetic.
     */
    public static class MainBean {
        private String temp;

        public String getTemp() {
            return temp;
        }

        public void setTemp(String temp) {
            this.temp = temp;
        }
    }

    public List<WeatherBean> getWeather() {
        return weather;
    }

    public void setWeather(List<WeatherBean> weather) {
        this.weather = weather;
    }

    public MainBean getMain() {
        return main;
    }

    public void setMain(MainBean main) {
        this.main = main;
    }
}
