/*
 * Builds the list on the calling thread and reports it through the callback, either onSuccess with
 * the list or onFailure if the database read throws. Day marks come from one query: the distinct
 * day numbers of Training rows whose PostDate falls in the requested month. code is passed back
 * only with a failure.
 */
package com.galvoto.lightning.loader;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.galvoto.lightning.bean.AllCalendarBean;
import com.galvoto.lightning.controller.calendar.CalendarCallback;
import com.galvoto.lightning.db.MyDataBaseOpenHelper;
import com.galvoto.lightning.http.MyApp;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * The month of the share calendar: one AllCalendarBean per day, isSport on the days that have a
 * record in the Training table.
 */
public class CalendarLoader {
    private CalendarCallback callback;
    private String month;
    private int code;

    /**
     * @param month the month shown, its year and month the first two numbers in it
     *              (e.g. "2024-05"); the current month when it has none
     * @param code  the opening screen: 1 the plan's training calendar, 0 the sport calendar
     */
    public CalendarLoader(CalendarCallback callback, String month, int code) {
        this.callback = callback;
        this.month = month;
        this.code = code;
    }

    public void load() {
        Calendar cal = Calendar.getInstance();
        int year = cal.get(Calendar.YEAR);
        int monthOfYear = cal.get(Calendar.MONTH) + 1;
        if (month != null) {
            // Takes the first run of four digits, then non-digits, then one or two digits.
            // "2024-05" and "2024年5月" both give 2024 and 5. Without a match, the current month
            // stays.
            Matcher m = Pattern.compile("(\\d{4})\\D+(\\d{1,2})").matcher(month);
            if (m.find()) {
                year = Integer.parseInt(m.group(1));
                monthOfYear = Integer.parseInt(m.group(2));
            }
        }
        // Zero-padded to match the first seven characters of PostDate, so PostDate must start with
        // yyyy-MM. Its characters 9–10 are the day: "2024-05-07…" gives "07", which becomes 7.
        String prefix = String.format(Locale.US, "%04d-%02d", year, monthOfYear);
        Set<Integer> sportDays = new HashSet<>();
        SQLiteDatabase db = null;
        Cursor c = null;
        try {
            db = new MyDataBaseOpenHelper(MyApp.getAppContext(), MyDataBaseOpenHelper.DATABASE_VERSION).getWritableDatabase();
            c = db.rawQuery("select distinct substr(PostDate, 9, 2) from Training where substr(PostDate, 1, 7) = ?",
                    new String[]{prefix});
            // Day strings that are not numbers are skipped instead of failing the whole month.
            while (c.moveToNext()) {
                try {
                    sportDays.add(Integer.parseInt(c.getString(0)));
                } catch (NumberFormatException ignored) {
                }
            }
            c.close();
            db.close();
        } catch (Exception e) {
            // The catch closes whatever was opened and reports the error's message; no list is
            // delivered.
            if (c != null) c.close();
            if (db != null) db.close();
            callback.onFailure(e.getMessage(), 0, code);
            return;
        }
        // clear() resets every field before the year, month and day 1 are set, so getActualMaximum
        // gives that month's length: 29 for February 2024.
        cal.clear();
        cal.set(year, monthOfYear - 1, 1);
        int length = cal.getActualMaximum(Calendar.DAY_OF_MONTH);
        List<AllCalendarBean> list = new ArrayList<>();
        for (int day = 1; day <= length; day++) {
            AllCalendarBean bean = new AllCalendarBean();
            bean.year = year;
            bean.month = monthOfYear;
            bean.day = day;
            bean.isSport = sportDays.contains(day);
            list.add(bean);
        }
        callback.onSuccess(list);
    }
}
