package com.galvoto.lightning.utils;

import android.util.Log;

/**
 * First look at a server answer's Err code before the caller's listener sees it.
 */
public class ErrorUtils {
    private static final String TAG = "ErrorUtils";

    /**
     * Returns true when the code is a failure of the server itself (a negative Err), which no
     * screen can act on; such an answer is only logged and kept from the listener. Every other
     * code, 0 and the screens' own codes, returns false and goes on to the listener.
     */
    public static boolean getResponseErr(int code) {
        if (code < 0) {
            Log.e(TAG, "server error, Err = " + code);
            return true;
        }
        if (code != 0) {
            Log.i(TAG, "Err = " + code);
        }
        return false;
    }
}
