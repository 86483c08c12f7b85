package com.galvoto.lightning.coach;

import static com.galvoto.lightning.Screens.launch;
import static com.galvoto.lightning.Screens.next;
import static com.galvoto.lightning.Screens.tap;
import static com.galvoto.lightning.Screens.texts;
import static com.galvoto.lightning.Screens.waitUntil;
import static com.galvoto.lightning.coach.CoachingTest.id;
import static com.galvoto.lightning.coach.CoachingTest.lastCustomize;
import static com.galvoto.lightning.coach.CoachingTest.signIn;
import static com.galvoto.lightning.coach.CoachingTest.trainerAndStudent;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.galvoto.lightning.R;
import com.galvoto.lightning.Screens;
import com.galvoto.lightning.activity.personaltraining.BalancePaymentPlanDetailActivity;
import com.galvoto.lightning.activity.personaltraining.FailureAppealActivity;
import com.galvoto.lightning.activity.personaltraining.MyPersonalTrainingActivity;
import com.galvoto.lightning.activity.personaltraining.PersonTrainingRemindActivity;
import com.galvoto.lightning.activity.personaltraining.RemindStudentsActivity;
import com.galvoto.lightning.bean.ResCustomize;
import com.galvoto.lightning.mychange.pay.PaymentFlow;
import com.galvoto.lightning.server.Coaching;
import com.google.gson.Gson;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PaymentRemindTest {

    /**
     * Runs after each test so the paid flag that studentPaysTheBalance sets to true never leaks
     * into later tests.
     */
    @After
    public void unpaid() {
        PaymentFlow.setPaidForTest(false);
    }

    /**
     * Returns the one-element array handed to Screens.call as the session; listed sends its first
     * element as the Cookie header.
     */
    static String[] signedIn(String phone) throws Exception {
        String[] cookie = new String[1];
        Screens.call("/v2/Signin", new JSONObject().put("account", phone).put("password", "secret1"), cookie);
        return cookie;
    }

    /**
     * Fails unless Err is 0, then returns Result's Id when Result is an object. For example,
     * {"Err":0,"Result":{"Id":7}} gives 7, while a null or non-object Result gives 0.
     */
    static int ok(JSONObject answer) throws Exception {
        assertEquals(answer.toString(), 0, answer.getInt("Err"));
        return answer.isNull("Result") ? 0 : answer.get("Result") instanceof JSONObject ? answer.getJSONObject("Result").optInt("Id") : 0;
    }

    /**
     * Wraps one id in the list form some endpoints take; ids(7) gives {"ids":[7]}.
     */
    static JSONObject ids(int c) throws Exception {
        return new JSONObject().put("ids", new JSONArray().put(c));
    }

    /**
     * A customize of the student's with the trainer, paid up to the deposit and, with a title,
     * customized (a training, Type 0, or a plan, Type 1): it waits for the balance.
     */
    static int customize(String[] student, String[] trainer, int trainerId, int type, String body, String title) throws Exception {
        // The student's request has no id in its answer, so lastCustomize looks up the newest one
        // for the trainer.
        ok(Screens.call("/v2/PersonalTrainer/Student/Customize", new JSONObject().put("Body", body).put("TrainerId", trainerId).put("Type", type), student));
        int c = lastCustomize(trainerId);
        ok(Screens.call("/v2/PersonalTrainer/Trainer/Customize/Price", new JSONObject().put("Cost", 500).put("", c), trainer));
        Coaching.markPaid(c);
        ok(Screens.call("/v2/PersonalTrainer/Student/Customize/Deposit", ids(c), student));
        // Without a title the customize stops after the deposit. The tests expect such a record at
        // State 2, as other is at the end of expiredDepositIsTakenBackOnce.
        if (title == null) return c;
        // A training group's id sits under Result.Group, so ok cannot read it; a plan's id is
        // Result.Id, which ok returns.
        int content = type == 0
                ? Screens.call("/v2/Training/Group/Create", new JSONObject().put("Title", title).put("Level", 1).put("IsShow", 1)
                .put("Count", 1).put("TrainingTime", 80).put("Items", "[]"), trainer).getJSONObject("Result").getJSONObject("Group").getInt("Id")
                : ok(Screens.call("/v2/Training/Plan/Create", new JSONObject().put("Title", title).put("Items", "[]"), trainer));
        ok(Screens.call("/v2/PersonalTrainer/Trainer/Customize/Content", new JSONObject().put("Id", c).put("ContentId", content), trainer));
        return c;
    }

    /**
     * Reads State from the server's own record, not from any screen.
     */
    static int state(int c) {
        return Coaching.customize(c).get("State").getAsInt();
    }

    /** Taps the tab of a MyTableBar that shows the label. */
    static void tab(Activity screen, int label) {
        // Taps the parent of every TextView whose text equals the label, so each match is tapped.
        for (TextView t : Screens.views(screen, TextView.class)) {
            if (t.getText().toString().equals(screen.getString(label))) tap((android.view.View) t.getParent());
        }
    }

    /** The viewer's customizes in the state as the server lists them to the app (as trainer or student). */
    static ResCustomize listed(String[] cookie, boolean asTrainer, int state, int id) throws Exception {
        // Issues a plain GET with the session cookie instead of Screens.call, so the row is parsed
        // exactly as the app's list would receive it. Only the first page (Offset=0) is searched.
        java.net.HttpURLConnection get = (java.net.HttpURLConnection) new java.net.URL(com.galvoto.lightning.server.StandInServer.shared().base()
                + "v2/PersonalTrainer/" + (asTrainer ? "Trainer" : "Student") + "/Customize?State=" + state + "&Offset=0").openConnection();
        get.setRequestProperty("Cookie", cookie[0]);
        String body = new String(get.getInputStream().readAllBytes(), java.nio.charset.StandardCharsets.UTF_8);
        for (ResCustomize c : new Gson().fromJson(new JSONObject(body).getJSONArray("Result").toString(), ResCustomize[].class)) {
            if (c.Id == id) return c;
        }
        // A customize absent from that first page fails the test rather than returning null.
        throw new AssertionError("not listed: " + id);
    }

    /** The student opens the customized plan, appeals it, and pays the balance: unpaid first, then paid. */
    @Test
    public void studentPaysTheBalance() throws Exception {
        String[] student = trainerAndStudent("13900005111", "13900005112");
        int trainer = id("13900005111");
        // The customize ends with a plan attached, which is why the next line expects State 3.
        int c = customize(student, signedIn("13900005111"), trainer, 1, "Strength for climbing", "Climber plan");
        assertEquals(3, state(c));

        signIn("13900005112");
        Activity mine = launch(MyPersonalTrainingActivity.class);
        RecyclerView trainers = mine.findViewById(R.id.rv_my_personal_training);
        // Waits for both rows and the coach's name, since the list fills in after the screen
        // opens.
        waitUntil(() -> trainers.getChildCount() > 0 && texts(mine).contains("coach5111"));
        tap(trainers.getChildAt(0).findViewById(R.id.tv_check_custom));
        Activity check = next();
        tab(check, R.string.tv_plan);
        waitUntil(() -> texts(check).contains("Climber plan"));
        RecyclerView plans = null;
        // Keeps the last shown RecyclerView, the plan tab's list once that tab is picked.
        for (RecyclerView rv : Screens.views(check, RecyclerView.class)) if (rv.isShown()) plans = rv;
        tap(plans.getChildAt(0));
        Activity detail = next();
        // Waits for the balance figure as well, because the detail loads its prices after the
        // title.
        waitUntil(() -> texts(detail).contains("Climber plan") && "400".equals(((TextView) detail.findViewById(R.id.tv_balance_payment)).getText().toString()));
        assertEquals("500", ((TextView) detail.findViewById(R.id.tv_prepaid)).getText().toString());
        for (int price : new int[]{R.id.tv_prepaid, R.id.tv_balance_payment}) { // the prices lie in the window, scrolled in as a user does
            assertTrue(Screens.scrolledIn(detail.findViewById(price)));
        }

        tap(detail, R.id.tv_appeal);
        Activity appeal = next();
        assertTrue(texts(appeal).contains("Strength for climbing"));

        // With the paid flag still false, a tap on the state button leaves State at 3 and the
        // screen open.
        tap(detail, R.id.tv_state);
        assertEquals(3, state(c));
        assertFalse(detail.isFinishing());
        // Once the flag is set and the record is marked paid, the same tap moves State to 5 and
        // finishes the screen.
        PaymentFlow.setPaidForTest(true);
        Coaching.markPaid(c);
        tap(detail, R.id.tv_state);
        waitUntil(() -> state(c) == 5);
        waitUntil(detail::isFinishing);
    }

    /** Past the due date the customize expires; the student takes the deposit back once. */
    @Test
    public void expiredDepositIsTakenBackOnce() throws Exception {
        String[] student = trainerAndStudent("13900005121", "13900005122");
        String[] trainer = signedIn("13900005121");
        int trainerId = id("13900005121");
        int c = customize(student, trainer, trainerId, 1, "A plan for the marathon", null);
        // A second deposit-only customize checks that taking one deposit back leaves the other at
        // State 2.
        int other = customize(student, trainer, trainerId, 1, "Another plan", null);
        // Before the expiry is set, the retrieve call answers with a non-zero Err of 5.
        assertEquals(5, Screens.call("/v2/PersonalTrainer/Student/Customize/Retrieve", new JSONObject().put("Id", c), student).getInt("Err"));
        // Writes an expiry in the past straight into the server record.
        Coaching.customize(c).addProperty("Expire", "2000-01-01T00:00:00");

        signIn("13900005122");
        ResCustomize row = new Gson().fromJson(Coaching.customize(c), ResCustomize.class);
        // Opens the failure screen directly with a row built from the server record, not by
        // navigating to it.
        Activity failure = Screens.next(new Intent(RuntimeEnvironment.getApplication(), FailureAppealActivity.class)
                .putExtra("ResCustomize", row).putExtra("state", 1001).putExtra("fail_state", 1004));
        assertTrue(texts(failure).contains("A plan for the marathon"));
        tap(failure, R.id.tv_take_back_deposit);
        // Taking the deposit back sets FailType to 2 and State to 4, and the button then shows
        // has_take_back.
        waitUntil(() -> Coaching.customize(c).get("FailType").getAsInt() == 2);
        assertEquals(4, state(c));
        waitUntil(() -> ((TextView) failure.findViewById(R.id.tv_take_back_deposit)).getText().toString()
                .equals(failure.getString(R.string.has_take_back)));

        // After the take-back, the trainer's retrieve, the student's retrieve on the trainer path,
        // and the student's balance all answer with non-zero Err values.
        assertEquals(5, Screens.call("/v2/PersonalTrainer/Trainer/Customize/Retrieve", new JSONObject().put("", c), trainer).getInt("Err"));
        assertEquals(4, Screens.call("/v2/PersonalTrainer/Trainer/Customize/Retrieve", new JSONObject().put("", c), student).getInt("Err"));
        assertEquals(5, Screens.call("/v2/PersonalTrainer/Student/Customize/Balance", ids(c), student).getInt("Err"));
        assertEquals(2, state(other));
    }

    /** The coach reminds the student of the balance; the student sees it; the coach sees the students' plans by weekday. */
    @Test
    public void remindersReachTheStudent() throws Exception {
        String[] student = trainerAndStudent("13900005311", "13900005312");
        String[] trainer = signedIn("13900005311");
        int trainerId = id("13900005311");
        int c = customize(student, trainer, trainerId, 1, "Core please", "Core for runners");
        // The done customize has its balance paid, so it is no longer waiting for payment when the
        // reminder is sent.
        int done = customize(student, trainer, trainerId, 1, "Plan please", "Twelve week base");
        Coaching.markPaid(done);
        ok(Screens.call("/v2/PersonalTrainer/Student/Customize/Balance", ids(done), student));

        signIn("13900005311");
        // Takes the row from the trainer's State 3 list, so PlanId and the other fields match what
        // the app gets.
        ResCustomize row = listed(trainer, true, 3, c);
        Activity detail = Screens.next(new Intent(RuntimeEnvironment.getApplication(), BalancePaymentPlanDetailActivity.class)
                .putExtra("planId", row.PlanId).putExtra("ResCustomize", row).putExtra("state", 1000).putExtra("payState", 1002));
        // The state button turns clickable only after the detail has loaded.
        waitUntil(() -> detail.findViewById(R.id.tv_state).isShown() && detail.findViewById(R.id.tv_state).isClickable());
        tap(detail, R.id.tv_state);
        // The tap marks the record Reminded and then hides the button.
        waitUntil(() -> Coaching.customize(c).has("Reminded"));
        waitUntil(() -> !detail.findViewById(R.id.tv_state).isShown());
        // Further PostNotice calls, for c and for the already paid done, both answer Err 5.
        assertEquals(5, Screens.call("/v2/PersonalTrainer/Customize/PostNotice", ids(c), trainer).getInt("Err"));
        assertEquals(5, Screens.call("/v2/PersonalTrainer/Customize/PostNotice", ids(done), trainer).getInt("Err"));

        // The coach's students screen lists the paid plan by title along with the student's name.
        Activity students = launch(RemindStudentsActivity.class);
        waitUntil(() -> texts(students).contains("Twelve week base"));
        assertTrue(texts(students).contains("pupil5312"));

        // Signed in as the student, the reminders tab shows the reminded customize's title and the
        // coach's name.
        signIn("13900005312");
        Activity reminders = launch(PersonTrainingRemindActivity.class);
        tab(reminders, R.string.activity_information_person_training_remind_navigation2);
        waitUntil(() -> texts(reminders).contains("Core for runners"));
        assertTrue(texts(reminders).contains("coach5311"));
    }
}
