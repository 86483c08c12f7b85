/*
 * Gives screens one shared entry point for third-party sign-in and sharing, backed by ThirdApi.
 * The first call that goes through api() starts ThirdApi with the application context and sets a
 * flag, so later calls reuse it. A sign-in runs through thirdPartyRegister. The starting screen
 * must then pass its onActivityResult data to handleActivityResult, where ThirdApi finishes and
 * calls back. That callback is turned into ShareListener calls. The image and web share methods,
 * and their aliases, all end in a single ThirdApi call.
 */
package com.galvoto.lightning.api;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;

/**
 * Third-party sign-in and share for the screens: hands each call on to ThirdApi, which it sets up
 * on first use, and turns ThirdApi's sign-in results into ShareListener calls.
 */
public class ShareManager {
    /**
     * Created by the first getInstance call and kept for the life of the process.
     */
    private static ShareManager instance;
    private boolean initialized;

    public static ShareManager getInstance() {
        if (instance == null) {
            instance = new ShareManager();
        }
        return instance;
    }

    private ThirdApi api(Context context) {
        if (!initialized) {
            // The application context is passed, not the calling screen. The flag keeps this to
            // one call.
            ThirdApi.getInstant().initThirdApi(context.getApplicationContext());
            initialized = true;
        }
        return ThirdApi.getInstant();
    }

    /**
     * 第三方登录
     *
     * @param activity  发起登录的页面（结果经它的onActivityResult回到handleActivityResult）
     * @param shareType 平台
     * @param listener  登录结果
     */
    public void share(Activity activity, ShareType shareType, final ShareListener listener) {
        api(activity).thirdPartyRegister(activity, shareType, new OnThirdApiListener() {
            @Override
            public void onSuccess(String name, String gender, String avatar, String openId, String accessToken, String category) {
                // The platform name (category) fills both the shareType and loginType arguments.
                // The gender is dropped.
                listener.onThirdPartyLogin(category, avatar, name, openId, accessToken, category);
            }

            @Override
            public void onCancel(String shareType) {
                listener.onAuthCancel();
            }

            @Override
            public void onErro(String shareType) {
                // The listener gets the platform name as its error text.
                listener.onAuthError(shareType);
            }
        });
    }

    /**
     * 登录返回
     */
    public void handleActivityResult(int requestCode, int resultCode, Intent data) {
        // Goes to ThirdApi directly, without api(). It relies on a sign-in through share(Activity,
        // ...) having already set ThirdApi up.
        ThirdApi.getInstant().onActivityResult(requestCode, resultCode, data);
    }

    /**
     * 分享图片
     *
     * @param themeType 0 好友缩略图，1 朋友圈缩略图（见ThirdApi.shareImage）
     */
    public void share(Context context, Bitmap bitmap, ShareType shareType, int themeType) {
        api(context).shareImage(context, bitmap, shareType, themeType);
    }

    /**
     * Same as share(Context, Bitmap, ShareType, int).
     */
    public void shareBitmap(Context context, Bitmap bitmap, ShareType shareType, int themeType) {
        share(context, bitmap, shareType, themeType);
    }

    /**
     * Same as share(Context, Bitmap, ShareType, int).
     */
    public void shareImage(Context context, Bitmap bitmap, ShareType shareType, int themeType) {
        share(context, bitmap, shareType, themeType);
    }

    /**
     * 分享网页
     *
     * @param bitmapUrl 缩略图地址，空时用应用图标
     */
    public void share(Context context, String url, String title, String bitmapUrl, String description, ShareType shareType) {
        api(context).shareWeb(context, url, title, bitmapUrl, description, shareType);
    }

    /**
     * Same as share(Context, String, String, String, String, ShareType).
     */
    public void shareWeb(Context context, String url, String title, String bitmapUrl, String description, ShareType shareType) {
        share(context, url, title, bitmapUrl, description, shareType);
    }
}
