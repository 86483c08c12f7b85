/*
 * Carries a year, month, day-of-week value, date string and dateWeek string, together with
 * distance, run time and calory totals, three state counters, a selection flag and a list of
 * MonthRecordListBean entries. Values come in through one of the three constructors or the
 * setters. None of the methods derive or check anything, so each getter returns exactly what was
 * last stored. toString nests each entry's own toString output inside this object's text.
 */
package com.galvoto.lightning.model;

import java.util.List;

public class MonthRecordBean {
    private int year;
    private  int month;
    private int week;//周几
    private String date;//哪一天
    private float distance;
    private float runTime;
    private int calory;
    /**
     * postDate is an int here, while MonthRecordListBean keeps its postDate as a String, so moving
     * a value between the two needs a conversion.
     */
    private int  postDate;
    private int stateBad;
    private int stateCommon;
    private int stateGood;
    /**
     * The list is stored and returned by reference, never copied, so editing the list passed in or
     * the list got back changes this bean's contents too; it is null after the no-arg constructor
     * until set.
     */
    private List<MonthRecordListBean> monthRecordListBeen;
    private String dateWeek;
    /**
     * Read through isChoose() and written through setChoose(); it is false unless a constructor or
     * setChoose sets it.
     */
    private boolean isChoose;

    /**
     * Leaves every number at 0, the strings and the list null and isChoose false; callers must set
     * what they need before use.
     */
    public MonthRecordBean() {
    }

    public MonthRecordBean(int year, int month, int week, String dateWeek, String date, float distance, float runTime, int calory, int postDate,  int stateBad, int stateCommon, int stateGood , List<MonthRecordListBean> monthRecordListBeen, boolean isChoose) {
        this.year = year;
        this.month = month;
        this.week = week;
        this.date = date;
        this.dateWeek = dateWeek;
        this.distance = distance;
        this.runTime = runTime;
        this.calory = calory;
        this.postDate = postDate;
        this.stateBad = stateBad;
        this.stateCommon = stateCommon;
        this.stateGood = stateGood;
        this.monthRecordListBeen = monthRecordListBeen;
        this.isChoose = isChoose;
    }

    /**
     * Sets the same fields as the longer constructor except week and dateWeek, which stay 0 and
     * null, so toString prints dateWeek='null' and week=0 until setDateWeek and setWeek are
     * called.
     */
    public MonthRecordBean(int year, int month,  String date, float distance, float runTime, int calory, int postDate,  int stateBad, int stateCommon, int stateGood,  List<MonthRecordListBean> monthRecordListBeen, boolean isChoose) {
        this.year = year;
        this.month = month;
        this.date = date;
        this.distance = distance;
        this.runTime = runTime;
        this.calory = calory;
        this.postDate = postDate;
        this.stateBad = stateBad;
        this.stateCommon = stateCommon;
        this.stateGood = stateGood;
        this.monthRecordListBeen = monthRecordListBeen;
        this.isChoose = isChoose;
    }

    public String getDateWeek() {
        return dateWeek;
    }

    public void setDateWeek(String dateWeek) {
        this.dateWeek = dateWeek;
    }

    public int getYear() {
        return year;
    }

    public void setYear(int year) {
        this.year = year;
    }

    public int getMonth() {
        return month;
    }

    public void setMonth(int month) {
        this.month = month;
    }

    public int getWeek() {
        return week;
    }

    /**
     * Nothing ties week to dateWeek or date; updating one leaves the others as they were.
     */
    public void setWeek(int week) {
        this.week = week;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public float getDistance() {
        return distance;
    }

    public void setDistance(float distance) {
        this.distance = distance;
    }

    public float getRunTime() {
        return runTime;
    }

    public void setRunTime(float runTime) {
        this.runTime = runTime;
    }

    public int getCalory() {
        return calory;
    }

    public void setCalory(int calory) {
        this.calory = calory;
    }

    public int getPostDate() {
        return postDate;
    }

    public void setPostDate(int postDate) {
        this.postDate = postDate;
    }

    public int getStateBad() {
        return stateBad;
    }

    public void setStateBad(int stateBad) {
        this.stateBad = stateBad;
    }

    public int getStateCommon() {
        return stateCommon;
    }

    public void setStateCommon(int stateCommon) {
        this.stateCommon = stateCommon;
    }

    public int getStateGood() {
        return stateGood;
    }

    public void setStateGood(int stateGood) {
        this.stateGood = stateGood;
    }

    public List<MonthRecordListBean> getMonthRecordListBeen() {
        return monthRecordListBeen;
    }

    public void setMonthRecordListBeen(List<MonthRecordListBean> monthRecordListBeen) {
        this.monthRecordListBeen = monthRecordListBeen;
    }

    public boolean isChoose() {
        return isChoose;
    }

    public void setChoose(boolean choose) {
        isChoose = choose;
    }

    @Override
    public String toString() {
        // dateWeek is printed first although it is declared later. Each list element is rendered
        // by its own toString, so a day with two entries prints two MonthRecordListBean{...}
        // blocks inside [ ], and a null list prints as null.
        return "MonthRecordBean{" +
                "dateWeek='" + dateWeek + '\'' +
                ", year=" + year +
                ", month=" + month +
                ", week=" + week +
                ", date='" + date + '\'' +
                ", distance=" + distance +
                ", runTime=" + runTime +
                ", calory=" + calory +
                ", postDate=" + postDate +
                ", stateBad=" + stateBad +
                ", stateCommon=" + stateCommon +
                ", stateGood=" + stateGood +
                ", monthRecordListBeen=" + monthRecordListBeen +
                ", isChoose=" + isChoose +
                '}';
    }
}
