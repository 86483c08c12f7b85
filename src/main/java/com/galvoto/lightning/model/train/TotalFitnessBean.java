/*
 * Holds six int totals that the only constructor sets together; after that each can be read or
 * replaced one at a time through its getter and setter. Unlike most classes in this package it is
 * not Serializable.
 */
package com.galvoto.lightning.model.train;

public class TotalFitnessBean {
    /**
     * The = 0 initializers run just before the constructor body, which always overwrites them, so
     * they never affect the stored values.
     */
    private int totalTrainingTime = 0;
    private int days = 0;
    private int count = 0;
    /**
     * zuo, zhong and you are three independent counters; no relation to each other or to count is
     * enforced.
     */
    private int zuo = 0;
    private int zhong = 0;
    private int you = 0;

    public TotalFitnessBean(int totalTrainingTime, int days, int count, int zuo, int zhong, int you) {
        this.totalTrainingTime = totalTrainingTime;
        this.days = days;
        this.count = count;
        this.zuo = zuo;
        this.zhong = zhong;
        this.you = you;
    }

    public int getTotalTrainingTime() {
        return totalTrainingTime;
    }

    public void setTotalTrainingTime(int totalTrainingTime) {
        this.totalTrainingTime = totalTrainingTime;
    }

    public int getDays() {
        return days;
    }

    public void setDays(int days) {
        this.days = days;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public int getZuo() {
        return zuo;
    }

    public void setZuo(int zuo) {
        this.zuo = zuo;
    }

    public int getZhong() {
        return zhong;
    }

    public void setZhong(int zhong) {
        this.zhong = zhong;
    }

    public int getYou() {
        return you;
    }

    public void setYou(int you) {
        this.you = you;
    }
}
