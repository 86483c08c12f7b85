/*
 * Reads the local SQLite Training table and reports to the month callback: load gives the month
 * bars, selectBar gives the heading text for one bar, and loadBarData gives that bar's totals.
 * Each bar carries its year and its 1-based month, and its label is the month number alone. Every
 * query opens its own database through a new helper and closes it afterwards, so the methods need
 * no set-up call or fixed order.
 */
package com.galvoto.lightning.presenter;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.galvoto.lightning.bean.TrainCalendarBarBean;
import com.galvoto.lightning.bean.TrainDataBean;
import com.galvoto.lightning.controller.MonthTrainController;
import com.galvoto.lightning.db.MyDataBaseOpenHelper;
import com.galvoto.lightning.http.MyApp;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

/**
 * The monthly training calendar, from the Training table's Year and Month columns (Month is
 * 1-based, as the records are saved).
 */
public class MonthCalendarPresenter {
    private MonthTrainController.MonthTrainCallback callback;

    public MonthCalendarPresenter(MonthTrainController.MonthTrainCallback callback) {
        this.callback = callback;
    }

    /**
     * The months that have records, oldest first, ending with the current month.
     */
    public void load() {
        Calendar today = Calendar.getInstance();
        int year = today.get(Calendar.YEAR);
        // Adding one turns Calendar's 0-based month into the 1-based numbers stored in the Month
        // column, so the comparison below matches the saved records.
        int month = today.get(Calendar.MONTH) + 1;
        List<TrainCalendarBarBean> bars = new ArrayList<>();
        SQLiteDatabase db = new MyDataBaseOpenHelper(MyApp.getAppContext(), MyDataBaseOpenHelper.DATABASE_VERSION).getReadableDatabase();
        // Only months strictly before the current one are read, so the current month, appended
        // after the loop, appears exactly once whether or not it has records.
        Cursor c = db.rawQuery("select distinct Year, Month from Training where Year < ? or (Year = ? and Month < ?)"
                        + " order by Year, Month",
                new String[]{String.valueOf(year), String.valueOf(year), String.valueOf(month)});
        while (c.moveToNext()) {
            bars.add(bar(c.getInt(0), c.getInt(1)));
        }
        c.close();
        db.close();
        bars.add(bar(year, month));
        callback.onCalendarBars(bars);
    }

    public void selectBar(TrainCalendarBarBean bar) {
        // Zero-pads the month after a four-digit year and a dot; month 3 is shown as 03.
        callback.onDateText(String.format(Locale.getDefault(), "%04d.%02d", bar.year, bar.month));
    }

    /**
     * Days with a record, records and minutes (RunTime is in seconds) of the month.
     */
    public void loadBarData(TrainCalendarBarBean bar) {
        TrainDataBean data = new TrainDataBean();
        SQLiteDatabase db = new MyDataBaseOpenHelper(MyApp.getAppContext(), MyDataBaseOpenHelper.DATABASE_VERSION).getReadableDatabase();
        Cursor c = db.rawQuery("select count(distinct substr(PostDate, 1, 10)), count(*), sum(RunTime) from Training"
                + " where Year = ? and Month = ?", new String[]{String.valueOf(bar.year), String.valueOf(bar.month)});
        if (c.moveToFirst()) {
            data.days = c.getInt(0);
            data.times = c.getInt(1);
            // Integer division drops the leftover seconds, so 150 seconds of RunTime count as 2
            // minutes.
            data.mins = c.getInt(2) / 60;
        }
        c.close();
        db.close();
        callback.onTrainData(data);
    }

    private static TrainCalendarBarBean bar(int year, int month) {
        TrainCalendarBarBean bar = new TrainCalendarBarBean();
        bar.year = year;
        bar.month = month;
        // The bar label is the unpadded month number, such as 7.
        bar.bar = String.valueOf(month);
        return bar;
    }
}
