package com.galvoto.lightning.community;

import static com.galvoto.lightning.Screens.launch;
import static com.galvoto.lightning.Screens.tap;
import static com.galvoto.lightning.Screens.type;
import static com.galvoto.lightning.Screens.waitUntil;

import android.app.Activity;

import com.galvoto.lightning.R;
import com.galvoto.lightning.Screens;
import com.galvoto.lightning.activity.LoginActivity;
import com.galvoto.lightning.server.StandInServer;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Community feeds (J18) through the main screen's community tab and the server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class FeedTest {

    @Before
    public void server() throws Exception {
        StandInServer.shared();
    }

    /** Signs a new phone account in through the sign-in screen and opens the main screen. */
    public static Activity signIn(String phone) throws Exception {
        Screens.phoneAccount(phone, "pass1234");
        Activity login = launch(LoginActivity.class);
        type(login, R.id.et_phonenumber, phone);
        type(login, R.id.et_password, "pass1234");
        tap(login, R.id.rl_login);
        return Screens.next();
    }

    /** A session cookie of the account, signed in directly at the server (test setup). */
    public static String[] session(String phone) throws Exception {
        String[] cookie = new String[1];
        Screens.call("/v2/Signin", new JSONObject().put("account", phone).put("password", "pass1234").put("AccessToken", ""), cookie);
        return cookie;
    }

    /** J18: another user's post shows in the new feed of the community tab. */
    @Test
    public void newFeedShowsPosts() throws Exception {
        Screens.phoneAccount("13900001802", "pass1234");
        Screens.call("/Post", new JSONObject().put("Comment", "Morning run by the lake"), session("13900001802"));
        Activity main = signIn("13900001801");
        tap(main, R.id.ll_community);
        waitUntil(() -> Screens.texts(main).contains("Morning run by the lake"));
    }
}
