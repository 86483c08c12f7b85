// Stand-in for the WeChat open SDK (served as com.tencent.mm.opensdk:wechat-sdk-android-without-mta 6.8.0, but
// not used: it hands every request to the WeChat app, which a test machine has not, and sign-in is WeChat's service). A shared picture.
package com.tencent.mm.opensdk.modelmsg;

import android.graphics.Bitmap;

import java.io.ByteArrayOutputStream;

public class WXImageObject implements WXMediaMessage.IMediaObject {
    public byte[] imageData;

    public WXImageObject(Bitmap bitmap) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 85, out);
        imageData = out.toByteArray();
    }
}
