package com.galvoto.lightning.settings;

import static com.galvoto.lightning.Screens.launch;
import static com.galvoto.lightning.Screens.next;
import static com.galvoto.lightning.Screens.tap;
import static com.galvoto.lightning.Screens.type;

import android.app.Activity;

import com.galvoto.lightning.R;
import com.galvoto.lightning.Screens;
import com.galvoto.lightning.http.OSSClients;
import com.galvoto.lightning.http.RetrofitHelper;
import com.galvoto.lightning.server.StandInServer;

import org.json.JSONObject;

/** A user of the settings tests: a phone account with the profile that registration fills in, signed in through the sign-in screen. */
final class SignedIn {

    private SignedIn() {
    }

    /** Registers the account, signs in and returns MainActivity. */
    static Activity main(String phone, String password) throws Exception {
        StandInServer.shared();
        Screens.phoneAccount(phone, password);
        String[] cookie = new String[1];
        Screens.call("/v2/Signin", new JSONObject().put("account", phone).put("password", password), cookie);
        Screens.call("/Profile", new JSONObject().put("City", "Beijing").put("Country", "China")
                .put("RegCityCode", "Country:1+State:11").put("Year", 1990).put("Month", 3).put("Height", 175)
                .put("Weight", 65).put("LanguageCode", "en"), cookie);
        Screens.call("/SignOut", new JSONObject(), cookie);
        Activity login = launch(com.galvoto.lightning.activity.LoginActivity.class);
        type(login, R.id.et_phonenumber, phone);
        type(login, R.id.et_password, password);
        tap(login, R.id.rl_login);
        return next();
    }

    /** Signs in and opens the settings screen from the my tab. */
    static Activity settings(String phone, String password) throws Exception {
        Activity main = main(phone, password);
        tap(main, R.id.ll_my);
        tap(main, R.id.iv_setting);
        return next();
    }
}
