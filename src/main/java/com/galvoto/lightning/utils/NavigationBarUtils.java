package com.galvoto.lightning.utils;

import android.content.Context;
import android.content.res.Resources;

/**
 * Navigation bar and status bar facts read from the system's own dimensions.
 */
public class NavigationBarUtils {

    /**
     * 判断是否存在虚拟按键: the system's config_showNavigationBar.
     */
    public static boolean checkDeviceHasNavigationBar(Context context) {
        Resources rs = context.getResources();
        int id = rs.getIdentifier("config_showNavigationBar", "bool", "android");
        if (id > 0) {
            return rs.getBoolean(id);
        }
        return false;
    }

    /**
     * 获取状态栏高度 in px; 0 when the system has no such dimension.
     */
    public static int getStatusBarHeight(Context context) {
        Resources resources = context.getResources();
        int resourceId = resources.getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            return resources.getDimensionPixelSize(resourceId);
        }
        return 0;
    }
}
