/*
 * Serializable year, month and week with a bar string, held as plain public fields.
 */
package com.galvoto.lightning.bean;

import java.io.Serializable;

public class TrainCalendarBarBean implements Serializable{
    public int year;
    public int month;
    public int week;
    public String bar;
}
