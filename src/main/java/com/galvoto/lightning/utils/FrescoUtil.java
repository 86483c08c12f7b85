package com.galvoto.lightning.utils;

import android.net.Uri;

import com.facebook.drawee.view.SimpleDraweeView;

/**
 * Shows a picture URL in a drawee view.
 */
public class FrescoUtil {

    public static void setImageUrl(SimpleDraweeView view, String url) {
        view.setImageURI(Uri.parse(url));
    }
}
