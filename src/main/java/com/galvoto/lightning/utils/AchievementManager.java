/*
 * Shows a list of achievements in a dialog sized to the whole screen. getInstance lazily creates
 * one shared instance, and show does the work. showAchievements, handleAchievements and
 * saveAchievements each pass straight to show, so none of them stores anything. A null or empty
 * list returns before any dialog is built.
 */
package com.galvoto.lightning.utils;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.WindowManager;

import com.galvoto.lightning.R;
import com.galvoto.lightning.dialog.AchievementDialog;
import com.galvoto.lightning.model.AchievementBean;

import java.util.List;

/**
 * Shows the medals that a training, action or plan just earned (already saved to the achievement
 * table by the caller) in the full-screen AchievementDialog. Nothing is shown for an empty list.
 */
public class AchievementManager {
    private static AchievementManager instance;

    public static AchievementManager getInstance() {
        if (instance == null) {
            instance = new AchievementManager();
        }
        return instance;
    }

    public void show(Context context, List<AchievementBean> achievements) {
        if (achievements == null || achievements.isEmpty()) {
            return;
        }
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        // The screen's pixel size goes to the dialog and is also written into its window's layout
        // params, so the window covers the whole display instead of wrapping its content.
        AchievementDialog dialog = new AchievementDialog(context, R.style.MyFullscreenDialog, metrics.widthPixels, metrics.heightPixels);
        WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
        params.width = metrics.widthPixels;
        params.height = metrics.heightPixels;
        dialog.getWindow().setAttributes(params);
        dialog.setData(achievements, null);
        dialog.show();
    }

    public void showAchievements(Context context, List<AchievementBean> achievements) {
        show(context, achievements);
    }

    public void handleAchievements(Context context, List<AchievementBean> achievements) {
        show(context, achievements);
    }

    public void saveAchievements(Context context, List<AchievementBean> achievements) {
        show(context, achievements);
    }
}
