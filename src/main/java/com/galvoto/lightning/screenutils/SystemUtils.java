/*
 * Checks whether a process with a given name appears among the running app processes reported by
 * the ActivityManager.
 */
package com.galvoto.lightning.screenutils;

import android.app.ActivityManager;
import android.content.Context;

import java.util.List;

/**
 * SystemUtils
 */

public class SystemUtils {
    /**
     * 判断app进程是否存活
     */
    public static boolean isAPPALive(Context context, String packageName) {
        // Stays false unless a process name equals packageName exactly, and the loop stops at the
        // first match.
        boolean isAPPRunning = false;
        // 获取activity管理对象
        ActivityManager am = (ActivityManager) context
                .getSystemService(Context.ACTIVITY_SERVICE);
        // 获取所有正在运行的app进程
        List<ActivityManager.RunningAppProcessInfo> appProcessInfos = am.getRunningAppProcesses();
        // 遍历进程信息集合
        for (ActivityManager.RunningAppProcessInfo appProcessInfo : appProcessInfos) {
            // 如果存在该app进程,返回true
            if (packageName.equals(appProcessInfo.processName)) {
                isAPPRunning = true;
                break;
            }
        }
        return isAPPRunning;
    }
}
