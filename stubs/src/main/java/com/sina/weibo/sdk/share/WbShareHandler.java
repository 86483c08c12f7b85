// Stand-in for the Sina Weibo SDK, which no registry serves. Sharing: a share completes at once (the last message is kept in lastShared).
package com.sina.weibo.sdk.share;

import android.app.Activity;
import android.content.Intent;

import com.sina.weibo.sdk.api.WeiboMultiMessage;

public class WbShareHandler {
    public static WeiboMultiMessage lastShared;
    private WbShareCallback callback;

    public WbShareHandler(Activity activity) {
    }

    public boolean registerApp() {
        return true;
    }

    public void doResultIntent(Intent intent, WbShareCallback callback) {
        this.callback = callback;
    }

    public void shareMessage(WeiboMultiMessage message, boolean clientOnly) {
        lastShared = message;
        if (callback != null) callback.onWbShareSuccess();
    }
}
