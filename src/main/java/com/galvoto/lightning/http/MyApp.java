package com.galvoto.lightning.http;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.galvoto.lightning.api.ThirdApi;
import com.galvoto.lightning.db.dao.UserDB;
import com.galvoto.lightning.utils.SharedPreferencesUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

/**
 * The application. It initialises Fresco, keeps the flags through which the community screens
 * hand changes back to each other (refresh code, deleted index, page selections, the detail
 * screen's like and comment counts), and provides the push device token that login sends. The
 * push service here is a plain stand-in that delivers no token, so at start MyApp hands on the
 * token saved before or, on the first start, a stand-in token that it saves; StartActivity, which
 * waits for a token when none is stored, then goes on.
 */
public class MyApp extends Application {

    public static MyApp instant;

    /** 1 while training reminders are on (TrainingReminderActivity); AgainService reads it. */
    public static int notiTraining;

    private static Context appContext;
    private static DetailRefreshBean detailRefreshBean;

    private int refreshCode;
    private int delIndex = -1;
    private String temperature = "";
    private int mTwoPageSelection;
    private int mNewDynamicIndex;
    private int mCommunityFragmentIndex;

    private String deviceToken;
    private OnDeviceTokenListener onDeviceTokenListener;
    private final List<Activity> activities = new ArrayList<>();

    @Override
    public void onCreate() {
        super.onCreate();
        instant = this;
        appContext = getApplicationContext();
        Fresco.initialize(this, null, null, false);
        // The sign-in screens call ThirdApi directly (LoginActivity, MobileRegisterActivity), so
        // its SDKs are set up with the application.
        ThirdApi.getInstant().initThirdApi(this);
        registerActivityLifecycleCallbacks(new ActivityTracker());
        // The reminder switch as TrainingReminderActivity last stored it in the Profile table, so
        // AgainService reminds after a restart too.
        String noti = new UserDB(this, "Profile").find("NotiTraining");
        notiTraining = noti == null ? 0 : Integer.parseInt(noti);
        String saved = (String) SharedPreferencesUtils.getParam(this, "deviceToken", "");
        onDeviceToken(saved.equals("") ? "standin-" + UUID.randomUUID() : saved);
    }

    public static Context getAppContext() {
        return appContext;
    }

    public static MyApp instance() {
        return instant;
    }

    public static DetailRefreshBean getDetailRefreshBeanInstant() {
        if (detailRefreshBean == null) {
            detailRefreshBean = new DetailRefreshBean();
        }
        return detailRefreshBean;
    }

    /** Saves the push device token and hands it to the listener, if one waits for it. */
    private void onDeviceToken(String token) {
        deviceToken = token;
        SharedPreferencesUtils.setParam(this, "deviceToken", token);
        if (onDeviceTokenListener != null) {
            onDeviceTokenListener.onComplete(token);
        }
    }

    /** The listener hears the device token at once when it is already known. */
    public void setOnDeviceTokenListener(OnDeviceTokenListener listener) {
        onDeviceTokenListener = listener;
        if (deviceToken != null) {
            listener.onComplete(deviceToken);
        }
    }

    /** Drops a finished screen from the list of open activities. */
    public void clearActivity(Activity activity) {
        activities.remove(activity);
    }

    public int getRefreshCode() {
        return refreshCode;
    }

    public void setRefreshCode(int refreshCode) {
        this.refreshCode = refreshCode;
    }

    public int getDelIndex() {
        return delIndex;
    }

    public void setDelIndex(int delIndex) {
        this.delIndex = delIndex;
    }

    public String getTemperature() {
        return temperature;
    }

    public int getmTwoPageSelection() {
        return mTwoPageSelection;
    }

    public void setmTwoPageSelection(int mTwoPageSelection) {
        this.mTwoPageSelection = mTwoPageSelection;
    }

    public int getmNewDynamicIndex() {
        return mNewDynamicIndex;
    }

    public void setmNewDynamicIndex(int mNewDynamicIndex) {
        this.mNewDynamicIndex = mNewDynamicIndex;
    }

    public int getmCommunityFragmentIndex() {
        return mCommunityFragmentIndex;
    }

    public void setmCommunityFragmentIndex(int mCommunityFragmentIndex) {
        this.mCommunityFragmentIndex = mCommunityFragmentIndex;
    }

    public interface OnDeviceTokenListener {
        void onComplete(String deviceToken);
    }

    /**
     * What the detail screen changed in a post (its index in the list, the like id, like and
     * comment counts), read back by the list it was opened from.
     */
    public static class DetailRefreshBean {
        private int refreshIndex;
        private int praise;
        private int praiseNumber;
        private int commentNumber;

        public int getRefreshIndex() {
            return refreshIndex;
        }

        public void setRefreshIndex(int refreshIndex) {
            this.refreshIndex = refreshIndex;
        }

        public int getPraise() {
            return praise;
        }

        public void setPraise(int praise) {
            this.praise = praise;
        }

        public int getPraiseNumber() {
            return praiseNumber;
        }

        public void setPraiseNumber(int praiseNumber) {
            this.praiseNumber = praiseNumber;
        }

        public int getCommentNumber() {
            return commentNumber;
        }

        public void setCommentNumber(int commentNumber) {
            this.commentNumber = commentNumber;
        }
    }

    private class ActivityTracker implements ActivityLifecycleCallbacks {
        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            activities.add(activity);
        }

        @Override
        public void onActivityStarted(Activity activity) {
        }

        @Override
        public void onActivityResumed(Activity activity) {
        }

        @Override
        public void onActivityPaused(Activity activity) {
        }

        @Override
        public void onActivityStopped(Activity activity) {
        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
        }

        @Override
        public void onActivityDestroyed(Activity activity) {
            activities.remove(activity);
        }
    }
}
