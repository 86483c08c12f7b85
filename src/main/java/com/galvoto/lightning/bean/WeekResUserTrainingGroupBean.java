/*
 * Pairs a week label with the training group records of that week.
 */
package com.galvoto.lightning.bean;

import com.galvoto.lightning.model.train.ResUserTrainingGroupBean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 按周分组的训练记录数据模型
 */

public class WeekResUserTrainingGroupBean implements Serializable {

    private String weekDate;
    private List<ResUserTrainingGroupBean> resUserTrainingGroupBeans;

    public WeekResUserTrainingGroupBean(String weekDate, List<ResUserTrainingGroupBean> resUserTrainingGroupBeans) {
        this.weekDate = weekDate;
        this.resUserTrainingGroupBeans = resUserTrainingGroupBeans;
    }

    public String getWeekDate() {
        return weekDate;
    }

    public void setWeekDate(String weekDate) {
        this.weekDate = weekDate;
    }

    /**
     * When the list is null, this creates and stores an empty ArrayList, so the method never
     * returns null. Items added to the returned list stay in this object. A null passed to the
     * constructor or the setter is replaced on the next call.
     */
    public List<ResUserTrainingGroupBean> getResUserTrainingGroupBeans() {
        if (resUserTrainingGroupBeans == null) {
            resUserTrainingGroupBeans = new ArrayList<>();
        }
        return resUserTrainingGroupBeans;
    }

    public void setResUserTrainingGroupBeans(List<ResUserTrainingGroupBean> resUserTrainingGroupBeans) {
        this.resUserTrainingGroupBeans = resUserTrainingGroupBeans;
    }

    @Override
    public String toString() {
        // Reads the field directly, so it prints null if the getter has not yet filled in an empty
        // list.
        return "WeekResUserTrainingGroupBean{" +
                "weekDate='" + weekDate + '\'' +
                ", resUserTrainingGroupBeans=" + resUserTrainingGroupBeans +
                '}';
    }
}
