package com.galvoto.lightning.sport;

import static com.galvoto.lightning.Screens.next;
import static com.galvoto.lightning.Screens.nextIntent;
import static com.galvoto.lightning.Screens.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;
import android.view.View;
import android.widget.TextView;

import com.galvoto.lightning.R;
import com.galvoto.lightning.Screens;
import com.galvoto.lightning.db.dao.UserDB;
import com.galvoto.lightning.main.MainScreen;
import com.galvoto.lightning.server.StandInServer;
import com.galvoto.lightning.utils.SharedPreferencesUtils;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** Sport settings and the rules the recording rests on. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = GpsPhone.class)
public class SportRulesTest {

    /**
     * The application context; its LocationManager below is the one whose shadow turns the GPS
     * provider on or off.
     */
    private final Context app = RuntimeEnvironment.getApplication();
    private final LocationManager lm = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);

    @Before
    public void server() throws Exception {
        StandInServer.shared();
    }

    /**
     * Signs in the given phone, taps Start on the main screen's run page and returns the activity
     * that tap opened.
     */
    private Activity runScreen(String phone) throws Exception {
        OutdoorRunTest.signedIn(phone);
        tap(MainScreen.runPage().findViewById(R.id.tv_start));
        return next();
    }

    /** The run's settings lead to the broadcast frequency; the choice is kept and shown. */
    @Test
    public void broadcastFrequencyIsSet() throws Exception {
        Activity run = runScreen("13900001611");
        tap(run, R.id.iv_set);
        Activity settings = next();
        tap(settings, R.id.rl_frequency);
        Activity frequency = next();
        tap(frequency, R.id.rl_five);
        // PlayFrequency falls back to 1 when it is absent, so reading 5 proves the tap stored it.
        assertEquals(5, SharedPreferencesUtils.getParam(app, "PlayFrequency", 1));
        // The check mark moves to the five-km row and leaves the one-km row.
        assertEquals(View.VISIBLE, frequency.findViewById(R.id.iv_five).getVisibility());
        assertEquals(View.GONE, frequency.findViewById(R.id.iv_one).getVisibility());
        // A freshly started settings screen reads the kept value back and shows 5 followed by the
        // km unit string.
        assertTrue(MainScreen.shows(next(new Intent(app, settings.getClass())), "5" + app.getString(R.string.activity_dataset_km)));
    }

    /** With the GPS off, Start only says so; no countdown begins. */
    @Test
    public void startNeedsGps() throws Exception {
        Activity run = runScreen("13900001612");
        // GPS is turned off after the run screen is open and before Start is tapped.
        shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, false);
        tap(run, R.id.tv_start);
        assertEquals(app.getString(R.string.tv_gps_not_turned_on), ShadowToast.getTextOfLatestToast());
        // Start stays visible, which shows that the countdown did not replace it.
        assertEquals(View.VISIBLE, run.findViewById(R.id.tv_start).getVisibility());
    }

    /** A run ended under 100 m is not kept: its end dialog asks to quit; no Training row, no detail screen. */
    @Test
    public void shortRunIsNotSaved() throws Exception {
        Activity run = runScreen("13900001613");
        // GPS is turned on so Start goes ahead into the run.
        shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        tap(run, R.id.tv_start);
        // Ending at once leaves the run far under 100 m.
        OutdoorRunTest.end(run);
        assertEquals("Quit", ((TextView) shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getCustomTitleView()).getText().toString());
        assertTrue(run.isFinishing());
        // The Training table has no rows, so nothing was saved for this run.
        assertEquals(0, new UserDB(app, "Training").getCount("Training"));
        // No activity was started, so no detail screen opened.
        assertEquals(null, shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    /** The server keeps records only for a session, and deletes only its own. */
    @Test
    public void serverRecordRules() throws Exception {
        // A record with a fixed Guid and a distance of 2500.
        JSONObject record = new JSONObject().put("Guid", "00000000-0000-0000-0000-000000001614").put("Distance", 2500);
        // Without a cookie, the call answers Err 1.
        assertEquals(1, Screens.call("/Training", record, null).getInt("Err"));
        Screens.phoneAccount("13900001614", "run12345");
        // This one-element array carries the session cookie: the sign-in call fills it, and each
        // later call passes it.
        String[] cookie = new String[1];
        Screens.call("/v2/Signin", new JSONObject().put("account", "13900001614").put("password", "run12345"), cookie);
        JSONObject answer = Screens.call("/Training", record, cookie).getJSONObject("Result");
        // A distance of 2500 yields 25 Exp in the answer.
        assertEquals(25, answer.getInt("Exp"));
        // Sending the same record again grants no level-up, and its Exp stays 25.
        assertEquals(0, Screens.call("/Training", record, cookie).getJSONObject("Result").getJSONArray("LevelUp").length());
        assertEquals(25, Screens.call("/Training", record, cookie).getJSONObject("Result").getInt("Exp"));
        int id = answer.getInt("Id");
        // The first removal answers Err 0; the second finds the Id already gone and answers Err 4.
        assertEquals(0, Screens.call("/Training/Remove", new JSONObject().put("Id", id), cookie).getInt("Err"));
        assertEquals(4, Screens.call("/Training/Remove", new JSONObject().put("Id", id), cookie).getInt("Err"));
    }
}
