package com.galvoto.lightning.utils;

import com.galvoto.lightning.model.train.ResUserTrainingGroupBean;

import java.util.ArrayList;
import java.util.List;

/**
 * Builds the plan editor's list from a plan's trainings: for each day of the week, Monday first,
 * a day entry (planType 1), the day's trainings, and an add entry (planType 2), both day entries
 * carrying the day's key in dateWeek as the editor reads them (see CreatePlanActivity
 * collectPlanItems). A day without trainings keeps its two entries.
 */
public class TrainingGroupMerger {
    private static final String[] DAYS = {"MON", "TUE", "WED", "THU", "FRI", "SAT", "SUN"};

    /**
     * @param dayOfWeeks the day of each training, in the order of groups
     * @param groups     the trainings, one for each entry of dayOfWeeks
     * @param planType   the planType the trainings get
     */
    public List<ResUserTrainingGroupBean> merge(List<String> dayOfWeeks, List<ResUserTrainingGroupBean> groups, int planType) {
        List<ResUserTrainingGroupBean> list = new ArrayList<>();
        for (String day : DAYS) {
            list.add(new ResUserTrainingGroupBean(1, day));
            for (int i = 0; i < dayOfWeeks.size() && i < groups.size(); i++) {
                if (day.equals(dayOfWeeks.get(i))) {
                    ResUserTrainingGroupBean group = groups.get(i);
                    group.setPlanType(planType);
                    group.setDateWeek(day);
                    list.add(group);
                }
            }
            list.add(new ResUserTrainingGroupBean(2, day));
        }
        return list;
    }
}
