/*
 * Walks the run's settings screens and checks that each choice lands in a preferences file
 * ("setdata" or "config") and shows again on a freshly opened screen. The half-marathon test also
 * opens the phone-permissions guide from its own launched screen. The race-room tests first use
 * room() to have a second account register, sign in, create a room and enter it through server
 * calls. One test then drives the race list and warm-up screen as a signed-in runner; the other
 * checks the server's entry error codes directly.
 */
package com.galvoto.lightning.sport;

import static com.galvoto.lightning.Screens.launch;
import static com.galvoto.lightning.Screens.next;
import static com.galvoto.lightning.Screens.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.galvoto.lightning.R;
import com.galvoto.lightning.Screens;
import com.galvoto.lightning.activity.RunningReadyActivity;
import com.galvoto.lightning.activity.SportPermissionsSettingActivity;
import com.galvoto.lightning.activity.SportPermissionsSettingDetailActivity;
import com.galvoto.lightning.activity.ToCompetitionActivity;
import com.galvoto.lightning.model.CreateCompetitionBean;
import com.galvoto.lightning.server.Accounts;
import com.galvoto.lightning.server.Match;
import com.galvoto.lightning.main.MainScreen;
import com.galvoto.lightning.server.StandInServer;
import com.galvoto.lightning.utils.Utils;

import org.json.JSONObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.time.Duration;
import java.util.Arrays;

/** Sport settings: a distance target set from the run's settings is kept and shown on the run screen. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = GpsPhone.class)
public class SportSettingsTest {

    /**
     * The application context, used to read the preferences files and to build intents.
     */
    private final Context app = RuntimeEnvironment.getApplication();

    @Before
    public void server() throws Exception {
        StandInServer.shared();
    }

    @Test
    public void halfMarathonTarget() throws Exception {
        // The path goes from the main screen's Start to the run screen, then its settings, then
        // target, then distance.
        OutdoorRunTest.signedIn("13900001651");
        tap(MainScreen.runPage().findViewById(R.id.tv_start));
        Activity run = next();
        tap(run, R.id.iv_set);
        Activity settings = next();
        tap(settings, R.id.rl_targetsetting);
        Activity target = next();
        tap(target, R.id.rl_distance);
        Activity distance = next();
        tap(distance, R.id.rl_half_marathon);
        // Choosing half marathon closes both the distance screen and the target screen.
        assertTrue(distance.isFinishing() && target.isFinishing());
        SharedPreferences setdata = app.getSharedPreferences("setdata", Context.MODE_PRIVATE);
        // The half-marathon distance, 21.0975 km, must be stored exactly (delta 0), together with
        // tag 1.
        assertEquals(21.0975f, setdata.getFloat("data", 0), 0);
        assertEquals(1, setdata.getInt("tag", 0));
        // A fresh run-ready screen with movementType 0 and action 0 reads the kept target.
        Activity again = next(new Intent(app, RunningReadyActivity.class).putExtra("movementType", 0).putExtra("action", 0));
        assertTrue(MainScreen.seen((TextView) again.findViewById(R.id.tv_target)).getText().toString().contains(app.getString(R.string.activity_distance_half_marathon)));

        // the guide for the phone's maker
        tap(launch(SportPermissionsSettingActivity.class), R.id.tv_tutorial_setting);
        Intent guide = Screens.nextIntent();
        assertEquals(SportPermissionsSettingDetailActivity.class.getName(), guide.getComponent().getClassName());
        // The guide must show at least one text.
        assertTrue(Screens.texts(next(guide)).size() > 0);
    }

    /** Voice prompts, auto-pause and the map type set in the run's settings are kept and shown again. */
    @Test
    public void dataSetSaved() throws Exception {
        OutdoorRunTest.signedIn("13900001652");
        tap(MainScreen.runPage().findViewById(R.id.tv_start));
        Activity run = next();
        tap(run, R.id.iv_set);
        Activity settings = next();
        // Each toggle is tapped once from its default, and the map dialog's satellite item is
        // picked.
        tap(settings, R.id.tb_voicesetting);
        tap(settings, R.id.tb_auto_pause_setting);
        tap(settings, R.id.rl_mapsetting);
        tap(Screens.dialogView(R.id.tv_map_satellite_info));
        SharedPreferences config = app.getSharedPreferences("config", Context.MODE_PRIVATE);
        // The fallback values are the opposite of the expected ones, so each assert shows the
        // value was actually stored; map_code 1 comes from the satellite pick.
        assertFalse(config.getBoolean("isPlayAudio", true));
        assertTrue(config.getBoolean("isAutoPause", false));
        assertEquals(1, config.getInt("map_code", 0));
        // Back closes settings; opening it again from the run screen makes it read the preferences
        // anew.
        tap(settings, R.id.iv_back_dataset);
        tap(run, R.id.iv_set);
        Activity again = next();
        assertFalse(((ToggleButton) again.findViewById(R.id.tb_voicesetting)).isChecked());
        assertTrue(((ToggleButton) again.findViewById(R.id.tb_auto_pause_setting)).isChecked());
        assertEquals(app.getString(R.string.activity_dataset_title_map_satellite_info), MainScreen.seen((TextView) again.findViewById(R.id.tv_map)).getText().toString());
    }

    /** A race room made by another runner, who has entered it; returns its Id. */
    static int room(String phone, JSONObject match) throws Exception {
        // Registers the phone, signs it in, creates the room from the given match JSON and enters
        // it, so that account is the room's owner and first member.
        Screens.phoneAccount(phone, "run12345");
        String[] cookie = new String[1];
        Screens.call("/v2/Signin", new JSONObject().put("account", phone).put("password", "run12345"), cookie);
        int room = Screens.call("/Match/Room/Create", match, cookie).getJSONObject("Result").getInt("Id");
        Screens.call("/Match/Room/Enter", new JSONObject().put("Id", room), cookie);
        return room;
    }

    /** Warm-up: a runner enters a room from the race list, waits with its members and leaves it. */
    @Test
    public void warmUpInARoom() throws Exception {
        // A room for up to 4 members, with MatchType 0 and MatchValue 5000.
        int room = room("13900001661", new JSONObject().put("Name", "5 km at dawn").put("MemberCount", 4).put("MatchType", 0).put("MatchValue", 5000));
        Activity main = OutdoorRunTest.signedIn("13900001662");
        tap(main, R.id.ll_sports);
        tap(next(), R.id.tv_to_game);
        Activity races = next();
        ListView list = races.findViewById(R.id.mlv_to_game);
        // The lambda cannot assign a local variable, so the found row goes into a one-element
        // array. The scan starts at row 1, and since i is at least 1, the assignment always makes
        // the lambda return true.
        int[] at = new int[1];
        Screens.waitUntil(() -> {
            for (int i = 1; i < list.getAdapter().getCount(); i++) {
                if (((CreateCompetitionBean) list.getAdapter().getItem(i)).getId() == room) return (at[0] = i) > 0;
            }
            return false;
        });
        // Picks the found room, then taps outdoor run; the 500 ms idle lets posted work run before
        // the warm-up screen is taken.
        Screens.tapRow(list, at[0]);
        tap(races, R.id.iv_outdoor_run);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        Activity warmUp = next();
        assertTrue(Screens.texts(warmUp).contains("5 km at dawn"));
        GridView members = warmUp.findViewById(R.id.gv_user_headIcon);
        // The members grid waits for two entries: the owner and this runner.
        Screens.waitUntil(() -> members.getAdapter().getCount() == 2);
        int owner = Accounts.account("13900001661").profileId, runner = Accounts.account("13900001662").profileId;
        // The server lists the members in the order they entered: owner first, then runner.
        assertEquals(Arrays.asList(owner, runner), Match.memberProfiles(room));
        String left = ((TextView) warmUp.findViewById(R.id.cftv_time)).getText().toString();
        // The countdown text is compared as strings, so it must share a fixed-width form with
        // timeParse's output; it has to be at most the full start time and above "00:00".
        assertTrue(left.compareTo(Utils.timeParse(Match.START_SECONDS)) <= 0 && left.compareTo("00:00") > 0);

        tap(warmUp, R.id.tv_exit);
        // The exit is confirmed in the dialog before the screen goes back to the race list.
        tap(Screens.dialogView(R.id.tv_sure));
        Intent back = Screens.nextIntent();
        assertEquals(ToCompetitionActivity.class.getName(), back.getComponent().getClassName());
        // After leaving, only the owner remains in the room.
        assertEquals(Arrays.asList(owner), Match.memberProfiles(room));
    }

    /** A full room takes no one (88), so auto-entering its race finds no room (88); entering needs a session. */
    @Test
    public void roomRules() throws Exception {
        // MemberCount 1 means the owner's own entry fills the room.
        int room = room("13900001663", new JSONObject().put("Name", "two").put("MemberCount", 1).put("MatchType", 1).put("MatchValue", 17));
        Screens.phoneAccount("13900001664", "run12345");
        String[] cookie = new String[1];
        Screens.call("/v2/Signin", new JSONObject().put("account", "13900001664").put("password", "run12345"), cookie);
        // Err 88: the full room takes no one.
        assertEquals(88, Screens.call("/Match/Room/Enter", new JSONObject().put("Id", room), cookie).getInt("Err"));
        // Auto-entry with the same MatchType and MatchValue finds no room with space, and also
        // answers 88.
        assertEquals(88, Screens.call("/Match/Room/Enter/Auto", new JSONObject().put("MatchType", 1).put("MatchValue", 17), cookie).getInt("Err"));
        // Entering without a cookie answers Err 1.
        assertEquals(1, Screens.call("/Match/Room/Enter", new JSONObject().put("Id", room), null).getInt("Err"));
    }
}
