package com.galvoto.lightning.bean;

/**
 * A day of the partner data calendar.
 */
public class CalendarBean {
    public int year;
    public int month;//1-12
    public int day;
    public boolean checked;//是否选中
    public boolean isCurrent;//是否本月
}
