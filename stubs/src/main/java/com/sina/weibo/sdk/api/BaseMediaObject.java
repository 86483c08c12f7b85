// Stand-in for the Sina Weibo SDK, which no registry serves. Shared content.
package com.sina.weibo.sdk.api;

import android.graphics.Bitmap;

public abstract class BaseMediaObject {
    public String actionUrl;
    public String title;
    public String description;
    public Bitmap thumbImage;

    public void setThumbImage(Bitmap bitmap) {
        thumbImage = bitmap;
    }
}
