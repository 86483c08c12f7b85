/*
 * Drives the account-security screens reached from settings and then checks that the server's
 * account records, the local UserDB tables and the "account" shared preferences all agree with
 * what was typed. Each test signs in its own phone number with the password "acct1234", which the
 * password assertions compare against. Every change is started by taps and typing, and the test
 * waits for the screen to finish or for a local table to change before it reads any stored value.
 */
package com.galvoto.lightning.settings;

import static com.galvoto.lightning.Screens.next;
import static com.galvoto.lightning.Screens.tap;
import static com.galvoto.lightning.Screens.type;
import static com.galvoto.lightning.Screens.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.widget.ToggleButton;

import com.galvoto.lightning.R;
import com.galvoto.lightning.Screens;
import com.galvoto.lightning.db.dao.UserDB;
import com.galvoto.lightning.server.Accounts;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Account security: password, phone number and third-party binds. */
@RunWith(RobolectricTestRunner.class)
public class AccountTest {

    /**
     * The application context, used to open the local UserDB tables and the "account" shared
     * preferences.
     */
    private final Context app = RuntimeEnvironment.getApplication();

    /**
     * Signs the phone in with "acct1234" through settings, opens account management, and returns
     * the screen that the tap starts.
     */
    private static Activity accountManagement(String phone) throws Exception {
        Activity settings = SignedIn.settings(phone, "acct1234");
        tap(settings, R.id.rl_account_management);
        return next();
    }

    /** The old and the new password change the password on the server. */
    @Test
    public void modifyPassword() throws Exception {
        Activity account = accountManagement("13900034001");
        // The number is shown masked, with its first three and last four digits around four
        // asterisks: 13900034001 shows as 139****4001.
        assertTrue(Screens.texts(account).contains("139****4001"));
        tap(account, R.id.rl_password);
        Activity modify = next();
        type(modify, R.id.et_oldpassword, "acct1234");
        type(modify, R.id.et_newpassword, "newpass99");
        tap(modify, R.id.rl_finish);
        // The screen finishes only after the change succeeds, so waiting for that lets the next
        // line read the settled password.
        waitUntil(modify::isFinishing);
        assertEquals("newpass99", Accounts.account("13900034001").password);
    }

    /** A new password shorter than six characters is not sent. */
    @Test
    public void shortNewPasswordNotSent() throws Exception {
        Activity account = accountManagement("13900034002");
        tap(account, R.id.rl_password);
        Activity modify = next();
        type(modify, R.id.et_oldpassword, "acct1234");
        type(modify, R.id.et_newpassword, "ab1");
        tap(modify, R.id.rl_finish);
        // This runs right after the tap, with no wait, so it passes only if the short password is
        // refused on the tap itself.
        assertFalse(modify.isFinishing());
        assertEquals("acct1234", Accounts.account("13900034002").password);
    }

    /** The phone number is changed to a new one that got an SMS code; the new number signs in. */
    @Test
    public void changePhone() throws Exception {
        Activity account = accountManagement("13900034003");
        // The profile id is read first because the old number finds no account once the change is
        // made, as asserted below.
        int profileId = Accounts.account("13900034003").profileId;
        tap(account, R.id.ll_explain);
        Activity change = next();
        assertTrue(Screens.texts(change).contains("139****4003"));
        type(change, R.id.et_phonenumber, "13900034103");
        tap(change, R.id.tv_code_button);
        // The code is issued under country code "86" for the new number; the test waits until it
        // exists and then types it.
        waitUntil(() -> Accounts.smsCode("86", "13900034103") != null);
        type(change, R.id.et_code, Accounts.smsCode("86", "13900034103"));
        type(change, R.id.et_password, "phone1234");
        tap(change, R.id.iv_regsiter_next_mobile);
        waitUntil(change::isFinishing);
        // The same profile now sits under the new number, with the new password, and the old
        // number is gone.
        assertEquals(profileId, Accounts.account("13900034103").profileId);
        assertNull(Accounts.account("13900034003"));
        assertEquals("phone1234", Accounts.account("13900034103").password);
        assertEquals("13900034103", Accounts.profileById(profileId).get("Phone").getAsString());
        // The local Profile table and the stored AccountId both follow the new number.
        assertEquals("13900034103", new UserDB(app, "Profile").find("Phone"));
        assertEquals("13900034103", app.getSharedPreferences("account", Context.MODE_PRIVATE).getString("AccountId", null));
    }

    /** A Weibo account is bound through the Weibo sign-in stand-in, then unbound. */
    @Test
    public void bindAndUnbindWeibo() throws Exception {
        Activity settings = SignedIn.settings("13900034004", "acct1234");
        int profileId = Accounts.account("13900034004").profileId;
        tap(settings, R.id.rl_binding_settings);
        Activity binding = next();
        ToggleButton weibo = binding.findViewById(R.id.tb_weibo);
        tap(weibo);
        // The bind counts as done once the Type column of the local binds table holds "Weibo".
        waitUntil(() -> new UserDB(app, "binds").findFieldValue("select * from binds", "Type").contains("Weibo"));
        assertEquals(profileId, Accounts.account("wb-stand-in-1").profileId);
        // Turning the toggle off brings up a dialog, and its positive button confirms the unbind.
        tap(weibo);
        tap(((AlertDialog) Screens.dialog()).getButton(AlertDialog.BUTTON_POSITIVE));
        waitUntil(() -> !new UserDB(app, "binds").findFieldValue("select * from binds", "Type").contains("Weibo"));
        assertNull(Accounts.account("wb-stand-in-1"));
        assertFalse(weibo.isChecked());
    }
}
