/*
 * A plain record of an id, a step count, a distance and a date string. Steps is an int while
 * Distance is a double, and the date is stored unparsed.
 */
package com.galvoto.lightning.model;

public class StepsTotalBean {

    private int Id;
    private int Steps;
    private double Distance;
    private String Date;

    public int getId() {
        return Id;
    }

    public void setId(int Id) {
        this.Id = Id;
    }

    public int getSteps() {
        return Steps;
    }

    public void setSteps(int Steps) {
        this.Steps = Steps;
    }

    public double getDistance() {
        return Distance;
    }

    public void setDistance(double Distance) {
        this.Distance = Distance;
    }

    public String getDate() {
        return Date;
    }

    public void setDate(String Date) {
        this.Date = Date;
    }
}
