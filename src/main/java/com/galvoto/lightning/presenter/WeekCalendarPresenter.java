/*
 * Reports weekly training data to the week callback from the Training table: load lists the week
 * bars, selectBar builds a Monday-to-Sunday heading for one bar, and loadBarData totals one week's
 * records. A bar is identified by its year and week number, and every date it shows is derived
 * through monday, which rebuilds the week's Monday from those two values. Each query opens and
 * closes its own database connection.
 */
package com.galvoto.lightning.presenter;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.galvoto.lightning.bean.TrainCalendarBarBean;
import com.galvoto.lightning.bean.TrainDataBean;
import com.galvoto.lightning.controller.WeekTrainController;
import com.galvoto.lightning.db.MyDataBaseOpenHelper;
import com.galvoto.lightning.http.MyApp;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

/**
 * The weekly training calendar, from the Training table's Year and Week columns. Weeks run Monday
 * to Sunday and carry the WEEK_OF_YEAR of their Monday, as the records are saved.
 */
public class WeekCalendarPresenter {
    private WeekTrainController.WeekTrainCallback callback;

    public WeekCalendarPresenter(WeekTrainController.WeekTrainCallback callback) {
        this.callback = callback;
    }

    /**
     * The weeks that have records, oldest first, ending with the current week.
     */
    public void load() {
        Calendar today = Calendar.getInstance();
        int year = today.get(Calendar.YEAR);
        // When the locale starts weeks on Sunday, Calendar places a Sunday in the following week.
        // Subtracting one keeps that Sunday with the Monday before it, so a Sunday reported as
        // week 15 counts as week 14.
        int week = today.get(Calendar.DAY_OF_WEEK) == Calendar.SUNDAY && today.getFirstDayOfWeek() == Calendar.SUNDAY
                ? today.get(Calendar.WEEK_OF_YEAR) - 1 : today.get(Calendar.WEEK_OF_YEAR);
        List<TrainCalendarBarBean> bars = new ArrayList<>();
        SQLiteDatabase db = new MyDataBaseOpenHelper(MyApp.getAppContext(), MyDataBaseOpenHelper.DATABASE_VERSION).getReadableDatabase();
        // Only earlier weeks are read, so the current week, appended after the loop, is never
        // listed twice.
        Cursor c = db.rawQuery("select distinct Year, Week from Training where Year < ? or (Year = ? and Week < ?)"
                        + " order by Year, Week",
                new String[]{String.valueOf(year), String.valueOf(year), String.valueOf(week)});
        while (c.moveToNext()) {
            bars.add(bar(c.getInt(0), c.getInt(1)));
        }
        c.close();
        db.close();
        bars.add(bar(year, week));
        callback.onCalendarBars(bars);
    }

    public void selectBar(TrainCalendarBarBean bar) {
        Calendar monday = monday(bar);
        Calendar sunday = (Calendar) monday.clone();
        // Six days after the Monday is that week's Sunday. The end of the heading leaves out the
        // year, giving the form yyyy.MM.dd-MM.dd.
        sunday.add(Calendar.DAY_OF_MONTH, 6);
        callback.onDateText(new SimpleDateFormat("yyyy.MM.dd", Locale.getDefault()).format(monday.getTime())
                + "-" + new SimpleDateFormat("MM.dd", Locale.getDefault()).format(sunday.getTime()));
    }

    /**
     * Days with a record, records and minutes (RunTime is in seconds) of the week.
     */
    public void loadBarData(TrainCalendarBarBean bar) {
        TrainDataBean data = new TrainDataBean();
        SQLiteDatabase db = new MyDataBaseOpenHelper(MyApp.getAppContext(), MyDataBaseOpenHelper.DATABASE_VERSION).getReadableDatabase();
        Cursor c = db.rawQuery("select count(distinct substr(PostDate, 1, 10)), count(*), sum(RunTime) from Training"
                + " where Year = ? and Week = ?", new String[]{String.valueOf(bar.year), String.valueOf(bar.week)});
        if (c.moveToFirst()) {
            data.days = c.getInt(0);
            data.times = c.getInt(1);
            // Integer division drops the leftover seconds, so 119 seconds count as 1 minute.
            data.mins = c.getInt(2) / 60;
        }
        c.close();
        db.close();
        callback.onTrainData(data);
    }

    private static TrainCalendarBarBean bar(int year, int week) {
        TrainCalendarBarBean bar = new TrainCalendarBarBean();
        bar.year = year;
        bar.week = week;
        Calendar monday = monday(bar);
        // The month is taken from the week's Monday, so a week that spans two months belongs to
        // the month its Monday falls in.
        bar.month = monday.get(Calendar.MONTH) + 1;
        bar.bar = new SimpleDateFormat("MM.dd", Locale.getDefault()).format(monday.getTime());
        return bar;
    }

    private static Calendar monday(TrainCalendarBarBean bar) {
        Calendar c = Calendar.getInstance();
        // Clearing removes today's fields so that only the year, week and weekday set below fix
        // the date. The result is the Monday of that week under the default locale's week rules.
        c.clear();
        c.set(Calendar.YEAR, bar.year);
        c.set(Calendar.WEEK_OF_YEAR, bar.week);
        c.set(Calendar.DAY_OF_WEEK, Calendar.MONDAY);
        return c;
    }
}
