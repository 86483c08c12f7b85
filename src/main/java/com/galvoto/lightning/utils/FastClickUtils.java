package com.galvoto.lightning.utils;

/**
 * Guards against double taps that would open the same screen or send the same request twice: a
 * click counts only when at least MIN_CLICK_DELAY_TIME ms passed since the last one that counted.
 */
public class FastClickUtils {
    private static final int MIN_CLICK_DELAY_TIME = 1000;
    private static long lastClickTime;

    public static synchronized boolean isValidClick() {
        long curClickTime = System.currentTimeMillis();
        if (curClickTime - lastClickTime >= MIN_CLICK_DELAY_TIME) {
            lastClickTime = curClickTime;
            return true;
        }
        return false;
    }

    public static boolean isNotFastClick() {
        return isValidClick();
    }

    public static boolean canClick() {
        return isValidClick();
    }
}
