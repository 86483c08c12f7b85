package com.galvoto.lightning.utils;

import android.content.ContentValues;

import com.galvoto.lightning.model.train.ResUserTrainingPlanBean;

/**
 * The plan screen's name for PlanJsonHelper: a plan as the row of the cached current plan.
 */
public class PlanJsonParser {

    public ContentValues toJson(ResUserTrainingPlanBean plan) {
        return new PlanJsonHelper().toContentValues(plan);
    }
}
