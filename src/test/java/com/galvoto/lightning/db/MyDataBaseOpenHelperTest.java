/*
 * Creates the app's database at the newest version under Robolectric and checks that the resulting
 * schema has that version and a Profile table.
 */
package com.galvoto.lightning.db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * Uses the plain android.app.Application, so the app's own application class does not start in
 * this test.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class MyDataBaseOpenHelperTest {

    /** A fresh install replays every upgrade step, so it ends at the newest schema. */
    @Test
    public void freshInstallReachesNewestSchema() {
        MyDataBaseOpenHelper helper = new MyDataBaseOpenHelper(RuntimeEnvironment.getApplication(),
                MyDataBaseOpenHelper.DATABASE_VERSION);
        SQLiteDatabase db = helper.getWritableDatabase();
        assertEquals(MyDataBaseOpenHelper.DATABASE_VERSION, db.getVersion());
        // sqlite_master lists the schema's tables; moveToFirst is true only if a Profile row
        // exists.
        try (Cursor c = db.rawQuery("select name from sqlite_master where type='table' and name=?", new String[]{"Profile"})) {
            assertTrue(c.moveToFirst());
        }
    }
}
