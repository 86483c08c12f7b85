package com.galvoto.lightning.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;

import java.io.IOException;

/**
 * The calendar share screen's name for FileUtils' picture helpers.
 */
public class ImageUtils {

    public static Bitmap decodeBitmap(Uri uri) throws IOException {
        return FileUtils.decodeBitmap(uri);
    }

    public static String getPath(Context context, Uri uri) {
        return FileUtils.getPath(context, uri);
    }
}
