/*
 * Carries the figures for a shareable training summary: an int total, two day values held as
 * strings, and optional week and month bar data. The constructor fills only the three scalar
 * values, so trainWeek and trainMonth stay null until their setters run, and readers must handle
 * null. The class is Serializable and both nested fields are of a Serializable type, so a whole
 * instance can go through Java serialization.
 */
package com.galvoto.lightning.bean;

import java.io.Serializable;

public class ShareTrainDataBean implements Serializable {
    
    private int time;//累计
    private String days;//今天分享数据
    private String dayCounts;//累计天数
    
    private TrainCalendarBarBean trainWeek;//周数据
    private TrainCalendarBarBean trainMonth;//月数据
    
    
    public ShareTrainDataBean(int time, String days, String dayCounts) {
        this.time = time;
        this.days = days;
        this.dayCounts = dayCounts;
    }
    
    public int getTime() {
        return time;
    }
    
    public void setTime(int time) {
        this.time = time;
    }
    
    public String getDays() {
        return days;
    }
    
    public void setDays(String days) {
        this.days = days;
    }
    
    public String getDayCounts() {
        return dayCounts;
    }
    
    public void setDayCounts(String dayCounts) {
        this.dayCounts = dayCounts;
    }
    
    public TrainCalendarBarBean getTrainWeek() {
        return trainWeek;
    }
    
    public void setTrainWeek(TrainCalendarBarBean trainWeek) {
        this.trainWeek = trainWeek;
    }
    
    public TrainCalendarBarBean getTrainMonth() {
        return trainMonth;
    }
    
    public void setTrainMonth(TrainCalendarBarBean trainMonth) {
        this.trainMonth = trainMonth;
    }
    
    @Override
    public String toString() {
        // Wraps the int time in single quotes as if it were text. The nested bars print through
        // their own toString, or as null when they are unset.
        return "ShareTrainDataBean{" +
                "time='" + time + '\'' +
                ", days='" + days + '\'' +
                ", dayCounts='" + dayCounts + '\'' +
                ", trainWeek=" + trainWeek +
                ", trainMonth=" + trainMonth +
                '}';
    }
}
