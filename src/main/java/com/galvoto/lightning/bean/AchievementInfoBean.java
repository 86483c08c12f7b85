/*
 * Holds achievement and level data: experience, level, a fractional experience value, cycle and
 * run totals, and two lists of string maps for achievements and level-ups. The fields keep
 * capitalised names, unlike the setter parameters, so any reflection-based mapping sees the
 * capitalised names. Every accessor is a direct read or write with no checks.
 */
package com.galvoto.lightning.bean;

import java.util.List;
import java.util.Map;

public class AchievementInfoBean {
    private int Exp;
    private int Level;
    private int Id;
    /**
     * ExpPer is the only fractional field, and nothing in this class bounds its range.
     */
    private double ExpPer;
    private int TotalCycleCount;
    private int TotalRunCount;
    /**
     * Each entry is a loosely typed map from string keys to string values. The keys are not fixed
     * by this class, and the list stays null until a setter or a mapper fills it.
     */
    private List<Map<String,String>> Achievement;
    private List<Map<String,String>> LevelUp;

    public int getExp() {
        return Exp;
    }

    public void setExp(int exp) {
        Exp = exp;
    }

    public int getLevel() {
        return Level;
    }

    public void setLevel(int level) {
        Level = level;
    }

    public int getId() {
        return Id;
    }

    public void setId(int id) {
        Id = id;
    }

    public double getExpPer() {
        return ExpPer;
    }

    public void setExpPer(double expPer) {
        ExpPer = expPer;
    }

    public int getTotalCycleCount() {
        return TotalCycleCount;
    }

    public void setTotalCycleCount(int totalCycleCount) {
        TotalCycleCount = totalCycleCount;
    }

    public int getTotalRunCount() {
        return TotalRunCount;
    }

    public void setTotalRunCount(int totalRunCount) {
        TotalRunCount = totalRunCount;
    }

    public List<Map<String, String>> getAchievement() {
        return Achievement;
    }

    public void setAchievement(List<Map<String, String>> achievement) {
        Achievement = achievement;
    }

    /**
     * Returns the stored list itself, so changes made by a caller to the returned list are seen by
     * every other holder of this bean.
     */
    public List<Map<String, String>> getLevelUp() {
        return LevelUp;
    }

    public void setLevelUp(List<Map<String, String>> levelUp) {
        LevelUp = levelUp;
    }
}
