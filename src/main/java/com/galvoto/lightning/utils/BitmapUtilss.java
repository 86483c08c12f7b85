/*
 * Provides two bitmap helpers. One crops the centred square of a bitmap into a circle on a
 * transparent background. The other decodes a raw resource as RGB_565, which uses two bytes per
 * pixel instead of four.
 */
package com.galvoto.lightning.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;

import java.io.IOException;
import java.io.InputStream;

/**
 * Bitmap helpers: round head pictures and memory-saving reads of large background images.
 */
public class BitmapUtilss {

    /**
     * 转换图片成圆形: cuts the largest centred circle out of bitmap.
     */
    public static Bitmap toRoundBitmap(Bitmap bitmap) {
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        // The output side is the shorter edge, and left/top centre that square on the longer edge;
        // a 200x100 bitmap gives size 100, left 50 and top 0.
        int size = Math.min(width, height);
        int left = (width - size) / 2;
        int top = (height - size) / 2;
        Bitmap output = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(output);
        Paint paint = new Paint();
        paint.setAntiAlias(true);
        Rect src = new Rect(left, top, left + size, top + size);
        Rect dst = new Rect(0, 0, size, size);
        RectF rectF = new RectF(dst);
        canvas.drawARGB(0, 0, 0, 0);
        canvas.drawOval(rectF, paint);
        // SRC_IN keeps the bitmap's pixels only where the oval was already drawn, so everything
        // outside the circle stays transparent; this is why the oval must be drawn first.
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        canvas.drawBitmap(bitmap, src, dst, paint);
        return output;
    }

    /**
     * 以最省内存的方式读取本地资源的图片: RGB_565, straight from the raw resource stream.
     */
    public static Bitmap readBitMap(Context context, int resId) {
        BitmapFactory.Options opt = new BitmapFactory.Options();
        opt.inPreferredConfig = Bitmap.Config.RGB_565;
        // The stream is closed in finally even when decoding throws.
        InputStream is = context.getResources().openRawResource(resId);
        try {
            return BitmapFactory.decodeStream(is, null, opt);
        } finally {
            try {
                is.close();
            } catch (IOException ignored) {
            }
        }
    }
}
