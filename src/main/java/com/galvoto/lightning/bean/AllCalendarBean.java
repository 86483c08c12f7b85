/*
 * One calendar day, given as year, month and day, flagged by whether it had sport.
 */
package com.galvoto.lightning.bean;

public class AllCalendarBean {

    public int year;
    public int month;
    public int day;
    public boolean isSport;
}
