/*
 * Tests the personal-training screens: a student's trainer list and review, paging of recommended
 * trainers, applications for customized training, payment and evaluation rules, and the side
 * questionnaire. The static helpers create accounts and trainer and student pairs through direct
 * Screens.call requests, which fill a one-element cookie array with the session. A user then signs
 * in through LoginActivity; ChatTest reuses the same helpers. Server state is read back through
 * Coaching and Accounts. After each test PaymentFlow's test payment flag goes back to false, so a
 * test that sets it to true leaves no paid state behind.
 */
package com.galvoto.lightning.coach;

import static com.galvoto.lightning.Screens.launch;
import static com.galvoto.lightning.Screens.next;
import static com.galvoto.lightning.Screens.nextIntent;
import static com.galvoto.lightning.Screens.tap;
import static com.galvoto.lightning.Screens.texts;
import static com.galvoto.lightning.Screens.type;
import static com.galvoto.lightning.Screens.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.galvoto.lightning.R;
import com.galvoto.lightning.Rows;
import com.galvoto.lightning.Screens;
import com.galvoto.lightning.activity.LoginActivity;
import com.galvoto.lightning.activity.personaltraining.CourseCustomizationActivity;
import com.galvoto.lightning.activity.personaltraining.MyPersonalTrainingActivity;
import com.galvoto.lightning.activity.personaltraining.RecommendedPersonalTrainingActivity;
import com.galvoto.lightning.activity.personaltraining.SideQuestionnaireActivity;
import com.galvoto.lightning.mychange.pay.PaymentFlow;
import com.galvoto.lightning.people.PagesTest;
import com.galvoto.lightning.server.Accounts;
import com.galvoto.lightning.server.Coaching;
import com.galvoto.lightning.server.StandInServer;
import com.google.gson.JsonObject;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class CoachingTest {

    @After
    public void unpaid() {
        PaymentFlow.setPaidForTest(false);
    }

    /** A phone account with a profile; returns its session cookie. */
    static String[] account(String phone, String nick) throws Exception {
        // Calls StandInServer.shared() itself, so helpers used without a @Before, as ChatTest
        // does, still reach the server.
        StandInServer.shared();
        // Every account gets the password "secret1", which signIn types on the sign-in screen.
        Screens.phoneAccount(phone, "secret1");
        String[] cookie = new String[1];
        Screens.call("/v2/Signin", new JSONObject().put("account", phone).put("password", "secret1"), cookie);
        // Sets the profile's nickname, height 175 and weight 65 with the session from the sign-in
        // above.
        Screens.call("/Profile", new JSONObject().put("NickName", nick).put("Height", 175).put("Weight", 65), cookie);
        return cookie;
    }

    static int id(String phone) {
        // The profile id the server gave to the phone's account.
        return Accounts.account(phone).profileId;
    }

    /** A certified trainer and a student of theirs; returns the student's cookie. */
    static String[] trainerAndStudent(String trainer, String student) throws Exception {
        // The nickname is "coach" plus the digits from index 7 on, for example "13900004811" gives
        // "coach4811"; tests look for these names on screen.
        account(trainer, "coach" + trainer.substring(7));
        // The trainer is certified before the student signs up to them.
        Coaching.certify(id(trainer));
        String[] s = account(student, "pupil" + student.substring(7));
        // Signing up sends the trainer's profile id under the empty key with the student's cookie,
        // and it must answer Err 0.
        assertEquals(0, Screens.call("/v2/PersonalTrainer/Student/SignUp", new JSONObject().put("", id(trainer)), s).getInt("Err"));
        return s;
    }

    /** Signs in through the sign-in screen as a user does. */
    static void signIn(String phone) {
        Activity login = launch(LoginActivity.class);
        type(login, R.id.et_phonenumber, phone);
        type(login, R.id.et_password, "secret1");
        tap(login, R.id.rl_login);
        // Consumes the intent the sign-in started, so a later nextIntent in the test sees only
        // newer intents.
        nextIntent();
    }

    /**
     * Walks the view tree depth first and collects v and every descendant that is an instance of
     * kind, parents before their children.
     */
    static List<View> all(View v, Class<?> kind) {
        List<View> out = new ArrayList<>();
        if (kind.isInstance(v)) out.add(v);
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) out.addAll(all(((ViewGroup) v).getChildAt(i), kind));
        }
        return out;
    }

    /** A finger on the right of the bar's nth star, once the bar lies whole in the window. */
    static void touchStar(Activity screen, RatingBar bar, int star) {
        assertTrue("stars not in the window", Screens.scrolledIn(bar));
        int[] at = new int[2];
        bar.getLocationInWindow(at);
        // Splits the width inside the paddings into numStars equal parts and puts the finger 80%
        // of the way across star n. For example, with no padding, a width of 500 and 5 stars, star
        // 4 gives x = left + 500 × 3.8 / 5 = left + 380, inside the fourth star's span of 300 to
        // 400.
        float x = at[0] + bar.getPaddingLeft() + (bar.getWidth() - bar.getPaddingLeft() - bar.getPaddingRight()) * (star - 0.2f) / bar.getNumStars();
        float y = at[1] + bar.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        // Down and up at the same point, 50 ms apart, go through the decor view, so the window's
        // own hit testing routes the touch as it would a real finger.
        screen.getWindow().getDecorView().dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        screen.getWindow().getDecorView().dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
        // Runs the work the touch posted on the main looper before the caller reads anything.
        shadowOf(Looper.getMainLooper()).idle();
    }

    static void confirm() {
        // Taps tv_second of the dialog currently shown, the button these flows confirm with.
        tap(Screens.dialogView(R.id.tv_second));
    }

    /** The student sees their trainer (and the recommended one) and scores the trainer. */
    @Test
    public void studentSeesTrainerAndReviewsThem() throws Exception {
        trainerAndStudent("13900004811", "13900004812");
        signIn("13900004812");
        Activity mine = launch(MyPersonalTrainingActivity.class);
        RecyclerView list = mine.findViewById(R.id.rv_my_personal_training);
        waitUntil(() -> list.getChildAt(0) != null && texts(list.getChildAt(0)).contains("coach4811"));
        tap(list.getChildAt(0).findViewById(R.id.tv_review));
        Activity review = next();
        waitUntil(() -> texts(review).contains("coach4811"));
        RecyclerView scores = review.findViewById(R.id.rv_review_coach);
        int touched = 0;
        for (int i = 0; i < scores.getAdapter().getItemCount() && touched < 4; i++) { // the review's four scores: the rows of stars down the list
            final int row = i;
            scores.scrollToPosition(row);
            // After scrolling, the row's view holder exists only once it is bound, so the test
            // waits for it.
            waitUntil(() -> scores.findViewHolderForAdapterPosition(row) != null);
            List<View> stars = all(scores.findViewHolderForAdapterPosition(row).itemView, RatingBar.class);
            // Rows without a RatingBar are skipped and do not count toward the four touched.
            if (stars.isEmpty()) continue;
            touchStar(review, (RatingBar) stars.get(0), 4);
            touched++;
        }
        tap(review, R.id.tv_sure);
        confirm();
        waitUntil(() -> Coaching.evaluationsOf(id("13900004811")).size() == 1);
        // Four stars on every score must give a TotalScore of 4.0.
        assertEquals(4.0, Coaching.evaluationsOf(id("13900004811")).get(0).get("TotalScore").getAsDouble(), 0.01);
        waitUntil(review::isFinishing);
    }

    /** The recommended trainers show 20 at first; pulled up at the list's end, the older ones follow them. */
    @Test
    public void recommendedTrainersLoadMore() throws Exception {
        account("13900084000", "viewer4000");
        // Twenty-one certified trainers, one more than the first page holds; phone 13900084000 + i
        // gives nicknames "coach84001" to "coach84021".
        for (int i = 1; i <= 21; i++) {
            String phone = String.valueOf(13900084000L + i);
            account(phone, "coach" + phone.substring(6));
            Coaching.certify(id(phone));
        }
        signIn("13900084000");
        Activity recommended = launch(RecommendedPersonalTrainingActivity.class);
        RecyclerView list = recommended.findViewById(R.id.rv_recommended);
        // The last trainer created, coach84021, shows on the first page.
        waitUntil(() -> texts(list).contains("coach84021"));
        assertEquals(20, list.getAdapter().getItemCount());
        // Drags up at most 30 times, stopping once the list can no longer scroll down.
        for (int i = 0; i < 30 && list.canScrollVertically(1); i++) PagesTest.dragUp(recommended, list);
        PagesTest.dragUp(recommended, list); // at the list's end: the pull that loads more
        waitUntil(() -> list.getAdapter().getItemCount() > 20);
        // coach84001, the first trainer created, only appears after the extra page has loaded.
        for (int i = 0; i < 10 && !texts(list).contains("coach84001"); i++) PagesTest.dragUp(recommended, list);
        assertTrue(texts(list).contains("coach84001"));
    }

    /** The student applies for a customized training; it reaches the trainer's screens. */
    @Test
    public void applicationReachesTheTrainer() throws Exception {
        trainerAndStudent("13900004821", "13900004822");
        signIn("13900004822");
        Activity mine = launch(MyPersonalTrainingActivity.class);
        RecyclerView list = mine.findViewById(R.id.rv_my_personal_training);
        waitUntil(() -> list.getChildAt(0) != null && texts(list.getChildAt(0)).contains("coach4821"));
        tap(list.getChildAt(0).findViewById(R.id.tv_apply));
        // The apply button opens a dialog whose ll_items rows are the choices; the first row leads
        // to the application screen.
        ViewGroup rows = Screens.dialogView(R.id.ll_items);
        tap(rows.getChildAt(0));
        Activity apply = next();
        waitUntil(() -> texts(apply).contains("coach4821"));
        type(apply, R.id.edt_appeal, "Three sessions a week for my back");
        tap(apply, R.id.tv_next);
        confirm();
        waitUntil(() -> apply.isFinishing());
        // The trainer's newest customize record must carry the typed appeal and the trainer's id.
        JsonObject c = Coaching.customize(lastCustomize(id("13900004821")));
        assertEquals("Three sessions a week for my back", c.get("Body").getAsString());
        assertEquals(id("13900004821"), c.get("TrainerId").getAsInt());

        signIn("13900004821");
        Activity course = launch(CourseCustomizationActivity.class);
        waitUntil(() -> texts(course).contains("pupil4822"));
    }

    /** A student whose display id has twelve digits, as in the course screen's documented sample, shows among the trainer's students. */
    @Test
    public void studentWithTwelveDigitDisplayId() throws Exception {
        trainerAndStudent("13900064011", "13900064012");
        // 100000400013 is larger than the int maximum of 2147483647, so the display id is stored
        // as a long.
        Accounts.profileById(id("13900064012")).addProperty("DisplayId", 100000400013L);
        try {
            signIn("13900064011");
            Activity course = launch(CourseCustomizationActivity.class);
            waitUntil(() -> texts(course).contains("pupil4012"));
        } finally {
            Accounts.profileById(id("13900064012")).addProperty("DisplayId", 100000 + id("13900064012")); // as the server gives them, for the other tests' lists
        }
    }

    /** Rules: an empty application is not sent; only students apply and evaluate once; payments follow the states and the store answers unpaid. */
    @Test
    public void applicationAndPaymentRules() throws Exception {
        String[] student = trainerAndStudent("13900004831", "13900004832");
        String[] trainer = new String[1];
        Screens.call("/v2/Signin", new JSONObject().put("account", "13900004831").put("password", "secret1"), trainer);
        signIn("13900004832");
        // Opens the application screen directly, passing the trainer's id as text under the empty
        // key.
        Activity apply = Screens.next(new android.content.Intent(org.robolectric.RuntimeEnvironment.getApplication(),
                com.galvoto.lightning.activity.personaltraining.ApplyCustomTrainActivity.class).putExtra("", String.valueOf(id("13900004831"))));
        int before = lastCustomize(id("13900004831"));
        // Waits until the trainer's name has loaded and no dialog is open, so a dialog after
        // tapping next can only come from that tap.
        waitUntil(() -> texts(apply).contains("coach4831") && Screens.dialog() == null);
        // With the appeal left empty, next opens no dialog and adds no customize record.
        tap(apply, R.id.tv_next);
        assertEquals(null, Screens.dialog());
        assertEquals(before, lastCustomize(id("13900004831")));

        String[] stranger = account("13900004833", "stranger4833");
        JSONObject body = new JSONObject().put("Body", "plan please").put("TrainerId", id("13900004831")).put("Type", 0);
        // A user who is not the trainer's student gets Err 5, and the real student gets Err 0.
        assertEquals(5, Screens.call("/v2/PersonalTrainer/Student/Customize", body, stranger).getInt("Err"));
        assertEquals(0, Screens.call("/v2/PersonalTrainer/Student/Customize", body, student).getInt("Err"));
        int c = lastCustomize(id("13900004831"));
        JSONObject ids = new JSONObject().put("ids", new JSONArray().put(c));
        // Asking for the deposit before the trainer has set a price gets Err 5.
        assertEquals(5, Screens.call("/v2/PersonalTrainer/Student/Customize/Deposit", ids, student).getInt("Err"));
        assertEquals(0, Screens.call("/v2/PersonalTrainer/Trainer/Customize/Price", new JSONObject().put("Cost", 500).put("", c), trainer).getInt("Err"));
        // A cost of 500 set by the trainer gives a deposit of 100 on the customize record.
        assertEquals(100, Coaching.customize(c).get("Deposit").getAsInt());

        com.galvoto.lightning.bean.ResCustomize paid = new com.galvoto.lightning.bean.ResCustomize();
        paid.Id = c;
        List<com.galvoto.lightning.bean.ResCustomize> list = new ArrayList<>();
        list.add(paid);
        // With the test payment flag false, starting the payment moves the customize record to
        // State 1 and does not finish it.
        new PaymentFlow.PayRequestBuilder().setPayLeft(false).setCustomizes(list).setActivity(apply).setCallback(null).start();
        assertEquals(1, Coaching.customize(c).get("State").getAsInt());
        // Setting the flag and marking the record paid on the server lets the next payment run
        // through to onPaySuccess.
        PaymentFlow.setPaidForTest(true);
        Coaching.markPaid(c);
        // A one-element array lets the anonymous callback report success back to the test thread.
        final boolean[] done = new boolean[1];
        new PaymentFlow.PayRequestBuilder().setPayLeft(false).setCustomizes(list).setActivity(apply).setCallback(new PaymentFlow.PayCallback() {
            public void onPayStart() {
            }

            public void onPaySuccess(List<com.galvoto.lightning.bean.ResCustomize> customizes) {
                done[0] = true;
            }
        }).start();
        waitUntil(() -> done[0]);
        // After a successful payment the record's State is 2.
        assertEquals(2, Coaching.customize(c).get("State").getAsInt());

        JSONObject review = new JSONObject().put("TrainerId", id("13900004831")).put("TotalScore", 5);
        assertEquals(5, Screens.call("/v2/PersonalTrainer/Evaluation", review, stranger).getInt("Err"));
        assertEquals(0, Screens.call("/v2/PersonalTrainer/Evaluation", review, student).getInt("Err"));
        // A second evaluation by the same student gets Err 5, so each student evaluates a trainer
        // once.
        assertEquals(5, Screens.call("/v2/PersonalTrainer/Evaluation", review, student).getInt("Err"));
        // The stranger's failed requests did not make them the trainer's student.
        assertFalse(Coaching.isStudent(id("13900004831"), id("13900004833")));
    }

    /** The side questionnaire shows the BMI of the typed height and weight; Send, then Save, keeps the physical report and the body data, and the screen closes saved. */
    @Test
    public void sideQuestionnaireSends() throws Exception {
        account("13900007101", "quest7101");
        signIn("13900007101");
        Activity quest = Screens.next(new Intent(RuntimeEnvironment.getApplication(), SideQuestionnaireActivity.class).putExtra("code", 200)); // as the chat opens it
        RecyclerView rows = quest.findViewById(R.id.rv_side_questionnaire);
        // Values by row index; index 2 is the BMI row, which is computed, so it is null and
        // skipped.
        String[] values = {"180", "81", null, "95", "80", "98", "30", "55"};
        for (int i = 0; i < values.length; i++) {
            if (values[i] == null) continue;
            rows.scrollToPosition(i);
            waitUntil(() -> true);
            EditText field = rows.findViewHolderForAdapterPosition(i).itemView.findViewById(R.id.et_value);
            field.requestFocus();
            field.setText(values[i]);
            Screens.scrolledIn(field); // a frame, in which the field brings its cursor into view, before the user scrolls on
            // With only the height typed, the BMI row shows "--".
            if (i == 0) assertEquals("--", value(rows, 2));
        }
        // A weight of 81 at a height of 180 gives 81 / 1.8² = 81 / 3.24 = 25.0.
        assertEquals("25.0", value(rows, 2));
        // Both goal buttons open a picker with the same rv_eating list; picking rows 0 and 1 is
        // what the report later stores as "[0,1]".
        for (int goal : new int[]{R.id.tv_short_term_goals, R.id.tv_eating_preferences}) {
            tap(quest, goal);
            Intent pick = shadowOf(quest).getNextStartedActivityForResult().intent;
            Activity choices = Screens.next(pick);
            RecyclerView list = choices.findViewById(R.id.rv_eating);
            tap(list.getChildAt(0));
            tap(list.getChildAt(1));
            tap(choices, R.id.tv_sure);
            shadowOf(quest).receiveResult(pick, shadowOf(choices).getResultCode(), shadowOf(choices).getResultIntent());
        }
        Screens.type(quest, R.id.edt_frequency, "3");
        RecyclerView photos = quest.findViewById(R.id.rv_image);
        // Each of three photo slots takes two results. The first answers the picker with a file
        // Uri and RESULT_OK. The second, with code 2, carries the file's directory with a trailing
        // slash and its name.
        for (int slot = 0; slot < 3; slot++) {
            File photo = new File(Rows.photo("body" + slot + ".jpg", 30, 40, Color.GRAY));
            tap(photos.findViewHolderForAdapterPosition(slot).itemView.findViewById(R.id.iv_image));
            tap(((ViewGroup) Screens.dialogView(R.id.ll_items)).getChildAt(1));
            shadowOf(quest).receiveResult(shadowOf(quest).getNextStartedActivityForResult().intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
            shadowOf(quest).receiveResult(shadowOf(quest).getNextStartedActivityForResult().intent, 2,
                    new Intent().putExtra("path", photo.getParent() + "/").putExtra("name", photo.getName()));
        }
        tap(quest, R.id.tv_ture);
        // Send opens a dialog whose tv_first button must read "Save".
        TextView save = Screens.dialogView(R.id.tv_first);
        assertEquals("Save", save.getText().toString());
        tap(save);
        // The physical report only appears on the server after the save goes through, hence the
        // wait.
        waitUntil(() -> Coaching.physicalReport(id("13900007101")) != null);
        JsonObject report = Coaching.physicalReport(id("13900007101"));
        assertEquals(30, report.get("Arm").getAsDouble(), 0.01);
        assertEquals(55, report.get("Thigh").getAsDouble(), 0.01);
        assertEquals("[0,1]", report.get("RecentProject").getAsString());
        assertEquals("[0,1]", report.get("DietPreference").getAsString());
        assertEquals("3", report.get("FitnessFrequency").getAsString());
        // All three photos must be listed in BodyImages.
        assertEquals(3, new JSONArray(report.get("BodyImages").getAsString()).length());
        waitUntil(quest::isFinishing);
        assertEquals(quest.getString(R.string.save_success), ShadowToast.getTextOfLatestToast());
    }

    /** The value a questionnaire row shows. */
    static String value(RecyclerView rows, int row) {
        // Scrolls the row into view first, because only a bound view holder can be read.
        rows.scrollToPosition(row);
        waitUntil(() -> true);
        return ((EditText) rows.findViewHolderForAdapterPosition(row).itemView.findViewById(R.id.et_value)).getText().toString();
    }

    /** The trainer's newest customize id, 0 with none. */
    static int lastCustomize(int trainer) {
        // Checks customize ids 1 to 999 and keeps the highest one whose TrainerId matches, so an
        // id of 1000 or more is never returned.
        int last = 0;
        for (int i = 1; i < 1000; i++) {
            if (Coaching.customize(i) != null && Coaching.customize(i).get("TrainerId").getAsInt() == trainer) last = i;
        }
        return last;
    }
}
