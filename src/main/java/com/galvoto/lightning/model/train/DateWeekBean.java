/*
 * Holds per-day values for a week view: a has-plan flag, a day number, a flag, a training count
 * and state, and a date string. It is a Serializable mutable object with accessors and a toString
 * that prints every field. No method validates or derives a value.
 */
package com.galvoto.lightning.model.train;

import java.io.Serializable;

public class DateWeekBean implements Serializable {
    private boolean isHasPlan;
    private int date;
    private int dateFlag;
    private int trainCount;
    private int trainState;
    private String trainDate;

    /**
     * Leaves isHasPlan false, the ints at 0 and trainDate null until the setters run.
     */
    public DateWeekBean() {
    }

    public DateWeekBean(boolean isHasPlan, int date, int dateFlag,int trainCount,int trainState,String trainDate) {
        this.isHasPlan = isHasPlan;
        this.date = date;
        this.dateFlag = dateFlag;
        this.trainCount = trainCount;
        this.trainState = trainState;
        this.trainDate = trainDate;
    }



    public int getDateFlag() {
        return dateFlag;
    }

    public void setDateFlag(int dateFlag) {
        this.dateFlag = dateFlag;
    }

    public int getDate() {
        return date;
    }

    public void setDate(int date) {
        this.date = date;
    }



    /**
     * The getter is isHasPlan() and the setter is setHasPlan(), so tools that derive property
     * names from accessors see a boolean property named hasPlan.
     */
    public boolean isHasPlan() {
        return isHasPlan;
    }

    public void setHasPlan(boolean hasPlan) {
        isHasPlan = hasPlan;
    }

    public int getTrainCount() {
        return trainCount;
    }

    public void setTrainCount(int trainCount) {
        this.trainCount = trainCount;
    }

    public int getTrainState() {
        return trainState;
    }

    public void setTrainState(int trainState) {
        this.trainState = trainState;
    }

    public String getTrainDate() {
        return trainDate;
    }

    public void setTrainDate(String trainDate) {
        this.trainDate = trainDate;
    }

    @Override
    public String toString() {
        // trainDate is concatenated without quotes, so a null date prints as trainDate=null.
        return "DateWeekBean{" +
                "isHasPlan=" + isHasPlan +
                ", date=" + date +
                ", dateFlag=" + dateFlag +
                ", trainCount=" + trainCount +
                ", trainState=" + trainState +
                ", trainDate=" + trainDate +
                '}';
    }
}
