package com.galvoto.lightning.presenter;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.galvoto.lightning.bean.TrainCalendarDaySportBean;
import com.galvoto.lightning.controller.TrainCalendarContract;
import com.galvoto.lightning.db.MyDataBaseOpenHelper;
import com.galvoto.lightning.http.MyApp;
import com.galvoto.lightning.model.train.ResUserTrainingGroupBean;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * The plan's training calendar. Months are 0-based (Calendar.MONTH), as the calendar adapter
 * hands them over. A day of the plan's week shows that day's trainings; any other day its sport
 * records from the Training table.
 */
public class TrainCalendarPresenter {
    private TrainCalendarContract.Callback callback;

    public TrainCalendarPresenter(TrainCalendarContract.Callback callback) {
        this.callback = callback;
    }

    /**
     * Starts on today.
     */
    public void loadCalendar() {
        Calendar today = Calendar.getInstance();
        loadDay(today.get(Calendar.YEAR), today.get(Calendar.MONTH), today.get(Calendar.DAY_OF_MONTH));
    }

    public void loadDay(int year, int month, int day) {
        String date = String.format(Locale.US, "%04d-%02d-%02d", year, month + 1, day);
        List<TrainCalendarDaySportBean> list = new ArrayList<>();
        SQLiteDatabase db = new MyDataBaseOpenHelper(MyApp.getAppContext(), MyDataBaseOpenHelper.DATABASE_VERSION).getWritableDatabase();
        Cursor c = db.rawQuery("select Guid, PostDate, Type, State, RunTime, Action from Training"
                + " where substr(PostDate, 1, 10) = ? order by PostDate desc", new String[]{date});
        while (c.moveToNext()) {
            TrainCalendarDaySportBean bean = new TrainCalendarDaySportBean(c.getInt(2));
            bean.guid = c.getString(0);
            bean.date = c.getString(1);
            bean.state = c.getInt(3);
            bean.actionTime = c.getInt(4);
            bean.actionGroup = c.getInt(5);
            list.add(bean);
        }
        c.close();
        db.close();
        callback.onDaySportsLoaded(list);
    }

    /**
     * @param trainGroups the plan's trainings by day, keyed "yyyy-MM-dd%" (the plan's date form)
     */
    public void loadDayInWeek(int year, int month, int day, Map<String, List<ResUserTrainingGroupBean>> trainGroups) {
        String key = String.format(Locale.US, "%04d-%02d-%02d%%", year, month + 1, day);
        callback.onTrainGroupsLoaded(trainGroups.get(key));
    }
}
