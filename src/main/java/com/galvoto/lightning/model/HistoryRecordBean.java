/*
 * Groups a list of AchievementBean and a list of SummaryBean, each with a getter and setter.
 */
package com.galvoto.lightning.model;

import java.util.List;

public class HistoryRecordBean {

    private List<AchievementBean> achievement;
    private List<SummaryBean> summary;

    public List<AchievementBean> getAchievement() {
        return achievement;
    }

    /**
     * Stores the list reference as given, so later changes made by the caller show through.
     */
    public void setAchievement(List<AchievementBean> achievement) {
        this.achievement = achievement;
    }

    public List<SummaryBean> getSummary() {
        return summary;
    }

    public void setSummary(List<SummaryBean> summary) {
        this.summary = summary;
    }

    /**
     * Relies on each list's own toString; a null list prints as null.
     */
    @Override
    public String toString() {
        return "HistoryRecordBean{" +
                "achievement=" + achievement +
                ", summary=" + summary +
                '}';
    }
}
