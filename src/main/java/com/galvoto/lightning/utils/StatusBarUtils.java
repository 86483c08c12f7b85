package com.galvoto.lightning.utils;

import android.app.Activity;
import android.os.Build;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

/**
 * Status bar colour and icon colour of the coach pages, whose header picture runs under a
 * transparent status bar.
 */
public class StatusBarUtils {

    /**
     * Colours the status bar and lets the content draw under it. The view, when given, is the
     * header that then gets the status bar's height as top padding.
     */
    public static void setColor(Activity activity, int color, View header) {
        Window window = activity.getWindow();
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(color);
        View decor = window.getDecorView();
        decor.setSystemUiVisibility(decor.getSystemUiVisibility()
                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
        if (header != null) {
            header.setPadding(header.getPaddingLeft(),
                    header.getPaddingTop() + NavigationBarUtils.getStatusBarHeight(activity),
                    header.getPaddingRight(), header.getPaddingBottom());
        }
    }

    public static void setStatusBarColor(Activity activity, int color, View header) {
        setColor(activity, color, header);
    }

    /**
     * Dark status bar icons, for a light header.
     */
    public static void setLightMode(Activity activity) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            View decor = activity.getWindow().getDecorView();
            decor.setSystemUiVisibility(decor.getSystemUiVisibility() | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }
    }

    public static void setLightStatusBar(Activity activity) {
        setLightMode(activity);
    }
}
