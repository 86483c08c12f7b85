package com.galvoto.lightning.utils;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;

import java.io.File;
import java.io.IOException;

/**
 * Pictures picked from the album or taken by the camera screen: the file path behind an album
 * Uri, and the picture read at screen size.
 */
public class FileUtils {

    /**
     * The picture at uri (a content or file Uri, or a bare file path) read as ImageCompUtils
     * reads picked pictures; null when it is no picture.
     */
    public static Bitmap decodeBitmap(Uri uri) throws IOException {
        if (uri.getScheme() == null) {
            uri = Uri.fromFile(new File(uri.getPath()));
        }
        return ImageCompUtils.getBitmapFormUri(uri);
    }

    /**
     * The file path of a picture picked from the album: the path of a file Uri, or the MediaStore
     * DATA column of a content Uri; null when there is none.
     */
    public static String getPath(Context context, Uri uri) {
        if (uri == null) {
            return null;
        }
        if (uri.getScheme() == null || ContentResolver.SCHEME_FILE.equals(uri.getScheme())) {
            return uri.getPath();
        }
        String path = null;
        Cursor cursor = context.getContentResolver().query(uri, new String[]{MediaStore.Images.Media.DATA}, null, null, null);
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                path = cursor.getString(0);
            }
            cursor.close();
        }
        return path;
    }

    public static String getPathFromUri(Context context, Uri uri) {
        return getPath(context, uri);
    }
}
