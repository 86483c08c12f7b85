/*
 * Serializable record of one day's steps, calories and distance, with its date as text and as
 * numbers.
 */
package com.galvoto.lightning.activity.step.presenter;

import java.io.Serializable;

/*日期实体类*/
public class DateItem implements Serializable{
    public String date;
    public String distance;
    public int calorie;
    public int step;
    public int year;
    public int month;
    public int day;
}
