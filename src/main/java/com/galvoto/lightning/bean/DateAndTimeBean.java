/*
 * Carries the five parts of a date as strings for display.
 */
package com.galvoto.lightning.bean;

/**
 * A date split into its parts as two-digit strings (the year as four), as the screens print them.
 */
public class DateAndTimeBean {

    private String year;
    private String month;
    private String day;
    private String hour;
    private String minutes;

    /**
     * The arguments go in the order year, month, day, hour, minutes. They are stored as given,
     * with no parsing, padding or range check. The two-digit form is up to the caller, and each
     * setter replaces one part alone.
     */
    public DateAndTimeBean(String year, String month, String day, String hour, String minutes) {
        this.year = year;
        this.month = month;
        this.day = day;
        this.hour = hour;
        this.minutes = minutes;
    }

    public String getYear() {
        return year;
    }

    public void setYear(String year) {
        this.year = year;
    }

    public String getMonth() {
        return month;
    }

    public void setMonth(String month) {
        this.month = month;
    }

    public String getDay() {
        return day;
    }

    public void setDay(String day) {
        this.day = day;
    }

    public String getHour() {
        return hour;
    }

    public void setHour(String hour) {
        this.hour = hour;
    }

    public String getMinutes() {
        return minutes;
    }

    public void setMinutes(String minutes) {
        this.minutes = minutes;
    }
}
