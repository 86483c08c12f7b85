/*
 * Loads an image URL as a Bitmap by handing the request to FrescoLoadUtil's shared instance.
 * Callback is FrescoLoadUtil's bitmap callback under a local name, and loadBitmap is only another
 * name for load.
 */
package com.galvoto.lightning.utils;

/**
 * Loads a picture as a Bitmap through FrescoLoadUtil, for the share pictures.
 */
public class BitmapLoader {
    private static BitmapLoader instance;

    public interface Callback<T> extends FrescoLoadUtil.FrescoBitmapCallback<T> {
    }

    public static BitmapLoader getInstance() {
        if (instance == null) {
            instance = new BitmapLoader();
        }
        return instance;
    }

    public void load(String url, Callback<android.graphics.Bitmap> callback) {
        FrescoLoadUtil.getInstance().loadImageBitmap(url, callback);
    }

    public void loadBitmap(String url, Callback<android.graphics.Bitmap> callback) {
        load(url, callback);
    }
}
