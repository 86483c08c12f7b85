// Stand-in for the Tencent QQ open SDK, which no registry serves. Sign-in completes at once (on the main thread) for one stand-in
// account (openid "qq-stand-in-1", token "qq-stand-in-token"); a share completes at once.
package com.tencent.tauth;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.tencent.connect.auth.QQToken;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Imitates the QQ SDK entry point without reaching QQ: login and both shares post onComplete to
 * the main looper with fixed answers, and the two activity-result hooks return false without
 * calling the listener, unlike the real SDK, which routes QQ's results to it.
 */
public class Tencent {
    public static final String STAND_IN_OPENID = "qq-stand-in-1";
    public static final String STAND_IN_TOKEN = "qq-stand-in-token";
    public static Bundle lastShared;

    private final QQToken token = new QQToken();

    public static Tencent createInstance(String appId, Context context) {
        return new Tencent();
    }

    public static boolean onActivityResultData(int requestCode, int resultCode, Intent data, IUiListener listener) {
        return false;
    }

    public static boolean handleLoginData(Intent data, IUiListener listener) {
        return false;
    }

    public void login(Activity activity, String scope, final IUiListener listener) {
        post(new Runnable() {
            @Override
            public void run() {
                JSONObject answer = new JSONObject();
                try {
                    answer.put("openid", STAND_IN_OPENID);
                    answer.put("access_token", STAND_IN_TOKEN);
                    answer.put("expires_in", "7776000");
                } catch (JSONException e) {
                    throw new IllegalStateException(e);
                }
                listener.onComplete(answer);
            }
        });
    }

    public void setOpenId(String openId) { token.setOpenId(openId); }
    public void setAccessToken(String accessToken, String expiresIn) { token.setAccessToken(accessToken); }
    public QQToken getQQToken() { return token; }

    public void shareToQQ(Activity activity, Bundle params, final IUiListener listener) {
        share(params, listener);
    }

    public void shareToQzone(Activity activity, Bundle params, final IUiListener listener) {
        share(params, listener);
    }

    private static void share(Bundle params, final IUiListener listener) {
        lastShared = params;
        post(new Runnable() {
            @Override
            public void run() {
                listener.onComplete(new JSONObject());
            }
        });
    }

    static void post(Runnable r) {
        new Handler(Looper.getMainLooper()).post(r);
    }
}
