package com.galvoto.lightning.train;

import static com.galvoto.lightning.Screens.launch;
import static com.galvoto.lightning.Screens.tap;
import static com.galvoto.lightning.Screens.type;

import android.app.Activity;
import android.view.View;

import com.galvoto.lightning.R;
import com.galvoto.lightning.Screens;
import com.galvoto.lightning.activity.LoginActivity;
import com.galvoto.lightning.server.StandInServer;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.Arrays;

/** A user of the training tests: signed in through the sign-in screen; sessions and trainings of others. */
final class Train {

    private Train() {
    }

    /** Registers the phone account, signs in on the sign-in screen and returns MainActivity. */
    static Activity signIn(String phone) throws Exception {
        StandInServer.shared();
        Screens.phoneAccount(phone, "pass1234");
        Activity login = launch(LoginActivity.class);
        type(login, R.id.et_phonenumber, phone);
        type(login, R.id.et_password, "pass1234");
        tap(login, R.id.rl_login);
        return Screens.next();
    }

    /** Waits until the screen shows all the texts; fails with what it shows. */
    static void shows(View root, String... texts) {
        try {
            Screens.waitUntil(() -> Screens.texts(root).containsAll(Arrays.asList(texts)));
        } catch (AssertionError e) {
            throw new AssertionError("shown: " + Screens.texts(root));
        }
    }

    static void shows(Activity screen, String... texts) {
        shows(screen.getWindow().getDecorView(), texts);
    }

    /** A session of another user, made through the server's own sign-up and sign-in. */
    static String[] other(String phone) throws Exception {
        StandInServer.shared();
        Screens.phoneAccount(phone, "pass1234");
        String[] cookie = new String[1];
        Screens.call("/v2/Signin", new JSONObject().put("account", phone).put("password", "pass1234"), cookie);
        return cookie;
    }

    /** An action of that user. */
    static int action(String[] cookie, String title) throws Exception {
        return Screens.call("/v2/Training/Action/Create", new JSONObject().put("Title", title).put("PartId", 3)
                .put("ActionTime", "30").put("IsShow", 1), cookie).getJSONObject("Result").getJSONObject("Action").getInt("Id");
    }

    /** A public training of that user: one set of 2 x 30 s of the action. */
    static int training(String[] cookie, String title, int level, int actionId) throws Exception {
        JSONArray items = new JSONArray().put(new JSONObject().put("ActionId", actionId).put("ActionTime", "30")
                .put("Count", 2).put("Weight", "0").put("RestTime", "10"));
        return Screens.call("/v2/Training/Group/Create", new JSONObject().put("Title", title).put("Level", level)
                .put("IsShow", 1).put("Count", 1).put("TrainingTime", 80).put("Items", items.toString()), cookie)
                .getJSONObject("Result").getJSONObject("Group").getInt("Id");
    }
}
