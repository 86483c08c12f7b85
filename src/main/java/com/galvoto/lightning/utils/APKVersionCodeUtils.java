package com.galvoto.lightning.utils;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.text.TextUtils;

import com.galvoto.lightning.http.MyApp;

import java.util.ArrayList;
import java.util.List;

public class APKVersionCodeUtils {

    /**
     * 获取版本号
     *
     * @return 当前应用的版本号
     */
    public static int getVersionCode(Context ctx) {
        // Stays 0 when the package lookup throws NameNotFoundException, so callers get 0 instead
        // of an exception.
        int versionCode = 0;
        try {
            PackageInfo packageInfo = ctx.getPackageManager().getPackageInfo(ctx.getPackageName(), 0);
            versionCode = packageInfo.versionCode;//app的版本号
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return versionCode;
    }

    /**
     * 获取版本名称
     *
     * @return 当前应用的版本名称
     */
    public static String getVerName(Context context) {
        // Stays empty when the lookup fails; otherwise versionName is returned as it is.
        String verName = "";
        try {
            verName = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;//app的版本名称
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return verName;
    }

    //跳转到商店详情
    public static void intit_getClick() {
        launchAppDetail(MyApp.getAppContext(), "com.galvoto.lightning", "");
    }

    //手机所有的应用，返回列表中第一个已安装的包名
    public static String isAvilible(Context context, List<String> sortPackageNames) {
        final PackageManager packageManager = context.getPackageManager();// 获取packagemanager
        List<PackageInfo> packageInfos = packageManager.getInstalledPackages(0);// 获取所有已安装程序的包信息
        List<String> packageNames = new ArrayList<String>();// 用于存储所有已安装程序的包名
        // 从pinfo中将包名字逐一取出，压入pName list中
        if (packageInfos != null) {
            for (int i = 0; i < packageInfos.size(); i++) {
                String packName = packageInfos.get(i).packageName;
                packageNames.add(packName);
            }
        }

        // The caller's list sets the priority, not the install order: the first listed name found
        // among installed packages wins. Null comes back when none is installed or the list is
        // empty.
        for (String sortName : sortPackageNames) {
            if (packageNames.contains(sortName)) {
                return sortName;
            }
        }
        return null;
    }

    //跳转到商店详情
    public static void launchAppDetail(Context activity, String Id, String sortId) {
        try {
            // A null or empty id ends the call before any intent is built.
            if (Id == null || Id.equals("")) return;
            Uri uri = Uri.parse("market://details?id=" + Id);
            Intent marketIntent = new Intent(Intent.ACTION_VIEW, uri);
            if (!TextUtils.isEmpty(sortId)) {
                marketIntent.setPackage(sortId);//指明跳转到那个市场
            }
            // Needed because the context may be the application context rather than an Activity,
            // and starting an activity from a non-Activity context requires a new task.
            marketIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            activity.startActivity(marketIntent);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
