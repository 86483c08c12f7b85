package com.galvoto.lightning.wallet;

import static com.galvoto.lightning.Screens.launch;
import static com.galvoto.lightning.Screens.tap;
import static com.galvoto.lightning.Screens.type;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Rect;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.galvoto.lightning.R;
import com.galvoto.lightning.Screens;
import com.galvoto.lightning.activity.LoginActivity;
import com.galvoto.lightning.server.Accounts;
import com.galvoto.lightning.server.StandInServer;

import org.json.JSONObject;


/** Sign-in and list helpers of the wallet, certification, application record and partner tests. */
public final class Wallets {

    private Wallets() {
    }

    /** Signs the phone account in through the sign-in screen; returns its profile id. */
    public static int signIn(String phone) throws Exception {
        StandInServer.shared();
        Screens.phoneAccount(phone, "pay12345");
        Activity login = launch(LoginActivity.class);
        type(login, R.id.et_phonenumber, phone);
        type(login, R.id.et_password, "pay12345");
        tap(login, R.id.rl_login);
        Screens.next();
        return Accounts.account(phone).profileId;
    }

    /** A session of another user, made through the server's own sign-up and sign-in. */
    public static String[] other(String phone) throws Exception {
        Screens.phoneAccount(phone, "pay12345");
        String[] cookie = new String[1];
        Screens.call("/v2/Signin", new JSONObject().put("account", phone).put("password", "pay12345"), cookie);
        return cookie;
    }

    /** The list row (RecyclerView child) showing the text, or null; scrolls each list through its rows to find it. */
    public static View row(Activity screen, String text) {
        for (RecyclerView list : Screens.views(screen, RecyclerView.class)) {
            for (int i = 0; list.isShown() && list.getAdapter() != null && i < list.getAdapter().getItemCount(); i++) {
                list.scrollToPosition(i);
                shadowOf(Looper.getMainLooper()).idle();
                for (int c = 0; c < list.getChildCount(); c++) {
                    for (String t : Screens.texts(list.getChildAt(c))) {
                        if (t.equals(text)) return list.getChildAt(c);
                    }
                }
            }
        }
        return null;
    }

    /** Waits until the screen shows all the texts; fails with what it shows. */
    public static void shows(Activity screen, String... texts) {
        try {
            Screens.waitUntil(() -> Screens.texts(screen).containsAll(java.util.Arrays.asList(texts)));
        } catch (AssertionError e) {
            throw new AssertionError("shown: " + Screens.texts(screen));
        }
    }

    /** A finger's drag down the screen's pull-down list (its SpringView), which refreshes it. */
    public static void pullDown(Activity screen) {
        Rect r = new Rect();
        screen.findViewById(R.id.springView).getGlobalVisibleRect(r);
        View window = screen.getWindow().getDecorView();
        long t = SystemClock.uptimeMillis();
        window.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, r.exactCenterX(), r.top + 5, 0));
        for (int i = 1; i <= 10; i++) window.dispatchTouchEvent(MotionEvent.obtain(t, t + 20 * i, MotionEvent.ACTION_MOVE, r.exactCenterX(), r.top + 5 + 25 * i, 0));
        window.dispatchTouchEvent(MotionEvent.obtain(t, t + 220, MotionEvent.ACTION_UP, r.exactCenterX(), r.top + 255, 0));
    }
}
