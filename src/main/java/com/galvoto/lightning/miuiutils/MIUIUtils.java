package com.galvoto.lightning.miuiutils;

import android.os.Build;
import android.text.TextUtils;

import java.lang.reflect.Method;

/**
 * Tells which vendor ROM the phone runs, so that the app can point the user at that ROM's own
 * background-running settings.
 */
public class MIUIUtils {

    public enum ROM_TYPE {
        MIUI, EMUI, FLYME, OPPO, VIVO, OTHER
    }

    private static final String KEY_MIUI_VERSION_NAME = "ro.miui.ui.version.name";
    private static final String KEY_EMUI_VERSION = "ro.build.version.emui";
    private static final String KEY_OPPO_VERSION = "ro.build.version.opporom";
    private static final String KEY_VIVO_VERSION = "ro.vivo.os.version";

    /**
     * The ROM is known by its own system property; Flyme only by its display id.
     */
    public static ROM_TYPE getRomType() {
        if (!TextUtils.isEmpty(getSystemProperty(KEY_MIUI_VERSION_NAME))) {
            return ROM_TYPE.MIUI;
        }
        if (!TextUtils.isEmpty(getSystemProperty(KEY_EMUI_VERSION))) {
            return ROM_TYPE.EMUI;
        }
        if (!TextUtils.isEmpty(getSystemProperty(KEY_OPPO_VERSION))) {
            return ROM_TYPE.OPPO;
        }
        if (!TextUtils.isEmpty(getSystemProperty(KEY_VIVO_VERSION))) {
            return ROM_TYPE.VIVO;
        }
        if (Build.DISPLAY != null && Build.DISPLAY.toLowerCase().contains("flyme")) {
            return ROM_TYPE.FLYME;
        }
        return ROM_TYPE.OTHER;
    }

    /**
     * Reads a system property through the hidden android.os.SystemProperties; null when it cannot
     * be read.
     */
    private static String getSystemProperty(String key) {
        try {
            Class<?> clazz = Class.forName("android.os.SystemProperties");
            Method get = clazz.getMethod("get", String.class);
            return (String) get.invoke(null, key);
        } catch (Exception e) {
            return null;
        }
    }
}
