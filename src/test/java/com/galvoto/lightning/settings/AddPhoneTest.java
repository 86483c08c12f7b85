/*
 * Signs in through a third-party sign-in, either Facebook or Weibo, and opens account management.
 * For such an account the password row leads to AddPhoneActivity, where a phone number, an SMS
 * code and a password bind a phone to the same profile. The first test then checks the server
 * account, the profile's Phone field, the local Profile and binds tables and the stored sign-in
 * Type. The second test types the fields in a different order and, at its end, releases the Weibo
 * account it created.
 */
package com.galvoto.lightning.settings;

import static com.galvoto.lightning.Screens.launch;
import static com.galvoto.lightning.Screens.next;
import static com.galvoto.lightning.Screens.tap;
import static com.galvoto.lightning.Screens.type;
import static com.galvoto.lightning.Screens.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;

import com.facebook.FacebookStandIn;
import com.galvoto.lightning.R;
import com.galvoto.lightning.Screens;
import com.galvoto.lightning.activity.AddPhoneActivity;
import com.galvoto.lightning.activity.LoginActivity;
import com.galvoto.lightning.db.dao.UserDB;
import com.galvoto.lightning.server.Accounts;
import com.galvoto.lightning.server.StandInServer;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Account security: an account signed in through Facebook binds a phone number from account management. */
@RunWith(RobolectricTestRunner.class)
public class AddPhoneTest {

    /**
     * The application context, used to read the local tables and shared preferences after the
     * bind.
     */
    private final Context app = RuntimeEnvironment.getApplication();

    @Test
    public void bindPhoneToFacebookAccount() throws Exception {
        // There is no @Before method here, so each test starts the server itself.
        StandInServer.shared();
        String fb = FacebookStandIn.USER_ID;
        String[] cookie = new String[1];
        // Signs the Facebook account up directly, using the Facebook user id as both AccountId and
        // Password. The one-slot cookie array carries the session into the following calls.
        Screens.call("/v2/Signup", new JSONObject().put("AccountId", fb).put("Password", fb).put("Type", "Facebook"), cookie);
        // With this filled-in profile, the Facebook sign-in below goes straight to the main
        // screen, while the Weibo test, which has no profile, passes a gender step first.
        Screens.call("/Profile", new JSONObject().put("NickName", "fbrunner").put("Sex", "Male").put("SexType", 0).put("Objective", 1).put("City", "Beijing").put("Country", "China")
                .put("RegCityCode", "Country:1+State:11").put("Year", 1990).put("Month", 3).put("Height", 175)
                .put("Weight", 65).put("LanguageCode", "en"), cookie);
        // This closes the session opened by the direct calls; the app signs in on its own below.
        Screens.call("/SignOut", new JSONObject(), cookie);
        // The profile id is kept so the test can check that the new phone account lands on the
        // same profile.
        int profileId = Accounts.account(fb).profileId;

        tap(launch(LoginActivity.class), R.id.facebook);
        Activity main = next();
        tap(main, R.id.ll_my);
        tap(main, R.id.iv_setting);
        tap(next(), R.id.rl_account_management);
        Activity account = next();
        tap(account, R.id.rl_password);
        Activity add = next();
        // For an account signed in through Facebook, the password row opens AddPhoneActivity.
        assertTrue(add instanceof AddPhoneActivity);
        type(add, R.id.et_phonenumber, "13900034201");
        tap(add, R.id.tv_code_button);
        // The SMS code is issued under country code "86" and the number; the test waits for it and
        // then types it.
        waitUntil(() -> Accounts.smsCode("86", "13900034201") != null);
        type(add, R.id.et_code, Accounts.smsCode("86", "13900034201"));
        type(add, R.id.et_password, "phone1234");
        tap(add, R.id.iv_regsiter_next_mobile);
        waitUntil(add::isFinishing);

        assertEquals(profileId, Accounts.account("13900034201").profileId);
        assertEquals("phone1234", Accounts.account("13900034201").password);
        assertEquals("13900034201", Accounts.profileById(profileId).get("Phone").getAsString());
        assertEquals("13900034201", new UserDB(app, "Profile").find("Phone"));
        // The local binds table now lists a Phone bind next to the Facebook one, and the stored
        // sign-in Type below becomes "Phone".
        assertTrue(new UserDB(app, "binds").findFieldValue("select * from binds", "Type").contains("Phone"));
        assertEquals("Phone", app.getSharedPreferences("account", Context.MODE_PRIVATE).getString("Type", null));
    }

    /** The fields may be filled in any order: password first, then phone and code, still binds the phone. */
    @Test
    public void passwordTypedFirst() throws Exception {
        StandInServer.shared();
        // The Weibo sign-in shows a dialog to confirm, and the new account then passes a gender
        // step before the main screen.
        tap(launch(LoginActivity.class), R.id.weibo);
        tap(Screens.dialogView(R.id.btn_sure_dialog));
        tap(next(), R.id.rl_register_gender_next);
        Activity main = next();
        tap(main, R.id.ll_my);
        tap(main, R.id.iv_setting);
        tap(next(), R.id.rl_account_management);
        tap(next(), R.id.rl_password);
        Activity add = next();
        // The password is typed before the phone number and the code, the reverse of the Facebook
        // test's order.
        type(add, R.id.et_password, "phone5678");
        type(add, R.id.et_phonenumber, "13900083001");
        tap(add, R.id.tv_code_button);
        waitUntil(() -> Accounts.smsCode("86", "13900083001") != null);
        type(add, R.id.et_code, Accounts.smsCode("86", "13900083001"));
        tap(add, R.id.iv_regsiter_next_mobile);
        waitUntil(add::isFinishing);
        assertEquals("phone5678", Accounts.account("13900083001").password);
        Accounts.Account weibo = Accounts.account("wb-stand-in-1");
        Accounts.unbind(weibo.profileId, weibo.type); // the Weibo stand-in's one account is free again for AccountTest's binding
    }
}
