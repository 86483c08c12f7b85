package com.galvoto.lightning;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.net.Uri;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/** The phone's own content for a test (its photo album, its contacts): every query answers the rows the test gives. */
public class Rows extends ContentProvider {
    private static String[] columns;
    private static Object[][] rows = {};

    /** Serves the rows under the authority, in the given columns, or in the query's own projection when they are null. */
    public static void serve(String authority, String[] columns, Object[]... rows) {
        Rows.columns = columns;
        Rows.rows = rows;
        Robolectric.setupContentProvider(Rows.class, authority);
    }

    /** A one-colour photo as the phone's camera leaves it, in the app's cache; its path. */
    public static String photo(String name, int width, int height, int color) throws IOException {
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        return file.getPath();
    }

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
        MatrixCursor c = new MatrixCursor(columns != null ? columns : projection);
        for (Object[] row : rows) c.addRow(row);
        return c;
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] args) {
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] args) {
        return 0;
    }
}
