/*
 * Robolectric tests that follow step data end to end: fake accelerometer events go through the
 * app's step service into its local store, a launch uploads stored days to the test server, and
 * the step, ranking, calendar and share screens read them back. Each test signs in its own phone
 * number. The shared fields give every test the application, a store presenter over it and today's
 * date key in that presenter's format. Helpers find text views by id outside recycler lists, and
 * open screens by tapping, then taking the next activity started through Screens.
 */
package com.galvoto.lightning.step;

import static com.galvoto.lightning.Screens.next;
import static com.galvoto.lightning.Screens.tap;
import static com.galvoto.lightning.Screens.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.galvoto.lightning.R;
import com.galvoto.lightning.Screens;
import com.galvoto.lightning.activity.MainActivity;
import com.galvoto.lightning.activity.step.presenter.DbPresenter;
import com.galvoto.lightning.activity.step.service.AppStepService;
import com.galvoto.lightning.main.MainScreen;
import com.galvoto.lightning.server.Accounts;
import com.galvoto.lightning.server.Steps;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowSensorManager;

import java.util.Date;

/** Step counting and the step screens and upload. */
@RunWith(RobolectricTestRunner.class)
public class StepTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private final DbPresenter db = new DbPresenter(app);
    /**
     * Formatted by the presenter's own date format, so it matches the keys that saveSteps writes
     * and getDateItem reads.
     */
    private final String today = db.dateFormatYyMmDd(new Date());

    /**
     * The server-side profile id of the account with this phone, used as a follow target and for
     * the server's step lookup.
     */
    private static int profileId(String phone) {
        return Accounts.account(phone).profileId;
    }

    /**
     * Reads the text without scrolling, unlike shown; when no such view exists outside lists, view
     * returns null and this throws NullPointerException.
     */
    private static String text(Activity screen, int id) {
        return view(screen.getWindow().getDecorView(), id).getText().toString();
    }

    /** The text of the screen's view with the id, brought into the window as a user scrolls to read it. */
    private static String shown(Activity screen, int id) {
        return MainScreen.seen(view(screen.getWindow().getDecorView(), id)).getText().toString();
    }

    /** The screen's view with the id, outside its lists (whose cells reuse the ids). */
    private static TextView view(View root, int id) {
        if (root.getId() == id) return (TextView) root;
        // Only RecyclerView subtrees are skipped, so ListView children are still searched; the
        // search is depth-first and returns the first match in child order.
        if (!(root instanceof ViewGroup) || root instanceof RecyclerView) return null;
        for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
            TextView found = view(((ViewGroup) root).getChildAt(i), id);
            if (found != null) return found;
        }
        return null;
    }

    /** The step screen, opened from the motion tab. */
    private static Activity stepScreen(Activity main) {
        tap(main, R.id.step);
        // The tap only starts the screen; next hands back the activity it started.
        return next();
    }

    /** The calendar, opened from the step screen. */
    private static Activity calendar(Activity step) {
        tap(step, R.id.ll_calendar);
        return next();
    }

    /** Accelerometer peaks become steps, stored five at a time; the step screen shows today's. */
    @Test
    public void accelerometerStepsStoredInBatches() throws Exception {
        Activity main = MainScreen.signIn("13900001701");
        // The fake accelerometer is registered before the service is created, so the service can
        // find it when it asks for sensors.
        SensorManager sensors = (SensorManager) app.getSystemService(Context.SENSOR_SERVICE);
        ShadowSensorManager shadow = shadowOf(sensors);
        Sensor accelerometer = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
        shadow.addSensor(accelerometer);
        Robolectric.buildService(AppStepService.class).create();
        // The listener registration is awaited rather than assumed to be done as soon as create
        // returns.
        waitUntil(() -> !shadow.getListeners().isEmpty());
        db.OpenDb();
        // Twelve trough-peak pairs on z (8, then 12) are sent, 260 ms of real time apart; the wait
        // below expects 10 in the store, two whole batches of five.
        for (int i = 0; i < 12; i++) {
            Thread.sleep(260);
            shadow.sendSensorEventToListeners(SensorEventBuilder.newBuilder(accelerometer, new float[]{0, 0, 8}).build());
            shadow.sendSensorEventToListeners(SensorEventBuilder.newBuilder(accelerometer, new float[]{0, 0, 12}).build());
        }
        shadow.sendSensorEventToListeners(SensorEventBuilder.newBuilder(accelerometer, new float[]{0, 0, 8}).build());
        // Both the stored day and the main screen's stepTv must reach 10, since each updates
        // asynchronously.
        waitUntil(() -> db.getDateItem(today).step == 10 && "10".equals(text(main, R.id.stepTv)));

        Activity step = stepScreen(main);
        assertEquals("10", shown(step, R.id.step));
        assertEquals("0.0", shown(step, R.id.distance));
        assertEquals("0", shown(step, R.id.calorie));
        // The step screen's list is expected to hold seven items.
        assertEquals(7, ((RecyclerView) step.findViewById(R.id.recyclerView)).getAdapter().getItemCount());
    }

    /** The next start uploads the stored days; the ranking counts the profile and those it follows. */
    @Test
    public void uploadAndRanking() throws Exception {
        // Creates two accounts without signing them in; each then uploads one day for today
        // through the server API with its own session.
        MainScreen.phoneAccountOnly("13900001711");
        MainScreen.phoneAccountOnly("13900001712");
        String[] friend = MainScreen.session("13900001711");
        Screens.call("/Training/UploadSteps", new JSONObject().put("steps", new JSONArray()
                .put(new JSONObject().put("Date", today).put("Distance", 3.0).put("Steps", 5000))), friend);
        String[] stranger = MainScreen.session("13900001712");
        Screens.call("/Training/UploadSteps", new JSONObject().put("steps", new JSONArray()
                .put(new JSONObject().put("Date", today).put("Distance", 5.4).put("Steps", 9000))), stranger);

        MainScreen.signIn("13900001713");
        // The signed-in user follows only the first account, so the second stays a stranger.
        Screens.call("/Follow/Add", new JSONObject().put("TargetId", profileId("13900001711")), MainScreen.session("13900001713"));
        db.OpenDb();
        // The stored row for today that the next launch uploads; the server is then expected to
        // hold 3456 steps and a distance of 2.1.
        db.saveSteps(today, 3456, 180, 70);
        Activity main = Screens.launch(MainActivity.class);
        // The upload after launch is asynchronous, so the test polls the server until today's
        // record for this profile exists.
        waitUntil(() -> Steps.day(profileId("13900001713"), today) != null);
        assertEquals(3456, Steps.day(profileId("13900001713"), today).get("Steps").getAsInt());
        assertEquals(2.1, Steps.day(profileId("13900001713"), today).get("Distance").getAsDouble(), 0.001);

        Activity step = stepScreen(main);
        tap(step, R.id.rl_ranking);
        Activity rank = next();
        ListView list = rank.findViewById(R.id.lv_ranking);
        // The adapter is filled after a server answer, so the test waits until it holds three rows
        // before reading them.
        waitUntil(() -> list.getAdapter() != null && list.getAdapter().getCount() == 3);
        // findViewById returns the first matching view in the list's child order; that view is
        // expected to read rank 2 with 3456 steps, below the followed profile's 5000.
        assertEquals("2", MainScreen.seen((TextView) list.findViewById(R.id.tv_ranking_number)).getText().toString());
        assertEquals("3456", MainScreen.seen((TextView) list.findViewById(R.id.cftv_kilometre)).getText().toString());
    }

    /** The calendar opens on the month's stored days with today's record, which it shares; its month steps read Last month and Next month. */
    @Test
    public void calendarAndShare() throws Exception {
        Activity main = MainScreen.signIn("13900001721");
        db.OpenDb();
        db.saveSteps(today, 3456, 180, 70);
        Activity step = stepScreen(main);
        Activity calendar = calendar(step);
        // The calendar shows the stored record: 3456 steps, distance 2.1 and calorie 120.
        assertEquals("3456", shown(calendar, R.id.step));
        assertEquals("2.1", shown(calendar, R.id.distance));
        assertEquals("120", shown(calendar, R.id.calorie));
        assertTrue(MainScreen.shows(calendar, "3k"));
        assertTrue(MainScreen.shows(calendar, calendar.getString(R.string.label_iv_last_month)));
        assertTrue(MainScreen.shows(calendar, calendar.getString(R.string.label_iv_next_month)));
        tap(calendar, R.id.rl_data_share);
        Activity share = next();
        assertTrue(MainScreen.shows(share, "3456"));
        // The share page shows today's key with slashes in place of its dashes.
        assertTrue(MainScreen.shows(share, today.replace("-", "/")));
    }

    /** A day without steps shows only the hint, no record. */
    @Test
    public void dayWithoutStepsShowsHint() throws Exception {
        Activity main = MainScreen.signIn("13900001731");
        Activity step = stepScreen(main);
        Activity calendar = calendar(step);
        // Without saveSteps for this account, the calendar shows the hint and hides the record
        // view.
        assertEquals(View.VISIBLE, calendar.findViewById(R.id.hint).getVisibility());
        assertEquals(View.GONE, calendar.findViewById(R.id.record).getVisibility());
    }
}
