package com.galvoto.lightning.http;

/**
 * The image size suffix under the name the share-result screen uses (see HttpConfig).
 */
public class ImageUrlUtil {

    public static String sizeParams(int width, int height) {
        return HttpConfig.getImageSizeParams(width, height);
    }
}
