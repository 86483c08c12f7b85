/*
 * Stores and reads daily step totals in the TrainingSteps table of a SQLite database. OpenDb must
 * run before any other query method, because each one uses the database handle it sets. saveSteps
 * adds new steps to the row for a date, recomputes distance and calories from height and weight,
 * and broadcasts the day's new total. The getters turn rows back into DateItem or UploadStepModel
 * objects. Dates are kept as yyyy-MM-dd text, alongside a millisecond DateTime column from getTime
 * that the upload query filters on.
 */
package com.galvoto.lightning.activity.step.presenter;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.galvoto.lightning.db.MyDataBaseOpenHelper;

import java.math.BigDecimal;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class DbPresenter implements IDbPresenter {
    private Context context;//上下文
    /**
     * Set only by OpenDb and null until then.
     */
    private SQLiteDatabase db;//数据库对象
    private final String tableName = "TrainingSteps";//数据库表名

    public DbPresenter(Context context) {
        this.context = context;
    }

    @Override
    public SQLiteDatabase OpenDb() {
        // Opens the database for writing and keeps the handle for every later query.
        db = new MyDataBaseOpenHelper(context, MyDataBaseOpenHelper.DATABASE_VERSION).getWritableDatabase();
        return db;
    }

    @Override
    public void saveSteps(String date, int step, int height, int weight) {

        //插入数据
        Cursor creator = db.query(tableName, null,
                "Date = ?", new String[]{date}, null, null, null);
        // Date acts as the row key, one row per yyyy-MM-dd day, so the steps passed in are added
        // to any count already stored.
        if (creator != null) {
            creator.moveToFirst();
            // No row for this date yet, so the first save inserts one holding just these steps.
            if (creator.getCount() == 0){
                db.insert(tableName, null, getContentValues(date, step, height, weight));
            }
            else {
                // The step argument is a delta: 5 new steps on a stored 120 saves 125, and
                // distance and calories are recomputed from that total.
                int dbStep = creator.getInt(creator.getColumnIndex("Steps"));
                step = step + dbStep;
                db.update(tableName, getContentValues(date, step, height, weight), "Date = ?", new String[]{date});
            }
            creator.close();

            //广播当天的步数
            Intent intent = new Intent(StepView.onStep);
            // Receivers of the StepView.onStep action get the day's total in the "step" extra, not
            // the delta.
            intent.putExtra("step",step);
            context.sendBroadcast(intent);
        }
    }

    @Override
    public List<DateItem> getDateItems(String time) {
        List<DateItem> list = new ArrayList<>();

        // A month or year prefix matches every day under it, e.g. "yyyy-MM" becomes the pattern
        // "yyyy-MM-%".
        Cursor creator = db.query(tableName, null, "Date like ?", new String[]{time + "-%"}, null, null, null);
        if (creator != null) {
            creator.moveToFirst();
            if (creator.getCount() != 0) {
                do {
                    DateItem dateItem = new DateItem();

                    // Only date, distance, step and calorie are filled here; year, month and day
                    // keep 0.
                    dateItem.date = creator.getString(creator.getColumnIndex("Date"));
                    dateItem.distance = creator.getString(creator.getColumnIndex("Distance"));
                    dateItem.step = creator.getInt(creator.getColumnIndex("Steps"));
                    dateItem.calorie = creator.getInt(creator.getColumnIndex("Calorie"));

                    list.add(dateItem);
                } while (creator.moveToNext());
                creator.close();
            }
        }
        return list;

    }

    @Override
    public List<UploadStepModel> getUnUploadDateItems(long uploadTime) {
        List<UploadStepModel> list = new ArrayList<>();

        // Selects rows whose DateTime is positive and at or after uploadTime, newest first, at
        // most 30; a date that failed to parse was stored with DateTime 0, which the first
        // condition leaves out.
        Cursor creator = db.query(tableName, null, "DateTime > 0 and DateTime >= ?", new String[]{uploadTime + ""}, null, null, "DateTime desc ", "30");
        if (creator != null) {
            creator.moveToFirst();
            if (creator.getCount() != 0) {
                do {
                    UploadStepModel uploadItem = new UploadStepModel();
                    uploadItem.Date = creator.getString(creator.getColumnIndex("Date"));
                    // Distance is stored as text such as "0.6" and read back here as a float.
                    uploadItem.Distance = creator.getFloat(creator.getColumnIndex("Distance"));
                    uploadItem.Steps = creator.getInt(creator.getColumnIndex("Steps"));
                    list.add(uploadItem);
                } while (creator.moveToNext());
                creator.close();
            }
        }
        return list;

    }

    @Override
    public DateItem getDateItem(String time) {

        // An empty DateItem is returned when no row matches, so callers get a null date and zero
        // counts rather than null.
        DateItem dateItem = new DateItem();

        Cursor creator = db.query(tableName, null, "Date = ?", new String[]{time}, null, null, null);
        if (creator != null) {
            creator.moveToFirst();
            if (creator.getCount() != 0) {

                dateItem.date = creator.getString(creator.getColumnIndex("Date"));
                dateItem.distance = creator.getString(creator.getColumnIndex("Distance"));
                dateItem.step = creator.getInt(creator.getColumnIndex("Steps"));
                dateItem.calorie = creator.getInt(creator.getColumnIndex("Calorie"));

                creator.close();
            }
        }
        return dateItem;
    }

    @Override
    public int getTotalStep() {
        // Adds up Steps over all days with a positive count, giving a lifetime total.
        String sql = "SELECT SUM(Steps)from " + tableName + " where Steps > 0 ";
        Cursor cursor = db.rawQuery(sql, null);
        int sum = 0 ;
        if (cursor != null && cursor.getCount() != 0) {
            cursor.moveToFirst();
            sum = cursor.getInt(0);
            cursor.close();
        }
        return sum;
    }

    @Override
    public String dateFormatYyMmDd(Date date) {
        // A new formatter is built per call, using the default locale and time zone.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        String dateStr = sdf.format(date);
        String currentTime = sdf.format(date);
        return currentTime;
    }

    @Override
    public String dateFormatYyMm(Date date) {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM");
        String dateStr = sdf.format(date);

        String currentTime = sdf.format(date);
        return currentTime;
    }

    @Override
    public String dateFormatMmDd(Date date) {
        SimpleDateFormat sdf = new SimpleDateFormat("MM/dd");
        String dateStr = sdf.format(date);

        String currentTime = sdf.format(date);
        return currentTime;
    }

    @Override
    public Long getTime(String date) {
        // Gives midnight of that day in the default time zone as epoch milliseconds, or 0 if the
        // text does not parse.
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        Date d1 = null;
        long millionSeconds = 0;
        try {
            d1 = format.parse(date);
            millionSeconds = d1.getTime();
        } catch (ParseException e) {
           e.printStackTrace();
        }
        return millionSeconds;
    }

    /**
     * Builds the whole row for a day from its total step count, so an update replaces every
     * derived column.
     */
    private ContentValues getContentValues(String date, int step, int height, int weight) {
        ContentValues contentValues = new ContentValues();
        contentValues.put("Steps", step);
        // Stride is taken as height/3 and divided by 100000, i.e. centimetres to kilometres if
        // height is in cm: 1000 steps at height 170 gives 1000 × 56.67 / 100000 = 0.5667, rounded
        // half up to 0.6.
        BigDecimal b = new BigDecimal(step * (height / 3.0) / 100000.0);
        b = b.setScale(1, BigDecimal.ROUND_HALF_UP);// 步行距离
        // Calories are weight × rounded distance × 0.8214, truncated: weight 60 and 0.6 gives
        // 29.57, stored as 29.
        int Calorie = (int) (weight * Double.parseDouble(b.toString()) * 0.8214);// 计算消耗的卡路里
        contentValues.put("Distance", b.toString());
        contentValues.put("Calorie", Calorie);
        contentValues.put("Date", date);
        // DateTime mirrors Date as epoch milliseconds so getUnUploadDateItems can compare dates
        // numerically.
        contentValues.put("DateTime", getTime(date));
        return contentValues;
    }
}
