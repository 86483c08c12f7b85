// Stand-in for the Sina Weibo SDK, which no registry serves. Sign-in: completes at once (on the main thread) for one stand-in
// account, uid "wb-stand-in-1", token "wb-stand-in-token".
package com.sina.weibo.sdk.auth.sso;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.auth.WbAuthListener;

public class SsoHandler {
    public static final String STAND_IN_UID = "wb-stand-in-1";
    public static final String STAND_IN_TOKEN = "wb-stand-in-token";

    public SsoHandler(Activity activity) {
    }

    public void authorizeClientSso(final WbAuthListener listener) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onSuccess(new Oauth2AccessToken(STAND_IN_TOKEN, STAND_IN_UID));
            }
        });
    }

    public void authorizeCallBack(int requestCode, int resultCode, Intent data) {
    }
}
