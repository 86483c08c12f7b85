package com.galvoto.lightning.screenutils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;

import java.lang.ref.WeakReference;

/**
 * Keeps the process in the foreground while the screen is off during a sport: at screen off a
 * one-pixel activity is opened, and at screen on it is closed again.
 */
public class ScreenManager {
    private static final String TAG = "ScreenManager";
    private Context mContext;
    private static ScreenManager mSreenManager;
    // 获得SinglePixelActivity的引用
    private WeakReference<Activity> mActivityRef;

    private ScreenManager(Context mContext) {
        this.mContext = mContext;
    }

    // 单例模式
    public static ScreenManager getScreenManagerInstance(Context context) {
        if (mSreenManager == null) {
            mSreenManager = new ScreenManager(context);
        }
        return mSreenManager;
    }

    // 获得SinglePixelActivity的引用
    public void setSingleActivity(Activity mActivity) {
        mActivityRef = new WeakReference<>(mActivity);
    }

    // 启动SinglePixelActivity
    public void startActivity() {
        if (Contants.DEBUG) {
            Log.d(TAG, "准备启动SinglePixelActivity...");
        }
        Intent intent = new Intent(mContext, SinglePixelActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        mContext.startActivity(intent);
    }

    // 结束SinglePixelActivity
    public void finishActivity() {
        if (Contants.DEBUG) {
            Log.d(TAG, "准备结束SinglePixelActivity...");
        }
        if (mActivityRef != null) {
            Activity mActivity = mActivityRef.get();
            if (mActivity != null) {
                mActivity.finish();
            }
            mActivityRef = null;
        }
    }

    /**
     * The one-pixel window in the top left corner that ScreenManager opens at screen off.
     */
    public static class SinglePixelActivity extends Activity {
        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            Window mWindow = getWindow();
            mWindow.setGravity(Gravity.LEFT | Gravity.TOP);
            WindowManager.LayoutParams attrParams = mWindow.getAttributes();
            attrParams.x = 0;
            attrParams.y = 0;
            attrParams.height = 1;
            attrParams.width = 1;
            mWindow.setAttributes(attrParams);
            getScreenManagerInstance(this).setSingleActivity(this);
        }
    }
}
