package com.galvoto.lightning.http;

/**
 * The image size suffix under the name the share-calendar screen uses (see HttpConfig).
 */
public class ImageResizeParams {

    public static String build(int width, int height) {
        return HttpConfig.getImageSizeParams(width, height);
    }
}
