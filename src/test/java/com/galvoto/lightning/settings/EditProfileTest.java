/*
 * Tests the profile editor end to end: each test signs a user in, opens the editor, changes fields
 * through its views and checks the saved result against the server's profile and the local Profile
 * table. The helpers `server` and `profile` read those two copies. `editor` builds the whole
 * sign-in path through the real sign-in screen, and `drag` moves a picker wheel with raw touch
 * events. Saving is asynchronous, so `editAndSave` and `signatureKeyboardAction` poll until the
 * editor finishes before they read either copy.
 */
package com.galvoto.lightning.settings;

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
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import com.galvoto.lightning.R;
import com.galvoto.lightning.Screens;
import com.galvoto.lightning.activity.LoginActivity;
import com.galvoto.lightning.db.dao.UserDB;
import com.galvoto.lightning.http.JsonObjectRequestWithSession;
import com.galvoto.lightning.server.Accounts;
import com.galvoto.lightning.server.StandInServer;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.UUID;

/** EditProfileActivity: the profile saved on the server stand-in and in the Profile table. */
@RunWith(RobolectricTestRunner.class)
public class EditProfileTest {

    /**
     * Looks the phone's account up on the server side and returns the profile stored under that
     * account's profile id.
     */
    private static JsonObject server(String phone) {
        return Accounts.profileById(Accounts.account(phone).profileId);
    }

    /**
     * Reads one field of the locally kept profile through a new `UserDB` on the Profile table.
     */
    private static String profile(String key) {
        return new UserDB(RuntimeEnvironment.getApplication(), "Profile").find(key);
    }

    /** Registers the phone account with the sign-up's profile alone, signs in through the sign-in screen and opens the profile from the settings. */
    private static Activity editor(String phone) throws Exception {
        StandInServer.shared();
        // Registers the account with the same password the sign-in form is typed with below, so
        // the two must change together.
        Screens.phoneAccount(phone, "edit1234");
        Activity login = Screens.launch(LoginActivity.class);
        type(login, R.id.et_phonenumber, phone);
        type(login, R.id.et_password, "edit1234");
        // Signing in opens the main screen, and `next()` picks it up. The settings screen and then
        // the profile editor are each taken the same way in turn.
        tap(login, R.id.rl_login);
        Activity main = next();
        tap(main, R.id.ll_my);
        tap(main, R.id.iv_setting);
        tap(next(), R.id.rl_personal_data);
        return next();
    }

    /** Drags a picker wheel up by the given number of rows, as a finger does. */
    private static void drag(View wheel, int rows) {
        // One row is 36 dp converted to pixels. At density 1 a drag of 5 rows moves the finger
        // from y 500 to y 320, which is 180 px.
        float row = 36 * wheel.getResources().getDisplayMetrics().density;
        long t = SystemClock.uptimeMillis();
        // Down, move and up are spaced one second apart on the same x. The finger moves only
        // vertically, so the wheel reads a slow drag rather than a fling.
        wheel.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 50, 500, 0));
        wheel.dispatchTouchEvent(MotionEvent.obtain(t, t + 1000, MotionEvent.ACTION_MOVE, 50, 500 - rows * row, 0));
        wheel.dispatchTouchEvent(MotionEvent.obtain(t, t + 2000, MotionEvent.ACTION_UP, 50, 500 - rows * row, 0));
        // Runs the main looper's pending work so the wheel settles on its new row before the
        // caller reads it.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Avatar, nickname and height changed and saved. */
    @Test
    public void editAndSave() throws Exception {
        Activity settings = SignedIn.settings("13900032001", "edit1234");
        tap(settings, R.id.rl_personal_data);
        Activity edit = next();
        // The editor first shows the height and place the account was signed up with.
        assertTrue(Screens.texts(edit).contains("175cm"));
        assertTrue(Screens.texts(edit).contains("China Beijing"));

        tap(edit, R.id.rl_modify_avatar);
        Intent picker = nextIntent();
        File dir = RuntimeEnvironment.getApplication().getCacheDir();
        Bitmap picture = Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888);
        picture.eraseColor(Color.RED);
        try (FileOutputStream out = new FileOutputStream(new File(dir, "me.png"))) {
            picture.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        String uuid = UUID.randomUUID().toString();
        // Hands the editor a picker result that names the PNG written just above and a fresh uuid.
        // The uuid later becomes the tail of the saved photo URL.
        shadowOf(edit).receiveResult(picker, 4, new Intent().putExtra("path", dir + "/").putExtra("name", "me.png").putExtra("uuid", uuid));

        type(edit, R.id.tv_nickname, "Runner_2");
        tap(edit, R.id.rl_height);
        AlertDialog dialog = (AlertDialog) Screens.dialog();
        drag(dialog.findViewById(R.id.wheel_view_wv), 5);
        tap(dialog.getButton(AlertDialog.BUTTON_POSITIVE));
        // Five rows up moves the height from 175 to 180. The screen shows it with " cm", while
        // both stored copies below keep the bare number.
        assertEquals("180 cm", ((TextView) edit.findViewById(R.id.tv_editheight)).getText().toString());

        String photo = JsonObjectRequestWithSession.serverUrl + uuid;
        // Save is tapped again on every poll until the editor finishes, so the check does not
        // depend on any single tap being accepted.
        waitUntil(() -> {
            tap(edit, R.id.tv_save);
            return edit.isFinishing();
        });
        JsonObject p = server("13900032001");
        assertEquals("Runner_2", p.get("NickName").getAsString());
        assertEquals("180", p.get("Height").getAsString());
        assertEquals(photo, p.get("PhotoUrl").getAsString());
        assertEquals("Runner_2", profile("NickName"));
        assertEquals("180", profile("Height"));
        assertEquals(photo, profile("PhotoUrl"));
    }

    /** A user whose registration found no place (no city, country or its code): the screen opens and shows the place as not added. */
    @Test
    public void noRegistrationPlace() throws Exception {
        Activity edit = editor("13900032003");
        // With no place on record, the location label falls back to the "not added" string instead
        // of the editor failing to open.
        assertEquals(edit.getString(R.string.activity_editdata_noadd), ((TextView) edit.findViewById(R.id.tv_location)).getText().toString());
    }

    /** The keyboard's action key on the signature (no key event with it) leaves the screen working; the signature is saved. */
    @Test
    public void signatureKeyboardAction() throws Exception {
        Activity settings = SignedIn.settings("13900087002", "edit1234");
        tap(settings, R.id.rl_personal_data);
        Activity edit = next();
        type(edit, R.id.tv_autograph, "Morning runs");
        ((TextView) edit.findViewById(R.id.tv_autograph)).onEditorAction(EditorInfo.IME_ACTION_DONE);
        // The keyboard action is sent with no key event, and the screen must still save
        // afterwards.
        waitUntil(() -> {
            tap(edit, R.id.tv_save);
            return edit.isFinishing();
        });
        assertEquals("Morning runs", server("13900087002").get("Comment").getAsString());
    }

    /** A nickname with characters it may not hold is refused on the screen and never sent. */
    @Test
    public void badNicknameRefused() throws Exception {
        Activity settings = SignedIn.settings("13900032002", "edit1234");
        tap(settings, R.id.rl_personal_data);
        Activity edit = next();
        // The space makes the nickname invalid. Saving shows the refusal toast and leaves the
        // editor open.
        type(edit, R.id.tv_nickname, "run ner");
        tap(edit, R.id.tv_save);
        assertEquals(edit.getString(R.string.activity_editdata_nickname_wrong), ShadowToast.getTextOfLatestToast());
        assertFalse(edit.isFinishing());
        // Both copies still hold the nickname the account started with, which shows nothing was
        // sent or stored.
        assertEquals("runner2002", server("13900032002").get("NickName").getAsString());
        assertEquals("runner2002", profile("NickName"));
    }
}
