/*
 * Pairs a list of group ids with a day-of-week string, and its getter never hands out a null list.
 */
package com.galvoto.lightning.model.train;

import java.util.ArrayList;
import java.util.List;

public class PlanItemsBean {
    private List<Integer> GroupId;
    private String DayOfWeek;

    public PlanItemsBean(List<Integer> groupId, String dayOfWeek) {
        GroupId = groupId;
        DayOfWeek = dayOfWeek;
    }

    public List<Integer> getGroupId() {
        // Creates and keeps an empty list when none is set, so later adds to the returned list
        // stay in this bean.
        if (GroupId==null){
            GroupId=new ArrayList<>();
        }
        return GroupId;
    }

    public void setGroupId(List<Integer> groupId) {
        GroupId = groupId;
    }

    public String getDayOfWeek() {
        return DayOfWeek;
    }

    public void setDayOfWeek(String dayOfWeek) {
        DayOfWeek = dayOfWeek;
    }

    @Override
    public String toString() {
        // Reads the field directly instead of through the getter, so a null list prints as
        // GroupId=null.
        return "PlanItemsBean{" +
                "GroupId=" + GroupId +
                ", DayOfWeek='" + DayOfWeek + '\'' +
                '}';
    }
}
