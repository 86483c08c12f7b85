/*
 * Database operations for step tracking: open the database, save and read daily step rows, total
 * all steps, and convert between Date, formatted text and epoch milliseconds.
 */
package com.galvoto.lightning.activity.step.presenter;

import android.database.sqlite.SQLiteDatabase;

import java.util.Date;
import java.util.List;

/*数据库选项接口*/
public interface IDbPresenter {

    SQLiteDatabase OpenDb();

    void saveSteps(String date, int step, int height, int weight);

    List<DateItem> getDateItems(String year);

    List<UploadStepModel>  getUnUploadDateItems(long date);

    DateItem getDateItem(String data);

    int getTotalStep();

    String dateFormatYyMmDd(java.util.Date date);

    String dateFormatYyMm(java.util.Date date);

    String dateFormatMmDd(java.util.Date date);

    Long getTime(String date);
}
