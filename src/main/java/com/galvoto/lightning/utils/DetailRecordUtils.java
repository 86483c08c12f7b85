/*
 * Builds a TotalRecordBean of summary figures for one record Type by running separate UserDB
 * queries: a count, sums, maxima, per-State counts and a minimum speed. Each query filters on the
 * same type value.
 */
package com.galvoto.lightning.utils;

import com.galvoto.lightning.db.dao.UserDB;
import com.galvoto.lightning.model.TotalRecordBean;

public class DetailRecordUtils {

    /**
     * 获取类型总数据
     */
    public static TotalRecordBean getTotalRecord(UserDB db, String type) {
        //总次数
        int totalCount = db.getWhereCount("Type", type);

        //总时间
        int totalTime = db.getFieldSum("RunTime", type);

        //总热量
        int totalCalories = db.getFieldSum("Calory", type);

        //总距离
        int totalRange = db.getFieldSum("Distance", type);

        //最长时间
        int LongestTime = db.getMax("RunTime", "Type", type);

        //最长距离
        int LongestRange = db.getMax("Distance", "Type", type);

        //状态为0的次数
        int getPressUp = db.getWhereCount("State", "Type", type, "State", "0");

        //状态为1的次数
        int getSitUp = db.getWhereCount("State", "Type", type, "State", "1");

        //状态为2的次数
        int getJump = db.getWhereCount("State", "Type", type, "State", "2");

        //最小速度
        float getMinSpeed = db.getMin("Speed", "Type", type);

        // Argument order must match the TotalRecordBean constructor; the State 0, 1 and 2 counts
        // go into the press-up, sit-up and jump slots.
        TotalRecordBean totalRecord = new TotalRecordBean(totalCount, totalTime, totalCalories, totalRange, LongestTime, LongestRange,
                getPressUp, getSitUp, getJump, getMinSpeed);
        return totalRecord;
    }
}
