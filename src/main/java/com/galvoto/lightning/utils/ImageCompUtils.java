/*
 * Opens the content Uri twice: first to read only its size, then to decode it with a whole-number
 * sample size that brings the long side near 480 (landscape width) or 800 (portrait height).
 * compressImage then re-encodes the result as JPEG at falling quality. It returns null when the
 * picture cannot be decoded.
 */
package com.galvoto.lightning.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;

import com.galvoto.lightning.http.MyApp;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Reads a picture picked from the album or camera at a size the screens can hold: sampled down to
 * about 800 x 480 and then compressed to at most 100 KB of JPEG.
 */
public class ImageCompUtils {

    public static Bitmap getBitmapFormUri(Uri uri) throws IOException {
        InputStream input = MyApp.getAppContext().getContentResolver().openInputStream(uri);
        BitmapFactory.Options onlyBoundsOptions = new BitmapFactory.Options();
        onlyBoundsOptions.inJustDecodeBounds = true;
        onlyBoundsOptions.inPreferredConfig = Bitmap.Config.ARGB_8888;
        BitmapFactory.decodeStream(input, null, onlyBoundsOptions);
        // The bounds decode uses up this stream, so a fresh stream is opened for the real decode.
        input.close();
        int originalWidth = onlyBoundsOptions.outWidth;
        int originalHeight = onlyBoundsOptions.outHeight;
        // The bounds decode leaves -1 here when it cannot read the data as a picture.
        if ((originalWidth == -1) || (originalHeight == -1)) {
            return null;
        }
        // 图片分辨率以480x800为标准
        float hh = 800f;
        float ww = 480f;
        // 缩放比。由于是固定比例缩放，只用高或者宽其中一个数据进行计算即可
        int be = 1;
        // For example, 3000x2000 gives 3000/480 = 6.25, cast to 6; a 1080x1920 portrait gives
        // 1920/800 = 2.4, so 2.
        if (originalWidth > originalHeight && originalWidth > ww) {
            be = (int) (originalWidth / ww);
        } else if (originalWidth <= originalHeight && originalHeight > hh) {
            be = (int) (originalHeight / hh);
        }
        if (be <= 0) {
            be = 1;
        }
        // 比例压缩
        BitmapFactory.Options bitmapOptions = new BitmapFactory.Options();
        bitmapOptions.inSampleSize = be;
        bitmapOptions.inPreferredConfig = Bitmap.Config.ARGB_8888;
        input = MyApp.getAppContext().getContentResolver().openInputStream(uri);
        Bitmap bitmap = BitmapFactory.decodeStream(input, null, bitmapOptions);
        input.close();
        if (bitmap == null) {
            return null;
        }
        return compressImage(bitmap);
    }

    /**
     * 质量压缩方法: lowers the JPEG quality in steps of 10 until the picture is at most 100 KB.
     */
    public static Bitmap compressImage(Bitmap image) {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        image.compress(Bitmap.CompressFormat.JPEG, 100, baos);
        int options = 100;
        // KB is counted with integer division, so 103,423 bytes counts as 100 and ends the loop.
        // Quality stops at 10, so there are at most nine re-encodes, and a picture still larger at
        // 10 is kept.
        while (baos.toByteArray().length / 1024 > 100 && options > 10) {
            baos.reset();
            options -= 10;
            image.compress(Bitmap.CompressFormat.JPEG, options, baos);
        }
        ByteArrayInputStream isBm = new ByteArrayInputStream(baos.toByteArray());
        // The decoded bitmap keeps the sampled pixel size; only JPEG detail was lost.
        return BitmapFactory.decodeStream(isBm, null, null);
    }
}
