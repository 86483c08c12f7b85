// Stand-in for the Tencent QQ open SDK, which no registry serves. The signed-in user's profile: the stand-in account's.
package com.tencent.connect;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.tencent.connect.auth.QQToken;
import com.tencent.tauth.IUiListener;

import org.json.JSONException;
import org.json.JSONObject;

public class UserInfo {
    public UserInfo(Context context, QQToken token) {
    }

    /**
     * Answers on the main thread with fixed values and makes no network call, unlike the QQ SDK,
     * which fetches them from QQ's servers.
     */
    public void getUserInfo(final IUiListener listener) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                JSONObject info = new JSONObject();
                try {
                    info.put("nickname", "QQ Stand-in");
                    info.put("gender", "男");
                    info.put("figureurl_qq_2", "");
                    info.put("figureurl_qq_1", "");
                } catch (JSONException e) {
                    throw new IllegalStateException(e);
                }
                listener.onComplete(info);
            }
        });
    }
}
