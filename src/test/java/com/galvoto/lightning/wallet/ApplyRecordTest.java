package com.galvoto.lightning.wallet;

import static com.galvoto.lightning.Screens.next;
import static com.galvoto.lightning.Screens.tap;
import static com.galvoto.lightning.Screens.type;
import static com.galvoto.lightning.Screens.waitUntil;
import static com.galvoto.lightning.wallet.Wallets.row;
import static com.galvoto.lightning.wallet.Wallets.shows;
import static com.galvoto.lightning.wallet.Wallets.signIn;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.galvoto.lightning.R;
import com.galvoto.lightning.Screens;
import com.galvoto.lightning.mychange.ui.coach.apply.CoachApplyRecordActivity;
import com.galvoto.lightning.mychange.ui.student.apply.StudentApplyRecordActivity;
import com.galvoto.lightning.mychange.ui.student.apply.StudentApplyRecordSearchActivity;
import com.galvoto.lightning.server.Accounts;
import com.galvoto.lightning.server.Coaching;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/** Application records of customized trainings: the coach side and the student side. */
@RunWith(RobolectricTestRunner.class)
public class ApplyRecordTest {

    /** A student of the signed-in trainer applies for a customized plan; returns the student's session. */
    static String[] studentApplies(int trainer, String phone, String body) throws Exception {
        // The trainer is certified before the student signs up with them and applies.
        Coaching.certify(trainer);
        String[] student = Wallets.other(phone);
        Screens.call("/v2/PersonalTrainer/Student/SignUp", new JSONObject().put("TargetId", trainer), student);
        // Asserting Err 0 here makes a refused application fail at setup, instead of showing up
        // later as a missing row on a screen.
        assertEquals(0, Screens.call("/v2/PersonalTrainer/Student/Customize",
                new JSONObject().put("TrainerId", trainer).put("Body", body).put("Type", 1), student).getInt("Err"));
        return student;
    }

    /** The student, signed in, signs up with a certified trainer and applies for customized plans. */
    static void appliesTo(String student, String trainerPhone, String... bodies) throws Exception {
        // Registers the trainer's account so that Accounts.account can return its profile id.
        Wallets.other(trainerPhone);
        int trainer = Accounts.account(trainerPhone).profileId;
        Coaching.certify(trainer);
        // Signs the student in on the screens. The endpoint sign-in below, with the same password,
        // fills mine so that the server calls after it run as the student.
        signIn(student);
        String[] mine = new String[1];
        Screens.call("/v2/Signin", new JSONObject().put("account", student).put("password", "pay12345"), mine);
        Screens.call("/v2/PersonalTrainer/Student/SignUp", new JSONObject().put("TargetId", trainer), mine);
        // Posts one Customize per body, in the given order, so lastId ends on the last body.
        for (String body : bodies) {
            Screens.call("/v2/PersonalTrainer/Student/Customize", new JSONObject().put("TrainerId", trainer).put("Body", body).put("Type", 1), mine);
        }
    }

    /** The waiting application shows on the coach's first tab; its form sets the price. */
    @Test
    public void coachSetsPrice() throws Exception {
        // signIn returns the signed-in user's profile id, which serves as the trainer id for the
        // application.
        int me = signIn("13900058001");
        studentApplies(me, "13900058011", "A plan for my back");
        Activity records = Screens.launch(CoachApplyRecordActivity.class);
        shows(records, "runner8011", "A plan for my back");
        // Tapping the waiting row opens the price form as the next activity.
        tap(row(records, "A plan for my back"));
        Activity form = next();
        type(form, R.id.priceInput, "50");
        type(form, R.id.desInput, "Four weeks, three days a week");
        tap(form, R.id.submit);
        // Submit asks for confirmation in a dialog, and only its positive button sends the price.
        tap(Screens.dialogView(R.id.tv_positive));
        // Waits until the stored State turns 1; the stored Cost then holds the typed 50.
        waitUntil(() -> Coaching.customize(lastId()).get("State").getAsInt() == 1);
        assertEquals(50, Coaching.customize(lastId()).get("Cost").getAsInt());
    }

    /** A price below ten bars is refused on the form; nothing is sent. */
    @Test
    public void priceBelowTenIsRefused() throws Exception {
        int me = signIn("13900058002");
        studentApplies(me, "13900058012", "A plan for my knees");
        Activity records = Screens.launch(CoachApplyRecordActivity.class);
        shows(records, "A plan for my knees");
        tap(row(records, "A plan for my knees"));
        Activity form = next();
        type(form, R.id.priceInput, "5");
        type(form, R.id.desInput, "Short");
        tap(form, R.id.submit);
        assertEquals(form.getString(R.string.price_no_less_than_10_energy_bar), ShadowToast.getTextOfLatestToast());
        assertEquals(0, Coaching.customize(lastId()).get("State").getAsInt());
        tap(form, R.id.back);
        assertTrue(form.isFinishing());
    }

    /**
     * The priced application shows on the student's first-payment page; paying goes through
     * the billing stand-in, which answers unpaid, so the application still waits for it.
     */
    @Test
    public void studentSeesPriceAndBillingAnswersUnpaid() throws Exception {
        appliesTo("13900059001", "13900059011", "A plan for my arms");
        // The coach's own session prices the application through the endpoint directly, skipping
        // the form.
        String[] coach = new String[1];
        Screens.call("/v2/Signin", new JSONObject().put("account", "13900059011").put("password", "pay12345"), coach);
        Screens.call("/v2/PersonalTrainer/Trainer/Customize/Price", new JSONObject().put("", lastId()).put("Cost", 40).put("Description", "Two weeks"), coach);
        assertEquals(1, Coaching.customize(lastId()).get("State").getAsInt());

        Activity records = Screens.launch(StudentApplyRecordActivity.class);
        String firstPay = records.getString(R.string.activity_student_apply_record_type_pay_first_wait);
        // The first-payment tab is picked by its label, and Screens.slid is run on the pager
        // before its rows are searched.
        tap(row(records, firstPay).findViewById(R.id.tab));
        Screens.slid(records.findViewById(R.id.viewPager));
        shows(records, "runner9011", "A plan for my arms");
        tap(row(records, "A plan for my arms"));
        Activity form = next();
        shows(form, "Two weeks");
        // Billing answers unpaid, so the form stays open, State stays 1 and no pay-finished toast
        // appears.
        tap(form, R.id.pay);
        assertFalse(form.isFinishing());
        assertEquals(1, Coaching.customize(lastId()).get("State").getAsInt());
        assertNotEquals(form.getString(R.string.pay_finish), ShadowToast.getTextOfLatestToast());
        tap(form, R.id.back);
        assertTrue(form.isFinishing());
    }

    /** Translate on the application's text (coach, first-payment form) reaches the server stand-in, which answers the text as its own translation. */
    @Test
    public void coachTranslatesApplication() throws Exception {
        int me = signIn("13900056511");
        studentApplies(me, "13900056512", "A plan for my hips");
        String[] coach = new String[1];
        Screens.call("/v2/Signin", new JSONObject().put("account", "13900056511").put("password", "pay12345"), coach);
        // Pricing the application moves it to the coach's first-payment tab, which is opened next.
        Screens.call("/v2/PersonalTrainer/Trainer/Customize/Price", new JSONObject().put("", lastId()).put("Cost", 40), coach);
        Activity records = Screens.launch(CoachApplyRecordActivity.class);
        tap(row(records, records.getString(R.string.activity_student_apply_record_type_pay_first_wait)).findViewById(R.id.tab));
        Screens.slid(records.findViewById(R.id.viewPager));
        shows(records, "A plan for my hips");
        tap(row(records, "A plan for my hips"));
        Activity form = next();
        tap(form, R.id.translateBody);
        waitUntil(() -> form.getString(R.string.original).equals(((TextView) form.findViewById(R.id.translateBody)).getText().toString()));
        shows(form, "A plan for my hips");
    }

    /** The student's search, after the screen is turned (made anew), shows only the applications its key finds. */
    @Test
    public void studentSearchAfterTurningShowsOnlyMatch() throws Exception {
        appliesTo("13900098001", "13900098011", "A plan for my neck", "A plan for my feet");

        Activity records = Screens.launch(StudentApplyRecordActivity.class);
        tap(records, R.id.search);
        ActivityController<StudentApplyRecordSearchActivity> search = Robolectric.buildActivity(StudentApplyRecordSearchActivity.class, Screens.nextIntent()).setup();
        waitUntil(() -> row(search.get(), "A plan for my neck") != null && row(search.get(), "A plan for my feet") != null);
        // recreate rebuilds the activity as a screen turn would. search.get() then returns the new
        // instance, so turned must be read only after this call.
        search.recreate();
        Activity turned = search.get();
        waitUntil(() -> row(turned, "A plan for my neck") != null && row(turned, "A plan for my feet") != null);
        type(turned, R.id.input, "neck");
        shadowOf(turned).setCurrentFocus(turned.findViewById(R.id.input)); // the typed field has the focus; Robolectric's activity tracks none
        ((EditText) turned.findViewById(R.id.input)).onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        // After searching for "neck", only the matching row may remain.
        waitUntil(() -> row(turned, "A plan for my neck") != null && row(turned, "A plan for my feet") == null);
    }

    /** The student's searches with a space or a comma come back in the history as typed, a repeated one once. */
    @Test
    public void studentSearchHistoryAsTyped() throws Exception {
        signIn("13900041001");
        Activity records = Screens.launch(StudentApplyRecordActivity.class);
        tap(records, R.id.search);
        Activity search = next();
        // "my back" is searched twice to check that a repeated key is kept only once in the
        // history.
        for (String key : new String[]{"my back", "hips,knees", "my back"}) {
            type(search, R.id.input, key);
            shadowOf(search).setCurrentFocus(search.findViewById(R.id.input));
            ((EditText) search.findViewById(R.id.input)).onEditorAction(EditorInfo.IME_ACTION_SEARCH);
            tap(search, R.id.cancel);
        }
        // The history holds each key exactly as typed, with its space or comma, with the repeat
        // dropped, in the order asserted.
        assertEquals(java.util.Arrays.asList("my back", "hips,knees"), Screens.texts(search.findViewById(R.id.tag)));
    }

    /** The id of the newest customize. */
    static int lastId() {
        // Scans ids 1 to 9999 and keeps the highest one that Coaching.customize finds. For
        // example, if customizes 1 and 2 exist it returns 2, and if none exist it returns 0.
        int id = 0;
        for (int i = 1; i < 10000; i++) {
            if (Coaching.customize(i) != null) id = i;
        }
        return id;
    }
}
