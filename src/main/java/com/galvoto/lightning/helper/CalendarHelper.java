/*
 * Loads one day's records from the local SQLite Training table and hands them to the
 * CalendarCallback. loadCalendar reads today's date and goes through selectDate, which runs the
 * static queryDay on the calling thread and passes its list straight to onDaysLoaded. queryDay
 * opens a new database helper on each call and closes the cursor and the database before
 * returning.
 */
package com.galvoto.lightning.helper;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.galvoto.lightning.bean.AllCalendarDaySportBean;
import com.galvoto.lightning.controller.calendar.CalendarCallback;
import com.galvoto.lightning.db.MyDataBaseOpenHelper;
import com.galvoto.lightning.http.MyApp;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

/**
 * The sport calendar's day list: the records of the Training table (runs, rides, matches) whose
 * PostDate falls on the chosen day, newest first. A new calendar starts on today.
 */
public class CalendarHelper {
    private CalendarCallback callback;

    public CalendarHelper(CalendarCallback callback) {
        this.callback = callback;
    }

    public void loadCalendar() {
        Calendar today = Calendar.getInstance();
        // Calendar.MONTH counts from 0, so one is added to give the 1-to-12 month that selectDate
        // and queryDay expect.
        selectDate(today.get(Calendar.YEAR), today.get(Calendar.MONTH) + 1, today.get(Calendar.DAY_OF_MONTH));
    }

    /**
     * @param month 1 to 12
     */
    public void selectDate(int year, int month, int day) {
        callback.onDaysLoaded(queryDay(year, month, day));
    }

    /**
     * The records of one day; the day is matched on PostDate's "yyyy-MM-dd" start.
     */
    static List<AllCalendarDaySportBean> queryDay(int year, int month, int day) {
        // Pads to four, two and two digits to match the first ten characters of PostDate, so month
        // 3 and day 5 become "03" and "05"; Locale.US keeps the digits ASCII.
        String date = String.format(Locale.US, "%04d-%02d-%02d", year, month, day);
        List<AllCalendarDaySportBean> days = new ArrayList<>();
        SQLiteDatabase db = new MyDataBaseOpenHelper(MyApp.getAppContext(), MyDataBaseOpenHelper.DATABASE_VERSION).getWritableDatabase();
        // SQLite's substr counts from 1, so this compares the first ten characters; the selected
        // column order fixes the indices read below, and a day with no rows gives an empty list.
        Cursor c = db.rawQuery("select Guid, PostDate, Type, State, Calory, Distance, RunTime, Speed, Action, ErrorCount, MatchRank, MatchRoomId"
                + " from Training where substr(PostDate, 1, 10) = ? order by PostDate desc", new String[]{date});
        while (c.moveToNext()) {
            AllCalendarDaySportBean bean = new AllCalendarDaySportBean(c.getInt(2));
            bean.guid = c.getString(0);
            bean.date = c.getString(1);
            bean.state = c.getInt(3);
            bean.calory = c.getInt(4);
            bean.runType = c.getInt(2);
            // Distance is read as a double and truncated toward zero, so 12.9 becomes 12.
            bean.runDistance = (int) c.getDouble(5);
            bean.runTime = c.getInt(6);
            bean.speed = c.getInt(7);
            bean.runAction = c.getInt(8);
            // A null ErrorCount is mapped to 0 explicitly.
            bean.errorCount = c.isNull(9) ? 0 : (int) c.getDouble(9);
            bean.matchRank = c.getInt(10);
            bean.matchRoomId = c.getInt(11);
            days.add(bean);
        }
        c.close();
        db.close();
        return days;
    }
}
