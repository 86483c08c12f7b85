package com.galvoto.lightning.db.helper;

import android.content.Context;

import com.galvoto.lightning.db.dao.UserDB;

/**
 * The local database (MyDataBaseOpenHelper's tables) for the share screens, through UserDB.
 */
public class DatabaseHelper extends UserDB {

    public DatabaseHelper(Context context, String tableName) {
        super(context, tableName);
    }

    /**
     * The first column of the query's first row as a number, 0 with no row.
     */
    public int queryInt(String sql) {
        return rawQuery(sql);
    }

    /**
     * The blob in column field of the row whose column key equals value, or null.
     */
    public byte[] queryBlob(String field, String key, String value) {
        return findByte(field, key, value);
    }

    public void execSql(String sql) {
        delete(sql);
    }
}
