package com.galvoto.lightning.sport;

import static com.galvoto.lightning.Screens.next;
import static com.galvoto.lightning.Screens.nextIntent;
import static com.galvoto.lightning.Screens.tap;
import static com.galvoto.lightning.Screens.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.location.LocationManager;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import android.widget.TextView;

import com.galvoto.lightning.R;
import com.galvoto.lightning.Screens;
import com.galvoto.lightning.activity.InDoorRideShareActivity;
import com.galvoto.lightning.activity.InDoorRunShareActivity;
import com.galvoto.lightning.db.dao.UserDB;
import com.galvoto.lightning.dialog.ErrorDialog;
import com.galvoto.lightning.main.MainScreen;
import com.galvoto.lightning.fragment.MotionTwoFragment;
import com.galvoto.lightning.server.Accounts;
import com.galvoto.lightning.server.Sport;
import com.galvoto.lightning.server.StandInServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowInstrumentation;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowSensorManager;

/** Indoor run: the phone's accelerometer makes the steps, the steps the distance; the record shares on its own screen. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = GpsPhone.class)
public class IndoorRunTest {

    private final Context app = RuntimeEnvironment.getApplication();

    @Before
    public void server() throws Exception {
        StandInServer.shared();
    }

    /** The phone's acceleration reads the given magnitude (m/s²). */
    static void accel(ShadowSensorManager sensors, Sensor sensor, float value) {
        sensors.sendSensorEventToListeners(SensorEventBuilder.newBuilder(sensor, new float[]{0, 0, value}).build());
    }

    /** Walks the given number of strides on the phone, one every 260 ms: each is a rise to 12 and a fall to 8. */
    static void walk(ShadowSensorManager sensors, Sensor sensor, int strides) {
        accel(sensors, sensor, 8);
        for (int i = 0; i < strides; i++) {
            accel(sensors, sensor, 12);
            accel(sensors, sensor, 8);
            long until = System.currentTimeMillis() + 260;
            waitUntil(() -> System.currentTimeMillis() >= until);
        }
    }

    /** An indoor run from the run page, of 80 steps that the phone's accelerometer makes; answers the intent of its detail. */
    private Intent indoorRun(String phone) throws Exception {
        OutdoorRunTest.signedIn(phone, 230);
        View motion = MainScreen.runPage();
        tap(motion.findViewById(R.id.iv_indoor_run));
        tap(motion.findViewById(R.id.tv_start));
        Activity run = next();
        assertEquals(View.GONE, run.findViewById(R.id.rl_roundmap).getVisibility());
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        ShadowSensorManager sensors = shadowOf((SensorManager) app.getSystemService(Context.SENSOR_SERVICE));
        Sensor accelerometer = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
        sensors.addSensor(accelerometer);
        tap(run, R.id.tv_start);
        assertEquals(View.GONE, run.findViewById(R.id.rl_countdown).getVisibility());

        // the first five strides only tell a walk from a shake; 80 more are steps
        walk(sensors, accelerometer, 85);
        waitUntil(() -> Float.parseFloat(((TextView) run.findViewById(R.id.cftv_km)).getText().toString()) >= 0.1f);
        OutdoorRunTest.end(run);
        return nextIntent();
    }

    @Test
    public void indoorRunCountsStepsAndShares() throws Exception {
        Intent detail = indoorRun("13900001621");
        String guid = detail.getStringExtra("guid");
        UserDB training = new UserDB(app, "Training");
        assertEquals("1", training.find("Action", "Guid", guid));
        assertEquals("80", training.find("TotalSteps", "Guid", guid));
        float meter = Float.parseFloat(training.find("Distance", "Guid", guid));
        assertTrue(meter >= 100);

        Activity play = next(detail);
        tap(play, R.id.rl_share);
        Intent share = nextIntent();
        assertEquals(InDoorRunShareActivity.class.getName(), share.getComponent().getClassName());
        assertTrue(MainScreen.shows(next(share), String.format("%.1f", meter / 1000)));
    }

    /**
     * The distance of an indoor run, confirmed as the wheel offers it (1 % longer than recorded), shows with the run's
     * new pace in the speed field, and the record sent pairs the new distance with that pace.
     */
    @Test
    public void calibratedIndoorRunShowsAndSendsItsPace() throws Exception {
        Intent detail = indoorRun("13900001624");
        String guid = detail.getStringExtra("guid");
        UserDB training = new UserDB(app, "Training");
        float recorded = Float.parseFloat(training.find("Distance", "Guid", guid));
        Activity play = next(detail);
        assertTrue(Screens.scrolledIn(play.findViewById(R.id.loopView)));
        tap(play, R.id.tv_determine_distance);
        float meter = Float.parseFloat(training.find("Distance", "Guid", guid));
        assertEquals(recorded * 1.01f, meter, 1f);
        int pace = Math.round(Integer.parseInt(training.find("RunTime", "Guid", guid)) / meter * 1000);
        assertEquals(String.format("%02d'%02d\"", pace / 60, pace % 60), MainScreen.seen((TextView) play.findViewById(R.id.cftv_speed)).getText().toString());
        tap(play, R.id.ll_smile_status);
        waitUntil(() -> !"0".equals(training.find("Id", "Guid", guid)));
        com.google.gson.JsonObject sent = Sport.records(Accounts.account("13900001624").profileId).get(0);
        assertEquals(meter, sent.get("Distance").getAsFloat(), 0.01f);
        assertEquals(pace, sent.get("Speed").getAsInt());
    }

    /** The ride page of the motion tab. */
    static View ridePage(Activity main) {
        for (Fragment f : ((FragmentActivity) main).getSupportFragmentManager().getFragments()) {
            for (Fragment page : f.getChildFragmentManager().getFragments()) {
                if (page instanceof MotionTwoFragment) return MainScreen.swipedTo(page, 2);
            }
        }
        throw new AssertionError("no ride page");
    }

    /** Indoor ride by time: every second ridden is 4.2 m; the record shares on the ride's own screen. */
    @Test
    public void indoorRideByTime() throws Exception {
        View ride = ridePage(OutdoorRunTest.signedIn("13900001622"));
        tap(ride.findViewById(R.id.iv_indoor_ride));
        tap(ride.findViewById(R.id.tv_start));
        Activity run = next();
        assertEquals(View.GONE, run.findViewById(R.id.rl_roundmap).getVisibility());
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        tap(run, R.id.iv_time_ride);
        tap(run, R.id.tv_start);
        // 4.2 m a second: 24 s to 100 m, longer than one wait
        for (String km : new String[]{"00.04", "00.08", "00.11"}) {
            waitUntil(() -> ((TextView) run.findViewById(R.id.cftv_km)).getText().toString().compareTo(km) >= 0);
        }
        OutdoorRunTest.end(run);
        Intent detail = nextIntent();
        String guid = detail.getStringExtra("guid");
        UserDB training = new UserDB(app, "Training");
        assertEquals("4", training.find("Action", "Guid", guid));
        assertEquals("1", training.find("Type", "Guid", guid));
        assertEquals(Integer.parseInt(training.find("TotalSteps", "Guid", guid)) * 4.2f, Float.parseFloat(training.find("Distance", "Guid", guid)), 0.01f);

        tap(next(detail), R.id.rl_share);
        Intent share = nextIntent();
        assertEquals(InDoorRideShareActivity.class.getName(), share.getComponent().getClassName());
        assertTrue(MainScreen.shows(next(share), String.format("%.1f", Float.parseFloat(training.find("Distance", "Guid", guid)) / 1000)));
    }

    /** Riding by sensing needs the phone's gyroscope: without one the app says so. */
    @Test
    public void senseRideNeedsGyroscope() throws Exception {
        View ride = ridePage(OutdoorRunTest.signedIn("13900001623"));
        tap(ride.findViewById(R.id.iv_indoor_ride));
        tap(ride.findViewById(R.id.tv_start));
        Activity run = next();
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        tap(run, R.id.iv_sense_ride);
        tap(run, R.id.tv_start);
        assertTrue(Screens.dialog() instanceof ErrorDialog);
        // the user leaves the screen: destroyed, it stops its timer, which would push its values to a later test's lock screen
        run.finish();
        ShadowInstrumentation.getInstrumentation().callActivityOnDestroy(run);
    }
}
