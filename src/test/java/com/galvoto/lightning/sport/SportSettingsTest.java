package com.galvoto.lightning.sport;

import static com.galvoto.lightning.Screens.launch;
import static com.galvoto.lightning.Screens.next;
import static com.galvoto.lightning.Screens.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.galvoto.lightning.R;
import com.galvoto.lightning.Screens;
import com.galvoto.lightning.activity.RunningReadyActivity;
import com.galvoto.lightning.activity.SportPermissionsSettingActivity;
import com.galvoto.lightning.activity.SportPermissionsSettingDetailActivity;
import com.galvoto.lightning.fragment.MotionOneFragment;
import com.galvoto.lightning.server.StandInServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** Sport settings (J12): a distance target set from the run's settings is kept and shown on the run screen. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = GpsPhone.class)
public class SportSettingsTest {

    private final Context app = RuntimeEnvironment.getApplication();

    @Before
    public void server() throws Exception {
        StandInServer.shared();
    }

    @Test
    public void halfMarathonTarget() throws Exception {
        OutdoorRunTest.signedIn("13900001651");
        tap(MotionOneFragment.motionOneFragment.getView().findViewById(R.id.tv_start));
        Activity run = next();
        tap(run, R.id.iv_set);
        Activity settings = next();
        tap(settings, R.id.rl_targetsetting);
        Activity target = next();
        tap(target, R.id.rl_distance);
        Activity distance = next();
        tap(distance, R.id.rl_half_marathon);
        assertTrue(distance.isFinishing() && target.isFinishing());
        SharedPreferences setdata = app.getSharedPreferences("setdata", Context.MODE_PRIVATE);
        assertEquals(21.0975f, setdata.getFloat("data", 0), 0);
        assertEquals(1, setdata.getInt("tag", 0));
        Activity again = next(new Intent(app, RunningReadyActivity.class).putExtra("movementType", 0).putExtra("action", 0));
        assertTrue(((TextView) again.findViewById(R.id.tv_target)).getText().toString().contains(app.getString(R.string.activity_distance_half_marathon)));

        // the guide for the phone's maker
        tap(launch(SportPermissionsSettingActivity.class), R.id.tv_tutorial_setting);
        Intent guide = Screens.nextIntent();
        assertEquals(SportPermissionsSettingDetailActivity.class.getName(), guide.getComponent().getClassName());
        assertTrue(Screens.texts(next(guide)).size() > 0);
    }

    /** J12: voice prompts, auto-pause and the map type set in the run's settings are kept and shown again. */
    @Test
    public void dataSetSaved() throws Exception {
        OutdoorRunTest.signedIn("13900001652");
        tap(MotionOneFragment.motionOneFragment.getView().findViewById(R.id.tv_start));
        Activity run = next();
        tap(run, R.id.iv_set);
        Activity settings = next();
        tap(settings, R.id.tb_voicesetting);
        tap(settings, R.id.tb_auto_pause_setting);
        tap(settings, R.id.rl_mapsetting);
        tap(Screens.dialog().findViewById(R.id.tv_map_satellite_info));
        SharedPreferences config = app.getSharedPreferences("config", Context.MODE_PRIVATE);
        assertFalse(config.getBoolean("isPlayAudio", true));
        assertTrue(config.getBoolean("isAutoPause", false));
        assertEquals(1, config.getInt("map_code", 0));
        tap(settings, R.id.iv_back_dataset);
        tap(run, R.id.iv_set);
        Activity again = next();
        assertFalse(((ToggleButton) again.findViewById(R.id.tb_voicesetting)).isChecked());
        assertTrue(((ToggleButton) again.findViewById(R.id.tb_auto_pause_setting)).isChecked());
        assertEquals(app.getString(R.string.activity_dataset_title_map_satellite_info), ((TextView) again.findViewById(R.id.tv_map)).getText().toString());
    }
}
