package com.galvoto.lightning.utils;

import com.facebook.drawee.view.SimpleDraweeView;

/**
 * Shows a picture (http or file url) in a drawee view.
 */
public class DraweeImageLoader {

    public static void load(SimpleDraweeView view, String url) {
        ImageLoader2.load(view, url);
    }
}
