/*
 * Empties local tables by name through UserDB, one table at a time, using the application context
 * from MyApp. deleteAllTable clears seventeen tables: seven user-record tables such as Training
 * and BodyHistory, then the same ten reference, help and watermark tables that
 * deleteLevelAndAchievement clears on its own. Each table gets a fresh UserDB, and the calls run
 * in sequence, so an exception from one stops all the tables after it.
 */
package com.galvoto.lightning.utils;

import com.galvoto.lightning.db.dao.UserDB;
import com.galvoto.lightning.http.MyApp;

public class DeleteTableUtils {

    /**
     * 清空表数据
     */
    public static void deleteAllTable() {
        // User-record tables come first and reference data last, so a failure partway through
        // leaves the reference tables untouched.
        new UserDB(MyApp.getAppContext(), "Training").deleteTableData();
        new UserDB(MyApp.getAppContext(), "levelup").deleteTableData();
        new UserDB(MyApp.getAppContext(), "achievement").deleteTableData();
        new UserDB(MyApp.getAppContext(), "binds").deleteTableData();
        new UserDB(MyApp.getAppContext(), "TrainingSteps").deleteTableData();
        new UserDB(MyApp.getAppContext(), "BodyHistory").deleteTableData();
        new UserDB(MyApp.getAppContext(), "UserActionLog").deleteTableData();
        new UserDB(MyApp.getAppContext(), "Ref").deleteTableData();
        new UserDB(MyApp.getAppContext(), "ref_level").deleteTableData();
        new UserDB(MyApp.getAppContext(), "ref_achievement").deleteTableData();
        new UserDB(MyApp.getAppContext(), "ref_check_word").deleteTableData();
        new UserDB(MyApp.getAppContext(), "ref_achievement_type").deleteTableData();
        new UserDB(MyApp.getAppContext(), "help_contents").deleteTableData();
        new UserDB(MyApp.getAppContext(), "help_categories").deleteTableData();
        new UserDB(MyApp.getAppContext(), "ref_water_mark_item").deleteTableData();
        new UserDB(MyApp.getAppContext(), "ref_water_mark_category").deleteTableData();
        new UserDB(MyApp.getAppContext(), "ref_water_mark_category_library").deleteTableData();
    }

    /**
     * 清空等级成就表数据
     */
    public static void deleteLevelAndAchievement() {
        // Leaves Training, levelup, achievement, binds, TrainingSteps, BodyHistory and
        // UserActionLog in place.
        new UserDB(MyApp.getAppContext(), "Ref").deleteTableData();
        new UserDB(MyApp.getAppContext(), "ref_level").deleteTableData();
        new UserDB(MyApp.getAppContext(), "ref_achievement").deleteTableData();
        new UserDB(MyApp.getAppContext(), "ref_check_word").deleteTableData();
        new UserDB(MyApp.getAppContext(), "ref_achievement_type").deleteTableData();
        new UserDB(MyApp.getAppContext(), "help_contents").deleteTableData();
        new UserDB(MyApp.getAppContext(), "help_categories").deleteTableData();
        new UserDB(MyApp.getAppContext(), "ref_water_mark_item").deleteTableData();
        new UserDB(MyApp.getAppContext(), "ref_water_mark_category").deleteTableData();
        new UserDB(MyApp.getAppContext(), "ref_water_mark_category_library").deleteTableData();
    }
}
