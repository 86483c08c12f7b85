package com.galvoto.lightning.utils;

import android.net.Uri;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.interfaces.DraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.common.ResizeOptions;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;

/**
 * Fresco loading into drawee views for the training and personal training screens: plain URLs,
 * URLs and local Uris decoded at the size of the view, and animated pictures that play by
 * themselves.
 */
public class ImageLoader2 {

    public static void load(SimpleDraweeView view, String url) {
        view.setImageURI(url);
    }

    public static void loadImage(SimpleDraweeView view, String url) {
        load(view, url);
    }

    public static void loadImage(SimpleDraweeView view, int width, int height, String url) {
        loadUri(view, width, height, Uri.parse(url));
    }

    public static void loadUrl(SimpleDraweeView view, int width, int height, String url) {
        loadUri(view, width, height, Uri.parse(url));
    }

    public static void loadResizedImage(SimpleDraweeView view, int width, int height, String url) {
        loadUri(view, width, height, Uri.parse(url));
    }

    /**
     * Decodes uri at most at width x height px, which keeps big pictures small in memory.
     */
    public static void loadUri(SimpleDraweeView view, int width, int height, Uri uri) {
        ImageRequestBuilder builder = ImageRequestBuilder.newBuilderWithSource(uri);
        if (width > 0 && height > 0) {
            builder.setResizeOptions(new ResizeOptions(width, height));
        }
        ImageRequest request = builder.build();
        DraweeController controller = Fresco.newDraweeControllerBuilder()
                .setImageRequest(request)
                .setOldController(view.getController())
                .build();
        view.setController(controller);
    }

    /**
     * An animated picture (GIF or WebP, e.g. the voice icon "res:///id") that starts playing as
     * soon as it is loaded.
     */
    public static void loadAnimated(SimpleDraweeView view, String url) {
        DraweeController controller = Fresco.newDraweeControllerBuilder()
                .setUri(Uri.parse(url))
                .setAutoPlayAnimations(true)
                .setOldController(view.getController())
                .build();
        view.setController(controller);
    }

    public static void loadAnimatedImage(SimpleDraweeView view, String url) {
        loadAnimated(view, url);
    }

    public static void loadAnimation(SimpleDraweeView view, String url) {
        loadAnimated(view, url);
    }

    public static void loadGif(SimpleDraweeView view, String url) {
        loadAnimated(view, url);
    }

    public static void loadRes(SimpleDraweeView view, String url) {
        loadAnimated(view, url);
    }
}
