/*
 * Every variant ends in show(String), which uses the application context, so a toast can be raised
 * without an activity; the int forms first resolve the resource to text.
 */
package com.galvoto.lightning.mychange.fun;

import android.widget.Toast;

import com.galvoto.lightning.http.MyApp;

/**
 * Shows a short toast with a text or a string resource.
 */
public class ToastUtil {

    public static void show(String text) {
        Toast.makeText(MyApp.getAppContext(), text, Toast.LENGTH_SHORT).show();
    }

    public static void show(int resId) {
        // The resource is looked up through the application context, so it follows the app's
        // current locale.
        show(MyApp.getAppContext().getString(resId));
    }

    public static void showToast(int resId) {
        show(resId);
    }

    public static void showText(String text) {
        show(text);
    }

    public static void showRes(int resId) {
        show(resId);
    }
}
