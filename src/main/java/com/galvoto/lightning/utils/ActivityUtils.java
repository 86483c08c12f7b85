package com.galvoto.lightning.utils;

import android.app.ActivityManager;
import android.content.Context;

import java.util.List;

/**
 * Leaving the app from the main screen.
 */
public class ActivityUtils {

    /**
     * Finishes every task of the app and removes it from the recent apps list.
     */
    public static void exitClient(Context context) {
        ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.AppTask> appTasks = activityManager.getAppTasks();
        for (ActivityManager.AppTask appTask : appTasks) {
            appTask.finishAndRemoveTask();
        }
    }
}
