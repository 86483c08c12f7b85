/*
 * Copies nine fields of a ResUserTrainingPlanBean into ContentValues keyed by column name, one put
 * for each field, ready to be written as one row.
 */
package com.galvoto.lightning.utils;

import android.content.ContentValues;

import com.galvoto.lightning.model.train.ResUserTrainingPlanBean;

/**
 * A plan as the row of the cached current plan (the columns LocalDataStore.getPlanCache reads).
 */
public class PlanJsonHelper {

    /**
     * Each key must match a column name of the plan cache table, with each getter's value stored
     * under it as given.
     */
    public ContentValues toContentValues(ResUserTrainingPlanBean plan) {
        ContentValues values = new ContentValues();
        values.put("Id", plan.getId());
        values.put("ProfileId", plan.getProfileId());
        values.put("Title", plan.getTitle());
        values.put("ImageUrl", plan.getImageUrl());
        values.put("Items", plan.getItems());
        values.put("Version", plan.getVersion());
        values.put("Date", plan.getDate());
        values.put("TotalTrainingTime", plan.getTotalTrainingTime());
        values.put("IsShow", plan.getIsShow());
        return values;
    }
}
