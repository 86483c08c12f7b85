package com.galvoto.lightning.utils;

import android.graphics.Bitmap;
import android.net.Uri;

import com.facebook.common.executors.UiThreadImmediateExecutorService;
import com.facebook.common.references.CloseableReference;
import com.facebook.datasource.DataSource;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.imagepipeline.datasource.BaseBitmapDataSubscriber;
import com.facebook.imagepipeline.image.CloseableImage;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;

/**
 * Loads a picture through Fresco's image pipeline (and its caches) as a Bitmap, for share
 * pictures and other drawings that need the pixels rather than a drawee view.
 */
public class FrescoLoadUtil {
    private static FrescoLoadUtil inst;

    public static FrescoLoadUtil getInstance() {
        if (inst == null) {
            inst = new FrescoLoadUtil();
        }
        return inst;
    }

    /**
     * Decodes url and hands the bitmap to the callback on the main thread. The pipeline recycles
     * its own bitmap when the subscriber returns, so the callback gets a copy it may keep.
     */
    public void loadImageBitmap(String url, final FrescoBitmapCallback<Bitmap> callback) {
        if (url == null) {
            // No picture to load (e.g. a profile without a photo): the load fails.
            callback.onFailure(null, new NullPointerException("no url"));
            return;
        }
        final Uri uri = Uri.parse(url);
        ImageRequest imageRequest = ImageRequestBuilder.newBuilderWithSource(uri).build();
        DataSource<CloseableReference<CloseableImage>> dataSource =
                Fresco.getImagePipeline().fetchDecodedImage(imageRequest, null);
        dataSource.subscribe(new BaseBitmapDataSubscriber() {
            @Override
            protected void onNewResultImpl(Bitmap bitmap) {
                if (bitmap == null || bitmap.isRecycled()) {
                    callback.onFailure(uri, new NullPointerException("no bitmap for " + uri));
                    return;
                }
                Bitmap.Config config = bitmap.getConfig() != null ? bitmap.getConfig() : Bitmap.Config.ARGB_8888;
                callback.onSuccess(uri, bitmap.copy(config, false));
            }

            @Override
            protected void onFailureImpl(DataSource<CloseableReference<CloseableImage>> dataSource) {
                callback.onFailure(uri, dataSource.getFailureCause());
            }

            @Override
            public void onCancellation(DataSource<CloseableReference<CloseableImage>> dataSource) {
                callback.onCancel(uri);
            }
        }, UiThreadImmediateExecutorService.getInstance());
    }

    public interface FrescoBitmapCallback<T> {
        void onSuccess(Uri uri, T result);

        void onFailure(Uri uri, Throwable throwable);

        void onCancel(Uri uri);
    }
}
