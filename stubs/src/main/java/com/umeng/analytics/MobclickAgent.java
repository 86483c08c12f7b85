// Stand-in for the Umeng analytics SDK, which no registry serves: plain no-ops that keep the code running.
package com.umeng.analytics;

import android.content.Context;

public class MobclickAgent {
    public static void onResume(Context context) { }
    public static void onPause(Context context) { }
    public static void onPageStart(String page) { }
    public static void onPageEnd(String page) { }
    public static void onProfileSignIn(String id) { }
}
