/*
 * Holds totals and bests under one Type code, each set and read back unchanged. Nothing here
 * computes one field from another, so TotalDistance is not forced to be at least BestDistance.
 */
package com.galvoto.lightning.model;

/**
 * 锻炼记录 统计实体
 */
public class SummaryBean {

    /**
     * Type is a bare int; this class defines no constants or checks for its values.
     */
    private int Type;//锻炼类型
    private int TotalCount;//总次数
    private int TotalTime;//总共锻炼时间
    /**
     * The distances are doubles, but the times, TotalCalory and BestSpeed are ints, so a speed
     * passed in must already be a whole number.
     */
    private double TotalDistance;//总共锻炼距离
    private int TotalCalory;//总共消耗卡路里
    private double BestDistance;//最远距离
    private int BestTime;//最长时间
    private int BestSpeed;//最快速度

    public int getType() {
        return Type;
    }

    public void setType(int Type) {
        this.Type = Type;
    }

    public int getTotalCount() {
        return TotalCount;
    }

    public void setTotalCount(int TotalCount) {
        this.TotalCount = TotalCount;
    }

    public int getTotalTime() {
        return TotalTime;
    }

    public void setTotalTime(int TotalTime) {
        this.TotalTime = TotalTime;
    }

    public double getTotalDistance() {
        return TotalDistance;
    }

    public void setTotalDistance(double TotalDistance) {
        this.TotalDistance = TotalDistance;
    }

    public int getTotalCalory() {
        return TotalCalory;
    }

    public void setTotalCalory(int TotalCalory) {
        this.TotalCalory = TotalCalory;
    }

    public double getBestDistance() {
        return BestDistance;
    }

    public void setBestDistance(double BestDistance) {
        this.BestDistance = BestDistance;
    }

    public int getBestTime() {
        return BestTime;
    }

    public void setBestTime(int BestTime) {
        this.BestTime = BestTime;
    }

    public int getBestSpeed() {
        return BestSpeed;
    }

    public void setBestSpeed(int BestSpeed) {
        this.BestSpeed = BestSpeed;
    }
}
