/*
 * Wraps a SQLite database, opened through MyDataBaseOpenHelper, with helpers that insert, replace,
 * update, delete and read rows. Most helpers target the one table named at construction; several
 * are fixed to Training, BodyHistory or user_info, and some take a table name or a whole SQL
 * string from the caller. Nearly every method fetches the database from getSQLiteDatabase, runs
 * one statement or query, reads what it needs from the cursor, closes the cursor and the database,
 * and returns a plain value or a list. Many queries paste caller-supplied column names and values
 * straight into the SQL text, so callers must pass valid SQL fragments and quote text values
 * themselves; only the methods that use "?" placeholders bind values.
 */
package com.galvoto.lightning.db.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.galvoto.lightning.bean.StickerLibraryBean;
import com.galvoto.lightning.db.MyDataBaseOpenHelper;
import com.galvoto.lightning.model.BodyBean;
import com.galvoto.lightning.model.MonthRecordListBean;

import java.util.ArrayList;
import java.util.List;

/**
 * Instances keep no cursor or transaction between calls; the only state they carry is the helper,
 * the context used to rebuild it and the table name.
 */
public class UserDB {

    private static final String TAG = "UserDB";
    /**
     * Target table for the single-table methods. getFieldSum, the findPlayDetail queries and
     * getWeekFirstDate read Training no matter what this holds.
     */
    private String TABLE_NAME ;
    /**
     * Created in the constructor and rebuilt in getSQLiteDatabase if it is null; every database
     * handle comes from here.
     */
    private MyDataBaseOpenHelper helper;
    private Context context;

    public  UserDB(Context mContext,String mTableName) {
        this.context=mContext;
        helper = new  MyDataBaseOpenHelper(context,MyDataBaseOpenHelper.DATABASE_VERSION);
        this.TABLE_NAME=mTableName;
    }

    /**
     * Returns the helper's writable database. Callers close it after each use, so the next call
     * goes back through the helper to get an open handle again.
     */
    private SQLiteDatabase getSQLiteDatabase() {
        if(helper == null){
            helper = new MyDataBaseOpenHelper(context,MyDataBaseOpenHelper.DATABASE_VERSION);
        }
        return  helper.getWritableDatabase();
    }

    /**
     * Returns the row id from insert, which the Android API sets to -1 when the insert fails.
     */
    public long add(ContentValues mValues) {
        Log.i(TAG, "add: ");

        SQLiteDatabase db = getSQLiteDatabase();

        long mRowId = db.insert(TABLE_NAME, null, mValues);

        db.close();

        return mRowId;
    }

    /**
     * replace inserts the row, or, when it collides on a unique or primary key, removes the old
     * row and inserts this one. The row id that replace returns is not passed on to the caller.
     */
    public void addToRepeat(ContentValues mValues) {
        Log.i(TAG, "add: ");

        SQLiteDatabase db = getSQLiteDatabase();

        db.replace(TABLE_NAME, null, mValues);

        db.close();

    }

    public void deleteline() {

        SQLiteDatabase db = getSQLiteDatabase();

        // The subquery always reads the highest Id from Training, so the statement removes the row
        // of TABLE_NAME whose Id equals Training's newest Id; with TABLE_NAME set to Training,
        // that is the last inserted training row.
        String sql = "delete from " + TABLE_NAME + " where Id=(select max(Id) from Training)";

        db.execSQL(sql);
        db.close();
    }

    public void deleteData(String mField,String mFieldValue) {

        SQLiteDatabase db = getSQLiteDatabase();

        // The value is bound through "?" and needs no quoting; the field name is pasted in and
        // must be a real column. When no row matches, nothing is deleted and no error is raised.
        String whereCause = mField + " = ?";

        db.delete(TABLE_NAME, whereCause, new String[]{  mFieldValue });

        db.close();
    }

    /**
     * Sums the column over all Training rows. SUM returns exactly one row even for an empty table,
     * with NULL in it. getInt truncates a real sum: values 2.5 and 1.0 sum to 3.5 and come back as
     * 3.
     */
    public int getFieldSum(String mField) {
        SQLiteDatabase db = getSQLiteDatabase();
        int total = 0;

        Cursor cursor = db.rawQuery("SELECT SUM (" + mField + ")" + " from " + "Training", null);

        cursor.moveToFirst();

        if(cursor.getCount()>0)        total = cursor.getInt(0);

        cursor.close();

        db.close();

        Log.i(TAG, "getFieldSum: " + total);

        return total;
    }

    /**
     * mType is pasted unquoted and rows with a nonzero ErrorCount are skipped. Example:
     * ("Distance", "1") runs SELECT SUM (Distance) from Training where Type = 1 and ErrorCount =
     * 0.
     */
    public int getFieldSum(String mField, String mType) {
        SQLiteDatabase db = getSQLiteDatabase();
        int total = 0;

        Cursor cursor = db.rawQuery("SELECT SUM (" + mField + ")" + " from " + "Training" + " where " + "Type" + " = " + mType +" and ErrorCount = 0" , null);

        cursor.moveToFirst();

        if(cursor.getCount()>0)        total = cursor.getInt(0);

        cursor.close();

        db.close();

        Log.i(TAG, "getFieldSum: " + total);

        return total;
    }

    /**
     * Sums over rows matching two equality conditions. Unlike the two-argument form, it does not
     * filter on ErrorCount.
     */
    public int getFieldSum(String mField, String mField2, String mText2, String mField3, String mText3) {
        SQLiteDatabase db = getSQLiteDatabase();
        int total = 0;

        Cursor cursor = db.rawQuery("SELECT SUM (" + mField + ")" + " from " + "Training" + " where " + mField2 + " = " + mText2 + " and " + mField3 + " = " + mText3, null);

        cursor.moveToFirst();

        if(cursor.getCount()>0)        total = cursor.getInt(0);

        cursor.close();

        db.close();

        Log.i(TAG, "getFieldSum: " + total);

        return total;
    }
    /**
     * Runs any caller SQL and returns the first column of the first row as an int, or 0 when the
     * query yields no rows. The log line reuses the getFieldSum label.
     */
    public int rawQuery(String mSql) {
        SQLiteDatabase db = getSQLiteDatabase();
        int total = 0;

        Cursor cursor = db.rawQuery(mSql, null);

        cursor.moveToFirst();

        if(cursor.getCount()>0)        total = cursor.getInt(0);

        cursor.close();

        db.close();

        Log.i(TAG, "getFieldSum: " + total);

        return total;
    }

    /**
     * Returns "" when there are no rows, but null when the first column of the first row holds SQL
     * NULL, because getString returns null for it.
     */
    public String rawQueryString(String mSql) {
        SQLiteDatabase db = getSQLiteDatabase();
        String total = "";

        Cursor cursor = db.rawQuery(mSql, null);

        cursor.moveToFirst();

        if (cursor.getCount() > 0) total = cursor.getString(0);

        cursor.close();

        db.close();

        Log.i(TAG, "getFieldSum: " + total);

        return total;
    }
    /**
     * Counts matching rows by fetching every column of them and taking the cursor size, not by
     * using SQL count. Rows with a nonzero ErrorCount are excluded.
     */
    public int getWhereCount(String field, String text) {

        SQLiteDatabase db = getSQLiteDatabase();

        Cursor cursor = db.rawQuery("select * from " + TABLE_NAME +  " where " + field + " = " + text +" and ErrorCount = 0", null);

        int count = cursor.getCount();

        cursor.close();

        db.close();

        Log.i(TAG, "getWhereCount: count的个数" + count);

        return count;
    }

    /**
     * The result is the number of rows the select returns, not the value of sum. A plain column
     * such as "Distance" yields one row per matching record. An aggregate such as "SUM(Distance)"
     * always yields one row, so the method returns 1 even when nothing matches.
     */
    public int getWhereCount(String sum, String field, String text, String mField2, String mText2) {

        SQLiteDatabase db = getSQLiteDatabase();

        Cursor cursor = db.rawQuery("select " + "("+sum+")" +" from "+TABLE_NAME+" where "+field+" = "+text+" and "+mField2+" = "+mText2 +" and ErrorCount = 0" , null);

        int count = cursor.getCount();

        cursor.close();

        db.close();

        Log.i(TAG, "getWhereCount: count的个数是" + count);

        return count;
    }

    /**
     * Returns how many rows the caller's query produces; the row contents are never read.
     */
    public int rawQueryCount(String mSql) {

        SQLiteDatabase db = getSQLiteDatabase();

        Cursor cursor = db.rawQuery(mSql , null);

        int count = cursor.getCount();

        cursor.close();

        db.close();

        Log.i(TAG, "getWhereCount: count的个数是" + count);

        return count;
    }

    /**
     * mdate is pasted in as a whole SQL condition, so it must be a complete boolean expression,
     * for example "ErrorCount = 0". Rows come back ordered by PostDate. Every column read below
     * must exist in Training, because each is looked up by name on every row.
     */
    public List<MonthRecordListBean> findPlayDetailWeekRecord(int type, String mdate, int year, int week) {

        SQLiteDatabase db = getSQLiteDatabase();

        List<MonthRecordListBean> list = new ArrayList<>();

        Cursor c = db.rawQuery("select * from Training where Type = " + type
                + " and "+mdate +" and Year = " + year + " and Week = " + week+" order by PostDate", null);

        while (c.moveToNext()) {

            int state = c.getInt(c.getColumnIndex("State"));

            int Type = c.getInt(c.getColumnIndex("Type"));

            String PostDate = c.getString(c.getColumnIndex("PostDate"));

            float Distance = c.getFloat(c.getColumnIndex("Distance"));

            int RunTime = c.getInt(c.getColumnIndex("RunTime"));

            int Calory = c.getInt(c.getColumnIndex("Calory"));

            int Id = c.getInt(c.getColumnIndex("Id"));
            float Pace = c.getFloat(c.getColumnIndex("Pace"));
            String guid = c.getString(c.getColumnIndex("Guid"));
            String action = c.getString(c.getColumnIndex("Action"));
            int MatchRank = c.getInt(c.getColumnIndex("MatchRank"));
            int MatchRoomId = c.getInt(c.getColumnIndex("MatchRoomId"));
            int Speed = c.getInt(c.getColumnIndex("Speed"));
            int ErrorCount = c.getInt(c.getColumnIndex("ErrorCount"));



            MonthRecordListBean monthRecordListBean = new MonthRecordListBean(state, Type, PostDate, Distance, RunTime,
                    Calory, Id, Pace,guid,action,MatchRank,MatchRoomId, Speed, ErrorCount);

            list.add(monthRecordListBean);

        }

        c.close();

        db.close();

        return list;
    }

    /**根据月份查找数据 */
    public List<MonthRecordListBean> findPlayDetailMonthRecord(int type, String mdate, int year, int month) {

        // Same row mapping as the week query, but filters on Year and Month instead of Year and
        // Week.
        SQLiteDatabase db = getSQLiteDatabase();

        List<MonthRecordListBean> list = new ArrayList<>();

        Cursor c = db.rawQuery("select * from Training where Type = " + type
                + " and " + mdate + " and Year = " + year + " and Month = " + month + " order by PostDate", null);

        while (c.moveToNext()) {

            int state = c.getInt(c.getColumnIndex("State"));

            int Type = c.getInt(c.getColumnIndex("Type"));

            String PostDate = c.getString(c.getColumnIndex("PostDate"));

            float Distance = c.getFloat(c.getColumnIndex("Distance"));

            int RunTime = c.getInt(c.getColumnIndex("RunTime"));

            int Calory = c.getInt(c.getColumnIndex("Calory"));

            int Id = c.getInt(c.getColumnIndex("Id"));

            float Pace = c.getFloat(c.getColumnIndex("Pace"));

            String guid = c.getString(c.getColumnIndex("Guid"));

            String action = c.getString(c.getColumnIndex("Action"));

            int rank = c.getInt(c.getColumnIndex("MatchRank"));

            int roomId = c.getInt(c.getColumnIndex("MatchRoomId"));

            int Speed = c.getInt(c.getColumnIndex("Speed"));

            int ErrorCount = c.getInt(c.getColumnIndex("ErrorCount"));

            MonthRecordListBean mRecordListBean = new MonthRecordListBean(state, Type, PostDate, Distance, RunTime,
                    Calory, Id, Pace,guid,action,rank,roomId, Speed ,ErrorCount);

            list.add(mRecordListBean);

        }

        c.close();

        db.close();

        return list;

    }

    /**根据周月份查找数据 */
    public List<MonthRecordListBean> findPlayDetailRecord(int type, String mdate, int year, int month, int week) {

        // Requires Year, Month and Week all to match, so a week that spans two months returns only
        // the part stored under the given month.
        SQLiteDatabase db = getSQLiteDatabase();

        List<MonthRecordListBean> list = new ArrayList<>();

        Cursor c = db.rawQuery("select * from Training where Type = " + type
                + " and "+mdate+" and Year = " + year + " and Month = " + month + " and Week = "+week+" order by PostDate", null);

        while (c.moveToNext()) {

            int state = c.getInt(c.getColumnIndex("State"));

            int Type = c.getInt(c.getColumnIndex("Type"));

            String PostDate = c.getString(c.getColumnIndex("PostDate"));

            float Distance = c.getFloat(c.getColumnIndex("Distance"));

            int RunTime = c.getInt(c.getColumnIndex("RunTime"));

            int Calory = c.getInt(c.getColumnIndex("Calory"));

            int Id = c.getInt(c.getColumnIndex("Id"));

            float Pace = c.getFloat(c.getColumnIndex("Pace"));

            String guid = c.getString(c.getColumnIndex("Guid"));
            String action = c.getString(c.getColumnIndex("Action"));

            int rank = c.getInt(c.getColumnIndex("MatchRank"));
            int roomId = c.getInt(c.getColumnIndex("MatchRoomId"));

            int Speed = c.getInt(c.getColumnIndex("Speed"));
            int ErrorCount = c.getInt(c.getColumnIndex("ErrorCount"));

            MonthRecordListBean mRecordListBean = new MonthRecordListBean(state, Type, PostDate, Distance, RunTime,
                    Calory, Id, Pace,guid,action,rank,roomId, Speed,ErrorCount );

            list.add(mRecordListBean);

        }

        c.close();

        db.close();

        return list;

    }


    /**根据类型和条件查找数据 */
    public List<MonthRecordListBean> findPlayDetailRecord(int type, String mdate) {

        // Filters only by Type and the caller's condition, with no year, month or week
        // restriction. The output is still ordered by PostDate.
        SQLiteDatabase db = getSQLiteDatabase();

        List<MonthRecordListBean> list = new ArrayList<>();

        Cursor c = db.rawQuery("select * from Training where Type = " + type
                + " and "+mdate+" order by PostDate", null);

        while (c.moveToNext()) {

            int state = c.getInt(c.getColumnIndex("State"));

            int Type = c.getInt(c.getColumnIndex("Type"));

            String PostDate = c.getString(c.getColumnIndex("PostDate"));

            float Distance = c.getFloat(c.getColumnIndex("Distance"));

            int RunTime = c.getInt(c.getColumnIndex("RunTime"));

            int Calory = c.getInt(c.getColumnIndex("Calory"));

            int Id = c.getInt(c.getColumnIndex("Id"));

            float Pace = c.getFloat(c.getColumnIndex("Pace"));

            String guid = c.getString(c.getColumnIndex("Guid"));

            String action = c.getString(c.getColumnIndex("Action"));

            int Rank = c.getInt(c.getColumnIndex("MatchRank"));
            int roomId = c.getInt(c.getColumnIndex("MatchRoomId"));

            int Speed = c.getInt(c.getColumnIndex("Speed"));
            int ErrorCount = c.getInt(c.getColumnIndex("ErrorCount"));

            MonthRecordListBean mRecordListBean = new MonthRecordListBean(state, Type, PostDate, Distance, RunTime,
                    Calory, Id, Pace,guid,action,Rank,roomId, Speed,ErrorCount );

            list.add(mRecordListBean);

        }

        c.close();

        db.close();

        return list;

    }

    /**
     * Works like the five-argument getWhereCount, with a third condition, but without the
     * ErrorCount filter; an aggregate in sum again makes the result 1.
     */
    public int getWhereCount(String sum, String field, String text, String mField2, String mText2, String mField3, String mText3) {

        SQLiteDatabase db = getSQLiteDatabase();

        Cursor cursor = db.rawQuery("select " + "("+sum+")" +" from "+TABLE_NAME+" where "+field+" = "+text+" and "+mField2+" = "+mText2+" and "+mField3+" = "+mText3 , null);

        int count = cursor.getCount();

        cursor.close();

        db.close();

        Log.i(TAG, "getWhereCount: count的个数是" + count);

        return count;
    }

    /**
     * Maximum of Field over rows matching one condition, excluding error rows. MAX always returns
     * one row, so the else branch is only reached if the query yields none.
     */
    public int getMax(String Field, String where, String text) {

        SQLiteDatabase db = getSQLiteDatabase();

        Cursor cursor = db.rawQuery("SELECT MAX (" + Field + ")" + " from " + TABLE_NAME + " where " + where + " =" + text+" and ErrorCount = 0", null);

        cursor.moveToFirst();

        int total;
        if (cursor.getCount() > 0) {
            total = cursor.getInt(0);
        } else {
            total = 0;
        }

        cursor.close();

        db.close();

        return total;
    }

    /**
     * Rows with Speed 0 are left out as well as error rows, so a zero speed cannot become the
     * minimum when Field is Speed.
     */
    public int getMin(String Field, String where, String text) {

        SQLiteDatabase db = getSQLiteDatabase();

        Cursor cursor = db.rawQuery("SELECT MIN  (" + Field + ")" + " from " + TABLE_NAME + " where " + where + " = " + text+" and Speed !=0 and ErrorCount = 0", null);

        cursor.moveToFirst();

        int total;
        if (cursor.getCount() > 0)

            total = cursor.getInt(0);

        else

            total = 0;

        cursor.close();

        db.close();

        return total;

    }
    /**
     * Unfiltered maximum over the whole of TABLE_NAME.
     */
    public int getMax(String Field) {

        SQLiteDatabase db = getSQLiteDatabase();

        Cursor cursor = db.rawQuery("SELECT max (" + Field + ")" + " from " + TABLE_NAME, null);

        cursor.moveToFirst();

        int total;
        if (cursor.getCount() > 0) {
            total = cursor.getInt(0);
        } else {
            total = 0;
        }

        cursor.close();

        db.close();

        return total;
    }

    /**
     * Unfiltered minimum over the whole of TABLE_NAME.
     */
    public int getMin(String Field) {

        SQLiteDatabase db = getSQLiteDatabase();

        Cursor cursor = db.rawQuery("SELECT min (" + Field + ")" + " from " + TABLE_NAME, null);

        cursor.moveToFirst();

        int total;
        if (cursor.getCount() > 0)

            total = cursor.getInt(0);

        else

            total = 0;

        cursor.close();

        db.close();

        return total;

    }



    /**
     * Takes the largest value by sorting descending and keeping one row. SQLite sorts NULL below
     * every value, so NULLs land last and a non-null maximum is picked whenever one exists. An
     * empty table gives no row, and the else branch returns 0.
     */
    public int getLimitData(String Field) {

        SQLiteDatabase db = getSQLiteDatabase();

        Cursor cursor = db.rawQuery("SELECT " + Field + " from " + TABLE_NAME + " order by " + Field+" desc limit 1", null);

        cursor.moveToFirst();

        int total;

        if (cursor.getCount() > 0) {
            total = cursor.getInt(0);
        } else {
            total = 0;
        }

        cursor.close();

        db.close();

        return total;
    }

    /**
     * Returns PostDate from the first Training row that matches both conditions, or null when none
     * does. There is no ORDER BY, so "first" means whichever row SQLite returns first.
     */
    public String getWeekFirstDate(String Field, String FieldText, String mField2, int FieldText2) {

        SQLiteDatabase db = getSQLiteDatabase();

        Cursor cursor = db.rawQuery("select PostDate from Training " +" where " +Field+" = "+FieldText+ " and " + mField2 + " = "+FieldText2+" limit 1", null);

        cursor.moveToFirst();

        String total= null;
        if (cursor.getCount() > 0) {
            total = cursor.getString(0);
        } else {
            total = null;
        }
        cursor.close();

        db.close();

        return total;
    }

    /**
     * Runs caller SQL and returns the first column of the first row as text, or null when there
     * are no rows.
     */
    public String getWeekFirstDate(String mSql) {

        SQLiteDatabase db = getSQLiteDatabase();

        Cursor cursor = db.rawQuery(mSql, null);

        cursor.moveToFirst();

        String total= null;
        if (cursor.getCount() > 0) {
            total = cursor.getString(0);
        } else {
            total = null;
        }
        cursor.close();

        db.close();

        return total;

    }





    /**
     * Reads from the table the caller names, not TABLE_NAME. String.valueOf turns a null where
     * into the text "null", so a null argument matches rows whose column holds that literal text.
     */
    public String getValue(String mField,String mTable,String mStandField,String where) {

        SQLiteDatabase db = getSQLiteDatabase();

        Cursor cursor = db.rawQuery("select "+mField+" from "+mTable+" where " +mStandField+" = ?", new String[]{String.valueOf(where)});

        cursor.moveToFirst();

        String total= null;
        if (cursor.getCount() > 0) {
            total = cursor.getString(0);
        } else {
            total = null;
        }
        cursor.close();

        db.close();

        return total;

    }



    /**
     * Returns the number of rows changed, 0 when none matches; the value is bound, the field name
     * pasted in.
     */
    public int update(ContentValues mValues, String mField,String mFieldValue) {

        SQLiteDatabase db =  getSQLiteDatabase();

        String whereCause = mField + " = ?";

        int updateRows = db.update(TABLE_NAME, mValues, whereCause,
                new String[] { mFieldValue });

        return updateRows;
    }

    /**
     * Sets one column to a text value on every row whose mStandField equals where.
     */
    public void update(String mField,String mFieldValue,String mStandField,String where ) {

        Log.i(TAG, "update: 更新记录");

        SQLiteDatabase db =  getSQLiteDatabase();

        ContentValues cv = new ContentValues();

        cv.put(mField, mFieldValue);

        String whereCause = mStandField + " = ?";

        db.update(TABLE_NAME, cv, whereCause,
                new String[]{where});

        db.close();
    }

    /**
     * Inserts a row with only this one column set, so the other columns take their defaults.
     * String.valueOf stores a null value as the text "null".
     */
    public void insertData(String mField,String mFieldValue) {

        Log.i(TAG, "插入数据    字段"+mField+"值"+mFieldValue);

        SQLiteDatabase db =  getSQLiteDatabase();

        String _SQL_Insert_SQL = "INSERT INTO " + TABLE_NAME + " (" + mField + ") VALUES (?);";

        db.execSQL(_SQL_Insert_SQL, new Object[]{String.valueOf(mFieldValue)});

        db.close();
    }

    /**
     * The parameter shadows the field, so this counts rows in the table passed in. count(*) always
     * yields one row, which makes reading column 0 after moveToFirst valid even for an empty
     * table.
     */
    public int getCount(String TABLE_NAME) {

        int total;

        SQLiteDatabase db = getSQLiteDatabase();

        // 统计表中所有记录

        Cursor cursor = db.rawQuery("SELECT count(*) FROM " + TABLE_NAME, null);

        cursor.moveToFirst();

        total=cursor.getInt(0);

        cursor.close();

        db.close();

        return total;
    }

    /**
     * Reads the column from the first row in the table's natural order. Returns null when the
     * table is empty or that cell is NULL.
     */
    public String find(String mField) {

        String mFieldValue=null;

        SQLiteDatabase db = getSQLiteDatabase();

        Cursor c = db.query(TABLE_NAME, new String[]{mField}, null, null, null, null,
                null);

        if (c.moveToNext()){ //只取第一条记录

            mFieldValue=c.getString(0);  //取第一列的值
        }

        c.close();
        db.close();

        Log.i(TAG, "查询了一条记录"+mFieldValue);

        return mFieldValue;
    }

    /**
     * Blob form of find: returns the first row's bytes, or null for an empty table or a NULL cell.
     */
    public byte[]  findByte(String mField) {

        byte[] mFieldValue=null;

        SQLiteDatabase db = getSQLiteDatabase();

        Cursor c = db.query(TABLE_NAME, new String[]{mField}, null, null, null, null,
                null);

        if (c.moveToNext()){ //只取第一条记录

            mFieldValue=c.getBlob(0);  //取第一列的值
        }

        c.close();
        db.close();

        Log.i(TAG, "查询了一条记录"+mFieldValue);

        return mFieldValue;
    }
    /**
     * Blob read from the first row whose mStandField equals the bound value; null when none
     * matches.
     */
    public byte[]  findByte(String mField,String mStandField,String mStandFieldValue) {

        byte[] mFieldValue=null;

        SQLiteDatabase db = getSQLiteDatabase();

        String selection = mStandField + "= ?";

        Cursor c = db.query(TABLE_NAME, new String[]{mField}, selection , new String[]{mStandFieldValue}, null, null,
                null);

        if (c.moveToNext()){ //只取第一条记录

            mFieldValue=c.getBlob(0);  //取第一列的值
        }

        c.close();
        db.close();

        Log.i(TAG, "查询了一条记录"+mFieldValue);

        return mFieldValue;
    }

    /**
     * mSelection is used as a raw WHERE clause; null selects every row. Only the first returned
     * row is read.
     */
    public String findSort(String mField,String mSelection,String mOrderBy) {

        String mFieldValue=null;

        SQLiteDatabase db = getSQLiteDatabase();

        Cursor c = db.query(TABLE_NAME, new String[]{mField}, mSelection, null, null, mOrderBy,
                null);

        if (c.moveToNext()){ //只取第一条记录

            mFieldValue=c.getString(0);  //取第一列的值
        }

        c.close();
        db.close();

        Log.i(TAG, "查询了一条记录"+mFieldValue);

        return mFieldValue;
    }

    /**
     * Text read from the first row whose mStandField equals the bound value; null when none
     * matches.
     */
    public String find(String mField,String mStandField,String mStandFieldValue) {

        String mFieldValue=null;

        SQLiteDatabase db = getSQLiteDatabase();


        String selection = mStandField + "= ?";

        Cursor c = db.query(TABLE_NAME, new String[]{mField}, selection , new String[]{mStandFieldValue}, null, null,
                null);

        if (c.moveToNext()){ //只取第一条记录

            mFieldValue=c.getString(0);  //取第一列的值
        }

        c.close();
        db.close();

        Log.i(TAG, "查询了一条记录"+mFieldValue);

        return mFieldValue;
    }

    /**
     * Returns 0 both when no row matches and when the stored value is 0 or NULL, so callers cannot
     * tell these apart.
     */
    public int findInt(String mField,String mStandField,String mStandFieldValue) {

        int mFieldValue = 0;

        SQLiteDatabase db = getSQLiteDatabase();

        String selection = mStandField + "= ?";

        Cursor c = db.query(TABLE_NAME, new String[]{mField}, selection , new String[]{mStandFieldValue}, null, null,
                null);

        if (c.moveToNext()){ //只取第一条记录

            mFieldValue=c.getInt(0);  //取第一列的值
        }

        c.close();
        db.close();

        Log.i(TAG, "查询了一条记录"+mFieldValue);

        return mFieldValue;
    }

    //添加字段
    public void addField(String field) {

        // Always alters user_info, whatever TABLE_NAME holds. SQLite rejects adding a column that
        // already exists, so execSQL throws on a repeated call with the same name.
        Log.i(TAG, "添加新字段"+ field);

        SQLiteDatabase db =  getSQLiteDatabase();

        db.execSQL("alter table user_info add "+field+" varchar(60)");

        db.close();
    }

    /**
     * The table is checked first, so DELETE is only run on a table that exists. IsTableExist gets
     * its handle from the helper and does not close it, so db is still open for the DELETE.
     */
    public void deleteTableData() {

        Log.i(TAG, "清空表数据");

        SQLiteDatabase db = getSQLiteDatabase();

         if (    IsTableExist(TABLE_NAME)){

            db.execSQL("DELETE FROM " + TABLE_NAME);

        }

        db.close();
    }

    /**
     * Looks the name up among table entries in sqlite_master; count(*) returns one row, so the
     * result is true exactly when that count is above 0.
     */
    private boolean IsTableExist( String tableName){

        // 查询数据库里表名，及相应属性
        Cursor cursor = getSQLiteDatabase()
                .rawQuery("SELECT count(*) FROM sqlite_master WHERE type='table' AND name='"+tableName+"'", null);

        boolean result = cursor.moveToNext() && cursor.getInt(0) > 0;

        if (cursor.getInt(0)==0){
            result = false;
        }

        cursor.close();

        return result;
    }



    /**
     * Despite the name, executes whatever statement it is given.
     */
    public void delete(String sql) {

        SQLiteDatabase db = getSQLiteDatabase();

        db.execSQL(sql);

        db.close();
    }



    /**
     * Collects the named column from every row of the caller's query; the result is empty when the
     * query returns no rows.
     */
    public List<String> findFieldValue(String sql, String field) {

        List<String> List = new ArrayList<>();

        SQLiteDatabase db = getSQLiteDatabase();

        Cursor cursor = db.rawQuery(sql, null);

        if (cursor != null){

            while (cursor.moveToNext()){

                String pro = cursor.getString(cursor.getColumnIndex(field));

                List.add(pro);
            }
        }

        cursor.close();//关闭

        db.close();

        return List;

    }

    /**
     * Same as findFieldValue but reads the column by position, counting from 0.
     */
    public List<String> findListValue(String sql, int index) {

        List<String> List = new ArrayList<>();

        SQLiteDatabase db = getSQLiteDatabase();

        Cursor cursor = db.rawQuery(sql, null);

        if (cursor != null){

            while (cursor.moveToNext()){

                String pro = cursor.getString(index);

                List.add(pro);
            }
        }

        cursor.close();//关闭

        db.close();

        return List;

    }


    /**
     * The id comes from the column named by Field, while the other values are read by position 1
     * to 4, so this depends on the column order of BodyHistory. Each bean's last argument is 0.
     */
    public List<BodyBean> findAll(int type,String Field) {

        SQLiteDatabase db = helper.getReadableDatabase();

        // 检索所有记录

        Cursor cursor = db.rawQuery("select * from BodyHistory where type = "+type, null);

        BodyBean bodyBean  ;

        List<BodyBean>  list = new ArrayList<>();

        while (cursor.moveToNext()){ // 循环遍历结果集

            //取值。参数：字段名

            int id = cursor.getInt(cursor.getColumnIndex(Field));

            String Content = cursor.getString(1);

            String Day = cursor.getString(2);
            String Time = cursor.getString(3);

            String url = cursor.getString(4);

            bodyBean = new BodyBean(id+"",Content,Day,url,Time,0 );

            list.add(bodyBean);


        }

        cursor.close();

        db.close();

        return list;
    }

    /**
     * Reads every row of the given table by position 0 to 6, so the table must keep that column
     * order. Each bean starts with the last flag false.
     */
    public List<StickerLibraryBean> findStickerLibrary(String tableName) {

        SQLiteDatabase db = helper.getReadableDatabase();
        // 检索所有记录

        Cursor cursor = db.rawQuery("select * from "+tableName, null);

        StickerLibraryBean mStickerBean  ;

        List<StickerLibraryBean>  list = new ArrayList<>();

        while (cursor.moveToNext()){ // 循环遍历结果集

            int id = cursor.getInt(0);

            int type = cursor.getInt(1);
            String name = cursor.getString(2);
            String icon = cursor.getString(3);
            String img = cursor.getString(4);
            int sort = cursor.getInt(5);
            String tags = cursor.getString(6);


            mStickerBean = new StickerLibraryBean(id,type,name,icon,img,sort,tags,false);

            list.add(mStickerBean);


        }

        cursor.close();

        db.close();

        return list;

    }

    /**
     * The parameter named field is used as the table name. count(fieldName) counts only non-null
     * values in rows where fieldName equals fieldValue and type equals type; both values are
     * pasted in unquoted.
     */
    public int getFindCount(String field,String fieldName, String fieldValue,String type) {
        SQLiteDatabase db = getSQLiteDatabase();


        Cursor cursor = db.rawQuery("select count("+fieldName+") from "+field+" where " +fieldName+"="+fieldValue+" and type = "+type,null);

        cursor.moveToFirst();

        int count = cursor.getInt(0);//获取记录总数

        cursor.close();


        db.close();


        return count;
    }

    /**
     * Returns true when at least one row has mStandField equal to the bound value, and false when
     * none does.
     */
    public boolean isEmpty(String mField,String mStandField,String mStandFieldValue){
        SQLiteDatabase db = getSQLiteDatabase();

        String selection = mStandField + "= ?";

        Cursor c = db.query(TABLE_NAME, new String[]{mField}, selection , new String[]{mStandFieldValue}, null, null,
                null);

        boolean result = c != null && c.moveToFirst();

        if (c != null) c.close();
        db.close();

        return result;
    }
}
