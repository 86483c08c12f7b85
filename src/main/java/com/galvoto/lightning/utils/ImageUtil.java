/*
 * Static helpers that rotate, mirror and watermark Android bitmaps, read a photo's EXIF rotation,
 * and load images into Fresco drawee views. Each bitmap method builds a new bitmap through
 * Bitmap.createBitmap or a Canvas and returns it. readPictureDegree yields 0, 90, 180 or 270,
 * which is a value rotateToDegrees accepts to turn a photo upright. The two Fresco methods build
 * the same request and controller and differ only in how the source URI is formed.
 */
package com.galvoto.lightning.utils;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.net.Uri;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.interfaces.DraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.common.ResizeOptions;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;
import com.galvoto.lightning.http.JsonObjectRequestWithSession;

import java.io.IOException;

public class ImageUtil {
    /**
     * 旋转
     */
    public static Bitmap rotateToDegrees(Bitmap b, float rotateDegree) {

        Bitmap rotaBitmap = null;
        Matrix m = new Matrix();
        m.reset();
        m.setRotate(rotateDegree);
        // The filter flag smooths pixels during rotation. createBitmap sizes the result to the
        // rotated bounds, so at 90 or 270 degrees a 400x300 bitmap comes back as 300x400.
        rotaBitmap = Bitmap.createBitmap(b, 0, 0, b.getWidth(), b.getHeight(),
                m, true);
        return rotaBitmap;
    }

    /**
     * 读取图片的旋转角度
     */
    public static int readPictureDegree(String path) {
        int degree = 0;
        try {
            ExifInterface exifInterface = null;

            // 为了获取图片的角度
            exifInterface = new ExifInterface(path);

            // A missing tag reads as ORIENTATION_NORMAL. Any value other than the three rotations,
            // mirrored ones included, leaves degree at 0, and an unreadable file also ends at 0
            // through the catch.
            int orientation = exifInterface.getAttributeInt(
                    ExifInterface.TAG_ORIENTATION,
                    ExifInterface.ORIENTATION_NORMAL);

            // 设置图片的旋转角度
            switch (orientation) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    degree = 90;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    degree = 180;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    degree = 270;
                    break;
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return degree;
    }

    /**
     * 添加图片水印
     */
    public static Bitmap WaterMask(Bitmap src, Bitmap water) {
        int w = src.getWidth();
        int h = src.getHeight();
        float tw = water.getWidth();
        float th = water.getHeight();
        // These factors divide the watermark's own size, not the source's. wxscale / ww reduces to
        // 1 / 4.5, so a 450x90 mark becomes 100x20 whatever the size of src.
        float wxscale = tw / 4.5F;
        float wyscale = th / 4.5F;
        int ww = water.getWidth();
        int wh = water.getHeight();
        Matrix m = new Matrix();
        m.postScale(wxscale / ww, wyscale / wh);
        Bitmap newwater = Bitmap.createBitmap(water, 0, 0, ww, wh, m, true);

        int nw = newwater.getWidth();
        int nh = newwater.getHeight();

        Bitmap bmp = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        Canvas cv = new Canvas(bmp);
        cv.drawBitmap(src, 0, 0, null);
        // The mark is placed 30 pixels in from the right edge and 30 down from the top. On a
        // 1000-wide source with a 100-wide mark it is drawn at x = 870, y = 30, on top of src.
        cv.drawBitmap(newwater, w - nw - 30, 30, null);
        cv.save(Canvas.ALL_SAVE_FLAG);
        cv.restore();
        return bmp;
    }

    /**
     * 反转bitmap
     */
    public static Bitmap convertBmp(Bitmap mBitmap) {

        int w = mBitmap.getWidth();
        int h = mBitmap.getHeight();
        Matrix matrix = new Matrix();
        matrix.postScale(-1, 1); // 镜像水平翻转
        // A scale of -1 on x maps the picture to negative coordinates. createBitmap shifts the
        // mapped bounds back to the origin, so the result keeps the input's width and height.
        Bitmap convertBmp = Bitmap.createBitmap(mBitmap, 0, 0, w, h, matrix, true);

        return convertBmp;
    }

    /**
     * The URL gets the suffix returned by setImageSizeLfitUrl for the same width and height, and
     * ResizeOptions asks Fresco to decode at about that size. Passing the view's current
     * controller as the old one lets Fresco reuse it.
     */
    public static void setFrescoImage(SimpleDraweeView simpleDraweeView, int width, int height, String url) {//frco设置图片

        ImageRequest imageRequest =
                ImageRequestBuilder
                        .newBuilderWithSource(Uri.parse(url + JsonObjectRequestWithSession.setImageSizeLfitUrl(width, height)))
                        .setResizeOptions(new ResizeOptions(width, height))
                        .build();
        DraweeController controller = Fresco.newDraweeControllerBuilder()
                .setCallerContext(null)
                .setOldController(simpleDraweeView.getController())
                .setImageRequest(imageRequest)
                .build();
        simpleDraweeView.setController(controller);
    }

    /**
     * Works like setFrescoImage, but the URI is used as given, with no size suffix appended.
     */
    public static void setFrescoLocalImage(SimpleDraweeView simpleDraweeView, int width, int height, Uri uri) {//frco设置图片

        ImageRequest imageRequest =
                ImageRequestBuilder
                        .newBuilderWithSource(uri)
                        .setResizeOptions(new ResizeOptions(width, height))
                        .build();
        DraweeController controller = Fresco.newDraweeControllerBuilder()
                .setCallerContext(null)
                .setOldController(simpleDraweeView.getController())
                .setImageRequest(imageRequest)
                .build();
        simpleDraweeView.setController(controller);
    }
}
