package com.galvoto.lightning.data.local;

import android.content.ContentValues;
import android.content.Context;

import com.galvoto.lightning.db.dao.UserDB;

/**
 * The local database table named at construction, read and written by column name, as UserDB
 * does; the user's own ids come from the Profile table.
 */
public class LocalDataStore extends UserDB {
    private Context context;

    public LocalDataStore(Context mContext, String mTableName) {
        super(mContext, mTableName);
        this.context = mContext;
    }

    /**
     * The column's value in the table's first row, or null.
     */
    public String getString(String field) {
        return find(field);
    }

    public String getValue(String field) {
        return find(field);
    }

    /**
     * The column's value in the table's first row as a number; 0 when missing or not a number.
     */
    public int getInt(String field) {
        String value = find(field);
        try {
            return Integer.parseInt(value);
        } catch (Exception e) {
            return 0;
        }
    }

    public long save(ContentValues values) {
        return add(values);
    }

    /**
     * Sets the column to the value in the rows whose standField equals where.
     */
    public void save(String field, String value, String standField, String where) {
        update(field, value, standField, where);
    }

    public long insert(ContentValues values) {
        return add(values);
    }

    /**
     * The column's value in the first row whose standField equals value, or null.
     */
    public String queryString(String field, String standField, String value) {
        return find(field, standField, value);
    }

    /**
     * Deletes the rows whose field equals value.
     */
    public void delete(String field, String value) {
        deleteData(field, value);
    }

    public void execSql(String sql) {
        delete(sql);
    }

    /**
     * The signed-in user's id column of the Profile table.
     */
    public String getUserId(String field) {
        return new UserDB(context, "Profile").find(field);
    }

    /**
     * The signed-in user's profile id column of the Profile table.
     */
    public String getProfileId(String field) {
        return new UserDB(context, "Profile").find(field);
    }
}
