/*
 * Drives the app's start, sign-in, registration and password screens under Robolectric against
 * StandInServer. Each test launches a screen with the Screens helpers and types and taps as a user
 * would. It then checks which activity the next started intent names, what the "password"
 * preferences hold once read back through AESUtil.decode, and what the server's Accounts records
 * contain. Tests that need an existing user seed one with Screens.phoneAccount, and each test uses
 * a phone number of its own, so one test's account is never picked up by another.
 */
package com.galvoto.lightning.activity;

import static com.galvoto.lightning.Screens.launch;
import static com.galvoto.lightning.Screens.next;
import static com.galvoto.lightning.Screens.nextIntent;
import static com.galvoto.lightning.Screens.tap;
import static com.galvoto.lightning.Screens.type;
import static com.galvoto.lightning.Screens.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.galvoto.lightning.R;
import com.galvoto.lightning.Screens;
import com.galvoto.lightning.db.dao.UserDB;
import com.galvoto.lightning.bean.CountryCodeBean;
import com.galvoto.lightning.main.MainScreen;
import com.galvoto.lightning.server.Accounts;
import com.galvoto.lightning.server.StandInServer;
import com.galvoto.lightning.server.ThirdParty;
import com.galvoto.lightning.utils.AESUtil;
import com.galvoto.lightning.utils.PrefUtils;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Start and sign-in through the real screens and the server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class SignInTest {

    /**
     * Robolectric's application context, used to read preferences, the database path and string
     * resources the screens also use.
     */
    private final Context app = RuntimeEnvironment.getApplication();

    /**
     * Runs before every test, so StandInServer.shared() has been called before any screen or
     * Screens.call reaches the server.
     */
    @Before
    public void server() throws Exception {
        StandInServer.shared();
    }

    /**
     * Cuts an intent's target down to its bare class name: the greedy ".*\." removes everything up
     * to the last dot, so both ".activity.MainActivity" and a fully qualified name become
     * "MainActivity". Only intents with an explicit component can be passed, because getComponent
     * is dereferenced without a check.
     */
    private static String opened(Intent intent) {
        return intent.getComponent().getShortClassName().replaceAll(".*\\.", "");
    }

    /**
     * Reads one key of the private "password" preferences file and returns it after
     * AESUtil.decode; an absent key hands null to decode.
     */
    private String saved(String key) {
        return AESUtil.decode(app.getSharedPreferences("password", Context.MODE_PRIVATE).getString(key, null));
    }

    /** The first start makes the database and shows the splash page, then the guide. */
    @Test
    public void firstStartShowsSplashThenGuide() {
        // On a first run StartActivity must route to the splash screen and leave the "Again.db"
        // database behind.
        launch(StartActivity.class);
        assertEquals("SplashActivity", opened(Screens.nextIntent()));
        assertTrue(app.getDatabasePath("Again.db").exists());
        // SplashActivity is launched on its own, because Robolectric only records the intent and
        // does not start the next screen.
        launch(SplashActivity.class);
        assertEquals("GuidePageActivity", opened(nextIntent()));
        // The fallback is true, so this passes only if the splash screen actually stored false for
        // is_first_enter.
        assertFalse(PrefUtils.getBoolean(app, "is_first_enter", true));
    }

    /** Later start: the AES-saved account of the last sign-in signs in again, with a new access token. */
    @Test
    public void laterStartSignsInWithSavedAccount() throws Exception {
        // Signs in through LoginActivity first, so the preferences hold an account, a password and
        // a token before the later start.
        Screens.phoneAccount("13900000011", "again123");
        Activity login = launch(LoginActivity.class);
        type(login, R.id.et_phonenumber, "13900000011");
        type(login, R.id.et_password, "again123");
        tap(login, R.id.rl_login);
        // Consumes the MainActivity intent from this sign-in, so the nextIntent after
        // StartActivity sees only the intent StartActivity starts.
        nextIntent();
        String first = saved("accessToken");
        // Clearing the first-start flag makes StartActivity take the returning-user path instead
        // of the splash page.
        PrefUtils.setBoolean(app, "is_first_enter", false);
        launch(StartActivity.class);
        assertEquals("MainActivity", opened(nextIntent()));
        assertEquals("again123", saved("password"));
        assertEquals(Accounts.account("13900000011").accessToken, saved("accessToken"));
        // The token after the later start differs from the first one, which shows a fresh sign-in
        // ran and the old token was not simply kept.
        assertFalse(first.equals(saved("accessToken")));
    }

    /** Account and password sign in, the login is stored, MainActivity opens. */
    @Test
    public void accountSignIn() throws Exception {
        Screens.phoneAccount("13900000021", "login123");
        Activity login = launch(LoginActivity.class);
        type(login, R.id.et_phonenumber, "13900000021");
        type(login, R.id.et_password, "login123");
        tap(login, R.id.rl_login);
        assertEquals("MainActivity", opened(nextIntent()));
        assertEquals("13900000021", saved("account"));
        // The local UserDB table "Profile" must hold, under "Id", the server's profile id as text,
        // for example "42" for profile 42.
        assertEquals(String.valueOf(Accounts.account("13900000021").profileId), new UserDB(app, "Profile").find("Id"));
    }

    /** A wrong password shows the sign-in error and opens nothing. */
    @Test
    public void wrongPasswordShowsError() throws Exception {
        Screens.phoneAccount("13900000022", "login123");
        Activity login = launch(LoginActivity.class);
        type(login, R.id.et_phonenumber, "13900000022");
        type(login, R.id.et_password, "wrong123");
        tap(login, R.id.rl_login);
        // The expected message is the app's own resource for a password mismatch, so the test
        // follows whatever text that resource holds.
        String error = app.getString(R.string.ERR_SIGNIN_NOT_MATCH_PASSWORD);
        // The toast appears only after the server's answer comes back, hence the wait rather than
        // an immediate check.
        waitUntil(() -> error.equals(ShadowToast.getTextOfLatestToast()));
        // A null next started activity means the failed sign-in opened no screen.
        assertEquals(null, shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    /** Country code picked, SMS code sent and typed, signed in. */
    @Test
    public void phoneCodeSignIn() throws Exception {
        Screens.phoneAccount("13900000031", "phone123");
        Activity phone = launch(LoginPhoneActivity.class);
        // tv_code opens the country picker; its intent is kept so the picker's result can be
        // delivered back to it.
        tap(phone, R.id.tv_code);
        Intent pick = nextIntent();
        Activity countries = Screens.next(pick);
        ListView list = countries.findViewById(R.id.country_lvcountry);
        // Taps every row whose name ends in "+86", which selects the country code 86 used by the
        // smsCode lookups below.
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (((CountryCodeBean) list.getAdapter().getItem(i)).getName().endsWith("+86")) Screens.tapRow(list, i);
        }
        // Robolectric does not pass results between activities, so the picker's result code and
        // intent are handed to the phone screen by hand.
        shadowOf(phone).receiveResult(pick, shadowOf(countries).getResultCode(), shadowOf(countries).getResultIntent());
        type(phone, R.id.et_phonenumber, "13900000031");
        tap(phone, R.id.tv_code_button);
        // The code is requested asynchronously; the test waits until the server holds a code for
        // country 86 and this number.
        waitUntil(() -> Accounts.smsCode("86", "13900000031") != null);
        type(phone, R.id.et_code, Accounts.smsCode("86", "13900000031"));
        tap(phone, R.id.rl_isRead);
        tap(phone, R.id.tv_login);
        assertEquals("MainActivity", opened(nextIntent()));
        // After a successful sign-in the server no longer returns a code for the number, so a code
        // is used up once it has signed in.
        assertEquals(null, Accounts.smsCode("86", "13900000031"));
    }

    /** The SMS code is not sent to a malformed number; the server's refusal is shown. */
    @Test
    public void badPhoneNumberGetsNoCode() {
        Activity phone = launch(LoginPhoneActivity.class);
        type(phone, R.id.et_phonenumber, "1234567");
        tap(phone, R.id.tv_code_button);
        // The expected toast is the server's refusal text for a malformed number, matched exactly
        // as the server sends it.
        waitUntil(() -> "手机号格式不正确".equals(ShadowToast.getTextOfLatestToast()));
        // The refusal also means the server stored no code for "1234567".
        assertEquals(null, Accounts.smsCode("86", "1234567"));
    }

    /** Sign-in stays unavailable while the code is empty or the agreement is not ticked. */
    @Test
    public void phoneSignInNeedsCodeAndAgreement() {
        Activity phone = launch(LoginPhoneActivity.class);
        type(phone, R.id.et_phonenumber, "13900000032");
        // The agreement is ticked while the code is still empty, so the first assertion isolates
        // the empty-code case.
        tap(phone, R.id.rl_isRead);
        assertFalse(phone.findViewById(R.id.tv_login).isClickable());
        type(phone, R.id.et_code, "1234");
        // Typing any code with the agreement already ticked makes the login button clickable.
        assertTrue(phone.findViewById(R.id.tv_login).isClickable());
    }

    /** A QQ sign-in of a new account registers it first, with the QQ nickname. */
    @Test
    public void qqSignInRegistersFirst() {
        Activity login = launch(LoginActivity.class);
        // The QQ button first shows a confirmation dialog; the test taps its sure button to go on.
        tap(login, R.id.qq);
        tap(Screens.dialogView(R.id.btn_sure_dialog));
        // next() without an argument starts whatever activity was requested last, here the first
        // registration step for a new account.
        Activity first = next();
        assertEquals("RegisterFirstActivity", first.getClass().getSimpleName());
        assertEquals("QQ_Stand-in", ((EditText) first.findViewById(R.id.et_nickname)).getText().toString());
        tap(first, R.id.rl_register_gender_next);
        assertEquals("MainActivity", opened(nextIntent()));
        Accounts.Account qq = Accounts.account("qq-stand-in-1");
        assertEquals("QQ", qq.type);
        assertEquals("QQ_Stand-in", Accounts.profileById(qq.profileId).get("NickName").getAsString());
    }

    /** WeChat answers the sign-in through the app's WXEntryActivity; the new account registers first. */
    @Test
    public void weixinSignInRegistersFirst() {
        Activity login = launch(LoginActivity.class);
        tap(login, R.id.weixin);
        // Tapping WeChat starts WXEntryActivity, which handles the answer and finishes itself
        // right away.
        assertTrue(next().isFinishing());
        tap(Screens.dialogView(R.id.btn_sure_dialog));
        Activity first = next();
        assertEquals("WeChat_Stand-in", ((EditText) first.findViewById(R.id.et_nickname)).getText().toString());
        tap(first, R.id.rl_register_gender_next);
        assertEquals("MainActivity", opened(nextIntent()));
        // The WeChat account is stored under ThirdParty.WX_UNIONID with type "Weixin".
        assertEquals("Weixin", Accounts.account(ThirdParty.WX_UNIONID).type);
    }

    /** Phone, SMS code and password, then nickname and gender: account and profile on the server. */
    @Test
    public void registration() {
        Activity register = launch(MobileRegisterActivity.class);
        type(register, R.id.et_phonenumber, "13900000051");
        tap(register, R.id.tv_code_button);
        // As in phone sign-in, the code only exists once the server has sent it, so the test waits
        // before reading it.
        waitUntil(() -> Accounts.smsCode("86", "13900000051") != null);
        type(register, R.id.et_code, Accounts.smsCode("86", "13900000051"));
        type(register, R.id.et_password, "newbie123");
        tap(register, R.id.rl_isRead);
        // The next button is tapped only after the code, password and agreement are all in place.
        tap(register, R.id.rl_register_gender_next);
        Activity first = next();
        SimpleDraweeView photo = first.findViewById(R.id.iv_register_headpic);
        assertTrue(photo.getHierarchy().hasPlaceholderImage() && Screens.scrolledIn(photo)
                && MainScreen.shows((View) photo.getParent(), first.getString(R.string.tv_choose_photo))); // the empty photo's placeholder and word
        type(first, R.id.et_nickname, "Newbie");
        tap(first, R.id.iv_woman);
        tap(first, R.id.rl_register_gender_next);
        assertEquals("MainActivity", opened(nextIntent()));
        Accounts.Account a = Accounts.account("13900000051");
        assertEquals("newbie123", a.password);
        assertEquals("Newbie", Accounts.profileById(a.profileId).get("NickName").getAsString());
        // Tapping iv_woman must store SexType 1 on the profile.
        assertEquals(1, Accounts.profileById(a.profileId).get("SexType").getAsInt());
    }

    /** The SMS code resets the password; the new one signs in, the old one no longer does. */
    @Test
    public void passwordReset() throws Exception {
        Screens.phoneAccount("13900000061", "old12345");
        Activity forget = launch(ForgetPasswordActivity.class);
        type(forget, R.id.et_phonenumber, "13900000061");
        tap(forget, R.id.tv_getVerificationCode);
        waitUntil(() -> Accounts.smsCode("86", "13900000061") != null);
        // Right after a code is sent, the get-code button stops being clickable.
        assertFalse(forget.findViewById(R.id.tv_getVerificationCode).isClickable());
        type(forget, R.id.et_code, Accounts.smsCode("86", "13900000061"));
        type(forget, R.id.et_password, "new12345");
        tap(forget, R.id.iv_finish);
        // iv_finish submits the reset; the screen finishing shows the reset went through.
        waitUntil(forget::isFinishing);
        // Err 0 for the new password, and Err 23 instead of 0 for the old one, shows the password
        // was replaced.
        assertEquals(0, signIn("13900000061", "new12345"));
        assertEquals(23, signIn("13900000061", "old12345"));
    }

    /** Each password eye keeps its own state: one shown on the forget-password page leaves the sign-in eye's first tap showing its password. */
    @Test
    public void passwordEyeOfEachScreen() {
        Activity login = launch(LoginActivity.class);
        type(login, R.id.et_password, "eyes1234");
        tap(login, R.id.tv_forget_password);
        Activity forget = next();
        // The eye on the forget-password screen is tapped once, which is the state the login
        // screen's eye must not pick up.
        tap(forget, R.id.iv_passwordvisible);
        forget.onBackPressed();
        // One tap of the login screen's own eye, after returning from the other screen.
        tap(login, R.id.iv_passwordvisible);
        EditText password = login.findViewById(R.id.et_password);
        // getTransformation returns the text as the field draws it; getting the plain "eyes1234"
        // back means the password is shown, not masked.
        assertEquals("eyes1234", String.valueOf(password.getTransformationMethod().getTransformation(password.getText(), password)));
    }

    /**
     * Signs in by calling /v2/Signin directly, with an empty AccessToken and no cookie array, and
     * returns the answer's "Err" field, which is 0 on success.
     */
    private static int signIn(String account, String password) throws Exception {
        return Screens.call("/v2/Signin", new JSONObject().put("account", account).put("password", password).put("AccessToken", ""), null).getInt("Err");
    }
}
