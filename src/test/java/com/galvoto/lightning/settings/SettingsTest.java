/*
 * Checks the rows of the settings screen. Each test signs in a fresh account through
 * `SignedIn.settings`, changes one setting through its screen and compares three things: the local
 * Profile table, the server's profile and what the settings screen shows. Server updates arrive
 * asynchronously, so the server side is polled with `waitUntil`. The language tests change the
 * application's shared configuration and set its locale back to English at the end. Other rows
 * covered are clearing the cache folder and signing out, which ends one server session and clears
 * the saved credentials.
 */
package com.galvoto.lightning.settings;

import static com.galvoto.lightning.Screens.launch;
import static com.galvoto.lightning.Screens.next;
import static com.galvoto.lightning.Screens.nextIntent;
import static com.galvoto.lightning.Screens.tap;
import static com.galvoto.lightning.Screens.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Environment;
import android.widget.TextView;

import com.galvoto.lightning.R;
import com.galvoto.lightning.Screens;
import com.galvoto.lightning.activity.EditProfileActivity;
import com.galvoto.lightning.activity.SettingActivity;
import com.galvoto.lightning.db.dao.UserDB;
import com.galvoto.lightning.server.Accounts;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Locale;

/** The settings screen and its rows, opened from the my tab. */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

    /**
     * The application context is used both to look up expected strings and to read shared
     * preferences.
     */
    private final Context app = RuntimeEnvironment.getApplication();

    private static ServerProfile server(String phone) {
        return new ServerProfile(Accounts.profileById(Accounts.account(phone).profileId));
    }

    /** The server's copy of a profile. */
    private static final class ServerProfile {
        /**
         * Holds the server's profile object itself, so later reads through it see the server's
         * changes.
         */
        final com.google.gson.JsonObject profile;

        ServerProfile(com.google.gson.JsonObject profile) {
            this.profile = profile;
        }

        /**
         * A missing key gives null rather than an exception, so a poll such as
         * `"3".equals(get(...))` just stays false until the field arrives.
         */
        String get(String key) {
            return profile.has(key) ? profile.get(key).getAsString() : null;
        }
    }

    private static String profile(String key) {
        return new UserDB(RuntimeEnvironment.getApplication(), "Profile").find(key);
    }

    /** A label's text as a user reads it: the column scrolled to it (as a finger does), whole in the window. */
    private static CharSequence shown(Activity screen, int id) {
        // Fails if the label cannot be scrolled fully into view, so a label hidden off screen is
        // never accepted by its text alone.
        TextView label = screen.findViewById(id);
        assertTrue(Screens.scrolledIn(label));
        return label.getText();
    }

    /** The fitness target (Objective 0–3) is saved locally and on the server, and the settings row shows it. */
    @Test
    public void fitnessTarget() throws Exception {
        Activity settings = SignedIn.settings("13900020001", "set12345");
        // A new account starts with the shaping goal.
        assertEquals(app.getString(R.string.activity_fitnessgoal_shaping), shown(settings, R.id.tv_fitnessgoal));
        tap(settings, R.id.rl_fitness_target);
        Activity target = next();
        // The fourth option is stored as Objective "3", since the options count from 0.
        tap(target, R.id.rl_four);
        tap(target, R.id.rl_finish);
        assertTrue(target.isFinishing());
        // The local value is already written when the target screen finishes, while the server's
        // copy is awaited below.
        assertEquals("3", profile("Objective"));
        waitUntil(() -> "3".equals(server("13900020001").get("Objective")));
        // A freshly launched settings screen must show the new goal, read back from the stored
        // profile.
        Activity again = launch(SettingActivity.class);
        assertEquals(app.getString(R.string.activity_fitnessgoal_enhance_heart_lung), shown(again, R.id.tv_fitnessgoal));
    }

    /** Privacy and push switches reach the server, and the local profile follows its answer. */
    @Test
    public void privacyAndPushSwitches() throws Exception {
        Activity settings = SignedIn.settings("13900020002", "set12345");
        tap(settings, R.id.rl_privacy_settings);
        Activity privacy = next();
        tap(privacy, R.id.tb_phone);
        // The local profile is updated only from the server's answer. Once the local value is "1",
        // the server already holds it and is checked without waiting.
        waitUntil(() -> "1".equals(profile("SearchPhone")));
        assertEquals("1", server("13900020002").get("SearchPhone"));
        // Each switch screen is opened from the same first settings screen.
        tap(settings, R.id.rl_push_setting);
        Activity push = next();
        tap(push, R.id.tb_night);
        waitUntil(() -> "1".equals(profile("NotiNight")));
        assertEquals("1", server("13900020002").get("NotiNight"));
        tap(settings, R.id.rl_training_reminder);
        Activity reminder = next();
        tap(reminder, R.id.tb_training);
        waitUntil(() -> "1".equals(profile("NotiTraining")));
        assertEquals("1", server("13900020002").get("NotiTraining"));
    }

    /** A language picked applies to the app's resources and screens, locally and on the server. */
    @Test
    public void languageApplies() throws Exception {
        Activity settings = SignedIn.settings("13900020003", "set12345");
        tap(settings, R.id.rl_language_setting);
        Activity language = next();
        tap(language, R.id.rl_chinese);
        assertTrue(language.isFinishing());
        assertEquals("zh", profile("LanguageCode"));
        // Picking Chinese changes the locale of the application's own configuration, not just a
        // screen's.
        assertEquals("zh", app.getResources().getConfiguration().locale.getLanguage());
        waitUntil(() -> "zh".equals(server("13900020003").get("LanguageCode")));
        Activity edit = launch(EditProfileActivity.class);
        // A screen opened after the change formats the birth month in Chinese.
        assertEquals("1990年3月", ((TextView) edit.findViewById(R.id.tv_date)).getText().toString());
        // Puts the shared configuration back to English because this test changed it.
        app.getResources().getConfiguration().locale = Locale.ENGLISH;
    }

    /** Traditional Chinese picked is the code kept on the device and on the server alike. */
    @Test
    public void traditionalChineseOnServer() throws Exception {
        Activity settings = SignedIn.settings("13900087003", "set12345");
        tap(settings, R.id.rl_language_setting);
        Activity language = next();
        tap(language, R.id.rl_traditional);
        assertEquals("zh-Hant", profile("LanguageCode"));
        // Waits only until the server's code has left "en" and then asserts the exact value, so a
        // wrong code fails instead of timing out.
        waitUntil(() -> !"en".equals(server("13900087003").get("LanguageCode")));
        assertEquals("zh-Hant", server("13900087003").get("LanguageCode"));
        app.getResources().getConfiguration().locale = Locale.ENGLISH;
    }

    /** The cache size label counts the cache folders; clearing one empties it. */
    @Test
    public void clearCache() throws Exception {
        // Storage is marked mounted so the external storage directory can hold the cache folder.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        File social = new File(Environment.getExternalStorageDirectory(), "Again/Social");
        social.mkdirs();
        try (FileOutputStream out = new FileOutputStream(new File(social, "picture.jpg"))) {
            // 3 × 1024 bytes is 3 KiB, which both size labels show as "3.00K".
            out.write(new byte[3 * 1024]);
        }
        Activity settings = SignedIn.settings("13900020004", "set12345");
        assertEquals("3.00K", ((TextView) settings.findViewById(R.id.tv_cachesize)).getText().toString());
        tap(settings, R.id.rl_clear_cache);
        Activity clear = next();
        assertEquals("3.00K", ((TextView) clear.findViewById(R.id.tv_comment_size)).getText().toString());
        tap(clear, R.id.rl_comment);
        tap(((AlertDialog) Screens.dialog()).getButton(AlertDialog.BUTTON_POSITIVE));
        // After confirming, the label reads "0K" and the folder holds no files.
        assertEquals("0K", ((TextView) clear.findViewById(R.id.tv_comment_size)).getText().toString());
        assertEquals(0, social.list().length);
    }

    /** Signing out ends the session, clears the saved credentials and opens the sign-in screen. */
    @Test
    public void signOut() throws Exception {
        Activity settings = SignedIn.settings("13900020005", "set12345");
        int profileId = Accounts.account("13900020005").profileId;
        // Open sessions are counted before signing out, so the end check expects exactly one
        // fewer.
        int open = Accounts.sessions(profileId);
        tap(settings, R.id.rl_exit_login);
        tap(((AlertDialog) Screens.dialog()).getButton(AlertDialog.BUTTON_POSITIVE));
        Intent login = nextIntent();
        assertEquals("LoginActivity", login.getComponent().getShortClassName().replaceAll(".*\\.", ""));
        SharedPreferences saved = app.getSharedPreferences("password", Context.MODE_PRIVATE);
        // After sign-out the saved account holds the text "null".
        assertEquals("null", saved.getString("account", ""));
        // The default "x" makes sure the empty string was really written, not just read back for a
        // missing key.
        assertEquals("", saved.getString("accessToken", "x"));
        assertTrue(settings.isFinishing());
        assertEquals(open - 1, Accounts.sessions(profileId));
    }
}
