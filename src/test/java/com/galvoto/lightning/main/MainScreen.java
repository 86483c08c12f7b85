package com.galvoto.lightning.main;

import static com.galvoto.lightning.Screens.launch;
import static com.galvoto.lightning.Screens.next;
import static com.galvoto.lightning.Screens.tap;
import static com.galvoto.lightning.Screens.type;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.galvoto.lightning.R;
import com.galvoto.lightning.Screens;
import com.galvoto.lightning.fragment.MotionOneFragment;
import com.galvoto.lightning.server.Accounts;
import com.galvoto.lightning.server.StandInServer;

import org.json.JSONObject;


/** Signing in as a user does, for the main-tab and step tests. */
public final class MainScreen {

    private MainScreen() {
    }

    /**
     * Registers a phone account with a complete profile (height, weight, city, a training reminder
     * time), signs in on the sign-in screen and returns the MainActivity it opens.
     */
    public static Activity signIn(String phone) throws Exception {
        if (Accounts.account(phone) == null) phoneAccountOnly(phone);
        Activity login = launch(com.galvoto.lightning.activity.LoginActivity.class);
        type(login, R.id.et_phonenumber, phone);
        type(login, R.id.et_password, "tabs1234");
        tap(login, R.id.rl_login);
        return next();
    }

    /** Registers the phone account with a complete profile, without signing in on the device. */
    public static void phoneAccountOnly(String phone) throws Exception {
        StandInServer.shared();
        Screens.phoneAccount(phone, "tabs1234");
        String[] cookie = session(phone);
        Screens.call("/Profile", new JSONObject().put("Height", 180).put("Weight", 70).put("City", "Beijing")
                .put("TrainingHour", 7).put("TrainingMinute", 30).put("NotiTraining", 0).put("LanguageCode", "en"), cookie);
    }

    /** The motion tab's run page, swiped to as a user does (the tab opens on the walk page). */
    public static View runPage() {
        return swipedTo(MotionOneFragment.motionOneFragment, 1);
    }

    /** Swipes the motion tab's pager to the page (0 walk, 1 run, 2 ride) and returns its view. */
    public static View swipedTo(Fragment page, int position) {
        ((ViewPager) page.getView().getParent()).setCurrentItem(position, false);
        shadowOf(Looper.getMainLooper()).idle();
        return page.getView();
    }

    /** Brings the view into the window as a user scrolls to read it (then a frame); it must then lie whole in the window. */
    public static <T extends View> T seen(T view) {
        assertTrue("not in the window: " + view, Screens.scrolledIn(view));
        return view;
    }

    /** Whether a view under the root reads the text and can be brought whole into the window as a user scrolls to read it. */
    public static boolean shows(View root, String text) {
        for (TextView v : Screens.views(root, TextView.class)) {
            if (!v.isShown() || !v.getText().toString().trim().equals(text)) continue;
            if (Screens.scrolledIn(v)) return true;
        }
        return false;
    }

    public static boolean shows(Activity screen, String text) {
        return shows(screen.getWindow().getDecorView(), text);
    }

    /** A session of the account on another device (the server's cookie). */
    public static String[] session(String phone) throws Exception {
        String[] cookie = new String[1];
        Screens.call("/v2/Signin", new JSONObject().put("account", phone).put("password", "tabs1234"), cookie);
        return cookie;
    }
}
