package com.galvoto.lightning.utils;

import android.content.Context;
import android.content.Intent;

import com.galvoto.lightning.activity.LoginPhoneActivity;
import com.galvoto.lightning.db.dao.UserDB;

/**
 * Guards what needs an account (creating or adding an action, training or plan): with a signed-in
 * user (a profile Id in the Profile table) the callback goes on; otherwise the sign-in screen
 * opens and the callback is not called.
 */
public class LoginChecker {

    /**
     * Screens override the one they know; both are called.
     */
    public interface ConfirmCallback {
        default void onConfirm() {
        }

        default void onConfirmed() {
        }
    }

    /**
     * @param type what is about to be made: 0 action, 1 training, 2 plan
     */
    public static void check(Context context, int type, ConfirmCallback callback) {
        String id = new UserDB(context, "Profile").find("Id");
        if (id == null || id.isEmpty() || id.equals("0")) {
            context.startActivity(new Intent(context, LoginPhoneActivity.class));
            return;
        }
        callback.onConfirm();
        callback.onConfirmed();
    }

    public static void confirm(Context context, int type, ConfirmCallback callback) {
        check(context, type, callback);
    }
}
