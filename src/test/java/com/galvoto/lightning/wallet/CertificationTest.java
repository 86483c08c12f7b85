package com.galvoto.lightning.wallet;

import static com.galvoto.lightning.Screens.next;
import static com.galvoto.lightning.Screens.tap;
import static com.galvoto.lightning.Screens.type;
import static com.galvoto.lightning.wallet.Wallets.row;
import static com.galvoto.lightning.wallet.Wallets.shows;
import static com.galvoto.lightning.wallet.Wallets.signIn;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import androidx.recyclerview.widget.RecyclerView;

import com.galvoto.lightning.R;
import com.galvoto.lightning.Screens;
import com.galvoto.lightning.http.HttpConfig;
import com.galvoto.lightning.mychange.ui.auth.AuthActivity;
import com.galvoto.lightning.mychange.ui.auth.AuthNameActivity;
import com.galvoto.lightning.mychange.ui.auth.AuthStateActivity;
import com.galvoto.lightning.server.Accounts;
import com.galvoto.lightning.server.Certification;
import com.galvoto.lightning.server.Sport;
import com.google.gson.JsonObject;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;

/**
 * Certification: the real-name application from the certification list, its review and
 * refusal, and the form's checks. The list reads each certification's state from a table the
 * code hides (AuthActivity), so it offers every one as "apply"; the passed real-name
 * certification shows on the talent application's conditions, which also need a post.
 */
@RunWith(RobolectricTestRunner.class)
public class CertificationTest {

    /** Real name with both ID card pictures from the gallery, under review, then passed. */
    @Test
    public void realNameReviewedThenPassed() throws Exception {
        int me = signIn("13900057001");
        Activity list = Screens.launch(AuthActivity.class);
        tap(row(list, list.getString(R.string.activity_apply_auth)));
        Activity form = next();
        type(form, R.id.nameInput, "Li Lei");
        type(form, R.id.cardNumberInput, "110101199001011234");
        tap(form, R.id.cardTypeSelect);
        tap(popup().getContentView().findViewById(R.id.tv_picker_confirm));
        tap(form, R.id.inputStart);
        tap(popup().getContentView().findViewById(R.id.tv_picker_confirm));
        tap(form, R.id.inputEnd);
        tap(popup().getContentView().findViewById(R.id.tv_picker_long_time));
        byte[] front = pick(form, R.id.idCardUp, "front");
        pick(form, R.id.idCardDown, "back");
        tap(form, R.id.submit);

        Activity state = next();
        shows(state, state.getString(R.string.auth_state_review));
        JsonObject sent = Certification.application(Certification.NAME, me);
        assertEquals(1, sent.get("State").getAsInt());
        assertEquals("Li Lei", sent.get("Name").getAsString());
        assertEquals("", sent.get("ValidityEnd").getAsString());
        assertArrayEquals(front, Sport.file(sent.get("IdentificationFront").getAsString().substring(HttpConfig.FILE_URL_PREFIX.length())));

        Certification.review(Certification.NAME, me, true, "");
        Activity again = Screens.launch(AuthActivity.class);
        tap(row(again, again.getString(R.string.activity_auth_name_tip1)));
        Activity talent = next();
        shows(talent, talent.getString(R.string.activity_auth_apply_condition_name));
        assertTrue(row(talent, talent.getString(R.string.activity_auth_apply_condition_name)).findViewById(R.id.iv_check).isSelected());
        assertFalse("no post yet: the talent application stays closed", applyButton(talent).isEnabled());
    }

    /** Refused with a reason: the list's form comes back filled with the refused application and sends it again. */
    @Test
    public void refusedComesBackFilled() throws Exception {
        int me = signIn("13900057003");
        realNameSent("13900057003", "Wang Fang", "110101199303031234");
        Certification.review(Certification.NAME, me, false, "The number does not match the card");
        assertEquals("The number does not match the card", Certification.application(Certification.NAME, me).get("Notes").getAsString());
        assertEquals(2, Accounts.profileById(me).get(Certification.NAME).getAsInt());

        Activity list = Screens.launch(AuthActivity.class);
        tap(row(list, list.getString(R.string.activity_apply_auth)));
        Activity form = next();
        shows(form, "Wang Fang", "110101199303031234", form.getString(R.string.long_time));
        type(form, R.id.cardNumberInput, "110101199303035678");
        tap(form, R.id.submit);
        shows(next(), form.getString(R.string.auth_state_review));
        JsonObject sent = Certification.application(Certification.NAME, me);
        assertEquals(1, sent.get("State").getAsInt());
        assertEquals("110101199303035678", sent.get("Identification").getAsString());
        assertEquals(HttpConfig.FILE_URL_PREFIX + "f", sent.get("IdentificationFront").getAsString());
    }

    /** Refused: the state screen, opened as the trainer and star forms open it for the real name, shows the reviewer's reason. */
    @Test
    public void refusedShowsReason() throws Exception {
        int me = signIn("13900057005");
        realNameSent("13900057005", "Sun Li", "110101199505051234");
        Certification.review(Certification.NAME, me, false, "The picture is not clear");
        Activity state = next(new Intent(RuntimeEnvironment.getApplication(), AuthStateActivity.class).putExtra("authState", 2).putExtra("authType", "nameAuth"));
        shows(state, state.getString(R.string.auth_state_fail) + "\nThe picture is not clear");
    }

    /** Talent: real name passed and a post, so every condition is met; the application goes under review. */
    @Test
    public void talentApplied() throws Exception {
        int me = signIn("13900057004");
        String[] mine = realNameSent("13900057004", "Zhao Min", "110101199404041234");
        Certification.review(Certification.NAME, me, true, "");
        Screens.call("/Post", new JSONObject().put("Comment", "First ride of the year"), mine);

        Activity list = Screens.launch(AuthActivity.class);
        tap(row(list, list.getString(R.string.activity_auth_name_tip1)));
        Activity talent = next();
        shows(talent, talent.getString(R.string.activity_auth_apply_condition_name));
        tap(applyButton(talent));
        View ok = Screens.dialogView(R.id.tv_ok);
        assertEquals(1, Certification.application(Certification.TALENT, me).get("State").getAsInt());
        assertEquals(3, Accounts.profileById(me).get(Certification.TALENT).getAsInt());
        tap(ok);
        assertTrue(talent.isFinishing());
    }

    /** The real-name form stays closed until every field is there: a name and number alone send nothing. */
    @Test
    public void realNameNeedsEveryField() throws Exception {
        int me = signIn("13900057002");
        Activity form = Screens.launch(AuthNameActivity.class);
        type(form, R.id.nameInput, "Han Mei");
        type(form, R.id.cardNumberInput, "110101199202021234");
        assertFalse(form.findViewById(R.id.submit).isEnabled());
        assertNull(Certification.application(Certification.NAME, me));
    }

    /** The user's real-name application with two uploaded pictures, sent as the form sends it; returns the user's session. */
    private static String[] realNameSent(String phone, String name, String number) throws Exception {
        String[] mine = new String[1];
        Screens.call("/v2/Signin", new JSONObject().put("account", phone).put("password", "pay12345"), mine);
        Screens.call("/v2/Profile/Auth", new JSONObject().put("Name", name).put("IdentificationType", 1).put("Identification", number)
                .put("IdentificationFront", HttpConfig.FILE_URL_PREFIX + "f").put("IdentificationBack", HttpConfig.FILE_URL_PREFIX + "b")
                .put("ValidityStart", "2015-01-01").put("ValidityEnd", ""), mine);
        return mine;
    }

    /** The talent application's apply button, below its conditions and privileges. */
    private static View applyButton(Activity talent) {
        RecyclerView rows = talent.findViewById(R.id.recycleView);
        int last = rows.getAdapter().getItemCount() - 1;
        rows.scrollToPosition(last);
        shadowOf(Looper.getMainLooper()).idle();
        return rows.findViewHolderForAdapterPosition(last).itemView.findViewById(R.id.tv_apply);
    }

    /** The picker popup on top. */
    private static PopupWindow popup() {
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }

    /** Taps a picture slot, chooses the gallery and hands back a picture file; returns its bytes. */
    private static byte[] pick(Activity form, int slot, String name) throws Exception {
        File file = new File(RuntimeEnvironment.getApplication().getFilesDir(), name + ".jpg");
        byte[] bytes = ("picture " + name).getBytes();
        Files.write(file.toPath(), bytes);
        tap(form, slot);
        tap(((ViewGroup) Screens.dialogView(R.id.ll_items)).getChildAt(1));
        Intent gallery = shadowOf(form).getNextStartedActivityForResult().intent;
        // the same start, also listed for the application: taken off so that next() waits for the form's next screen
        shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_PICK, gallery.getAction());
        shadowOf(form).receiveResult(gallery, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
        return bytes;
    }
}
