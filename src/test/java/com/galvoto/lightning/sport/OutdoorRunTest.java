package com.galvoto.lightning.sport;

import static com.galvoto.lightning.Screens.launch;
import static com.galvoto.lightning.Screens.next;
import static com.galvoto.lightning.Screens.nextIntent;
import static com.galvoto.lightning.Screens.tap;
import static com.galvoto.lightning.Screens.type;
import static com.galvoto.lightning.Screens.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.SystemClock;
import android.view.View;
import android.widget.TextView;

import com.amap.api.maps.AMapUtils;
import com.amap.api.maps.model.LatLng;
import com.galvoto.lightning.R;
import com.galvoto.lightning.Screens;
import com.galvoto.lightning.activity.LoginActivity;
import com.galvoto.lightning.activity.MainActivity;
import com.galvoto.lightning.activity.PlayDetailActivity;
import com.galvoto.lightning.activity.RunningReadyActivity;
import com.galvoto.lightning.activity.ScreenLockActivity;
import com.galvoto.lightning.community.FeedTest;
import com.galvoto.lightning.db.dao.UserDB;
import com.galvoto.lightning.main.MainScreen;
import com.galvoto.lightning.server.Accounts;
import com.galvoto.lightning.utils.DateUtils;
import com.galvoto.lightning.server.Sport;
import com.galvoto.lightning.server.StandInServer;
import com.google.gson.JsonObject;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowInstrumentation;
import org.robolectric.annotation.Config;

import java.util.List;

/** Outdoor run from the motion tab: GPS fixes make the track, the record is saved and uploaded. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = GpsPhone.class)
public class OutdoorRunTest {

    private final Context app = RuntimeEnvironment.getApplication();
    private final LocationManager lm = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
    private static long fixes;

    @Before
    public void server() throws Exception {
        StandInServer.shared();
    }

    /** Signs in a runner (height and weight set) through the sign-in screen; returns MainActivity. */
    static Activity signedIn(String phone) throws Exception {
        return signedIn(phone, 175);
    }

    static Activity signedIn(String phone, int height) throws Exception {
        Screens.phoneAccount(phone, "run12345");
        String[] cookie = new String[1];
        Screens.call("/v2/Signin", new JSONObject().put("account", phone).put("password", "run12345"), cookie);
        Screens.call("/Profile", new JSONObject().put("Height", height).put("Weight", 70).put("RegCityCode", "Country:1+State:11")
                .put("PhotoUrl", StandInServer.shared().base() + "files/head-" + phone), cookie);
        Activity login = launch(LoginActivity.class);
        type(login, R.id.et_phonenumber, phone);
        type(login, R.id.et_password, "run12345");
        tap(login, R.id.rl_login);
        return next();
    }

    /**
     * Pauses the run, ends it and confirms. The system then destroys the finished screen, which stops its timer;
     * left running, the timer would keep pushing its values to a later test's lock screen.
     */
    public static void end(Activity run) {
        tap(run, R.id.rl_suspend);
        tap(run, R.id.ll_end);
        tap(((AlertDialog) Screens.dialog()).getButton(AlertDialog.BUTTON_POSITIVE));
        if (run.isFinishing()) ShadowInstrumentation.getInstrumentation().callActivityOnDestroy(run);
    }

    /** A GPS fix with good accuracy and no place name, given to the phone; the next one comes two seconds later. */
    public static void fix(LocationManager lm, double lat, double lon) {
        Location l = new Location(LocationManager.GPS_PROVIDER);
        l.setLatitude(lat);
        l.setLongitude(lon);
        l.setAccuracy(10);
        l.setSpeed(3);
        l.setTime(System.currentTimeMillis());
        l.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos() + fixes++ * 2000000000L);
        shadowOf(lm).simulateLocation(l);
        long until = System.currentTimeMillis() + 1200;
        waitUntil(() -> System.currentTimeMillis() > until);
    }

    private static String text(Activity screen, int id) {
        return MainScreen.seen((TextView) screen.findViewById(id)).getText().toString();
    }

    /** A new user (no height or weight) confirms the body dialog as it opens: its 170 cm and 60 kg are stored and the run screen opens. */
    @Test
    public void newUserConfirmsBodyDialog() throws Exception {
        FeedTest.signIn("13900001605");
        tap(MainScreen.runPage().findViewById(R.id.tv_start));
        View sure = Screens.dialogView(R.id.tv_sure);
        assertTrue(Screens.texts(sure.getRootView()).containsAll(List.of("170", "60")));
        tap(sure);
        Activity run = next();
        assertEquals(RunningReadyActivity.class, run.getClass());
        assertEquals("170", new UserDB(app, "Profile").find("Height"));
        assertEquals("60", new UserDB(app, "Profile").find("Weight"));
    }

    /** Start from the motion tab, run 4 segments, pause, end: the record is in Training and on the server. */
    @Test
    public void outdoorRunIsSavedAndUploaded() throws Exception {
        signedIn("13900001601");
        tap(MainScreen.runPage().findViewById(R.id.tv_start));
        Intent start = nextIntent();
        assertEquals(RunningReadyActivity.class.getName(), start.getComponent().getClassName());
        shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        Activity run = next(start);
        tap(run, R.id.tv_start);
        GpsPhone.satellites(lm, 4);
        float expected = 0;
        for (int i = 0; i < 5; i++) {
            fix(lm, 39.9 + i * 0.0004, 116.4);
            if (i > 0) expected += AMapUtils.calculateLineDistance(new LatLng(39.9 + (i - 1) * 0.0004, 116.4), new LatLng(39.9 + i * 0.0004, 116.4));
        }
        assertEquals("00.18", text(run, R.id.cftv_km));
        assertTrue(Integer.parseInt(text(run, R.id.cftv_kcal)) > 0);

        // the app, started again while the run is unfinished (as after it was closed), asks whether to continue it
        waitUntil(() -> new UserDB(app, "TemporaryTraining").find("Distance") != null && Float.parseFloat(new UserDB(app, "TemporaryTraining").find("Distance")) > 100);
        launch(MainActivity.class);
        assertTrue(MainScreen.shows(Screens.dialogView(R.id.btn_sure_dialog).getRootView(), app.getString(R.string.label_tempoary_data)));

        // the screen goes off: the lock screen shows the live values
        app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
        waitUntil(() -> true);
        Intent lock = null;
        for (Intent i; (i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null; ) {
            if (i.getComponent().getClassName().equals(ScreenLockActivity.class.getName())) lock = i;
        }
        assertNotNull(lock);
        assertTrue(Screens.texts(next(lock)).contains("00.18"));
        app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_ON));

        end(run);
        Intent detail = nextIntent();
        String guid = detail.getStringExtra("guid");
        UserDB training = new UserDB(app, "Training");
        assertEquals(expected, Float.parseFloat(training.find("Distance", "Guid", guid)), 0.5f);
        assertEquals("0", training.find("Type", "Guid", guid));
        assertEquals("0", training.find("Id", "Guid", guid));

        Activity play = next(detail);
        assertTrue(MainScreen.shows(play, DateUtils.getStringTime(Integer.parseInt(training.find("RunTime", "Guid", guid)))));
        tap(play, R.id.ll_smile_status);
        int profileId = Accounts.account("13900001601").profileId;
        waitUntil(() -> !"0".equals(training.find("Id", "Guid", guid)));
        List<JsonObject> onServer = Sport.records(profileId);
        assertEquals(1, onServer.size());
        assertEquals(guid, onServer.get(0).get("Guid").getAsString());
        assertEquals(onServer.get(0).get("Id").getAsString(), training.find("Id", "Guid", guid));
        assertTrue(new String(Sport.file(guid)).contains("\"x\":39.9"));
    }
}
