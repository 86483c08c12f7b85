/*
 * Passes a URL to FrescoLoadUtil's bitmap loading through one shared instance, after telling the
 * callback onStart. The callback interface gives onStart and onCancel empty defaults, so callers
 * need not implement them.
 */
package com.galvoto.lightning.utils;

import android.graphics.Bitmap;
import android.net.Uri;

/**
 * Loads a picture as a Bitmap through FrescoLoadUtil, for the share pictures.
 */
public class ImageLoader {
    private static ImageLoader instance;

    public interface ImageLoadCallback<T> extends FrescoLoadUtil.FrescoBitmapCallback<T> {
        /**
         * Called when the request is sent.
         */
        default void onStart(Uri uri) {
        }

        @Override
        default void onCancel(Uri uri) {
        }
    }

    public static ImageLoader getInstance() {
        if (instance == null) {
            instance = new ImageLoader();
        }
        return instance;
    }

    public void load(String url, ImageLoadCallback<Bitmap> callback) {
        // onStart runs on the caller's thread, before the request is handed over.
        callback.onStart(Uri.parse(url));
        FrescoLoadUtil.getInstance().loadImageBitmap(url, callback);
    }

    public void loadBitmap(String url, ImageLoadCallback<Bitmap> callback) {
        load(url, callback);
    }
}
