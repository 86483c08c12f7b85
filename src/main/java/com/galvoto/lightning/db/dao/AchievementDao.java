package com.galvoto.lightning.db.dao;

import android.content.Context;

import android.content.ContentValues;

/**
 * Rows of the achievement table (Id, AchievementId, ProfileId, Date) that the user earned.
 */
public class AchievementDao extends UserDB {

    public AchievementDao(Context context, String tableName) {
        super(context, tableName);
    }

    public long insert(ContentValues values) {
        return add(values);
    }
}
