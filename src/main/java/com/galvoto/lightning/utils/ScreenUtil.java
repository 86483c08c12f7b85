package com.galvoto.lightning.utils;

import android.app.Activity;
import android.view.WindowManager;

/**
 * Sizes for the training result share picture.
 */
public class ScreenUtil {

    public static int dp2px(android.content.Context context, float dp) {
        return DensityUtils.dpToPx(context, dp);
    }

    /**
     * True while the activity's window shows the status bar (is not full screen).
     */
    public static boolean hasVisibleStatusBar(Activity activity) {
        int flags = activity.getWindow().getAttributes().flags;
        return (flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) == 0;
    }
}
