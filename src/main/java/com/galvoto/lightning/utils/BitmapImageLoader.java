/*
 * Banner image loader whose path argument must already be a Bitmap, or the cast throws
 * ClassCastException.
 */
package com.galvoto.lightning.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.widget.ImageView;

import com.youth.banner.loader.ImageLoader;

// Banner所使用的图片加载器，直接显示Bitmap
public class BitmapImageLoader extends ImageLoader {

    @Override
    public void displayImage(Context context, Object path, ImageView imageView) {

        imageView.setImageBitmap((Bitmap) path);
    }
}
