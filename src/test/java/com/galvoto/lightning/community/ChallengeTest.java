package com.galvoto.lightning.community;

import static com.galvoto.lightning.Screens.tap;
import static com.galvoto.lightning.Screens.type;
import static com.galvoto.lightning.Screens.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.galvoto.lightning.R;
import com.galvoto.lightning.Screens;
import com.galvoto.lightning.activity.RunningReadyActivity;
import com.galvoto.lightning.activity.WarmUpActivity;
import com.galvoto.lightning.model.CreateCompetitionBean;
import com.galvoto.lightning.model.EnterCompetitionBean;
import com.galvoto.lightning.server.Accounts;
import com.galvoto.lightning.server.Community;
import com.galvoto.lightning.server.Match;
import com.galvoto.lightning.server.StandInServer;
import com.google.gson.Gson;
import com.google.gson.JsonObject;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;

/** Challenges and competitions: events from the find tab, rooms from the sports button. */
@RunWith(RobolectricTestRunner.class)
public class ChallengeTest {

    /**
     * Starts or reuses the shared server before each test, so the app's requests have somewhere to
     * go.
     */
    @Before
    public void server() throws Exception {
        StandInServer.shared();
    }

    /**
     * Adds the event to the server's list and returns that same object. A read counted by the
     * server then shows up on it, which eventsOverByServerDate checks through ReadCount.
     */
    private static JsonObject event(int id, String title, String end, String adUrl) {
        JsonObject e = new JsonObject();
        e.addProperty("Id", id);
        e.addProperty("Title", title);
        e.addProperty("StartDate", "2020-01-01T00:00:00");
        e.addProperty("EndDate", end);
        e.addProperty("AdUrl", adUrl);
        e.addProperty("ImageUrl", "");
        e.addProperty("ReadCount", 0);
        Community.events.add(e);
        return e;
    }

    /** An event that ended before the server's date shows as over, a running one as started; opening its link counts a read. */
    @Test
    public void eventsOverByServerDate() throws Exception {
        // An end date in 2020 should show as over, while one in 2999 should show as started.
        event(2501, "Autumn 10K 2501", "2020-10-31T00:00:00", "");
        JsonObject running = event(2502, "Winter relay 2502", "2999-01-31T00:00:00", "https://example.org/relay");
        Activity main = FeedTest.signIn("13900002501");
        tap(main, R.id.ll_find);
        waitUntil(() -> main.findViewById(R.id.ll_activity_challenge).isShown());
        tap(main, R.id.ll_activity_challenge);
        Activity events = Screens.next();
        waitUntil(() -> Screens.texts(events).contains("Winter relay 2502"));
        ListView list = events.findViewById(R.id.lv_activitychallenge);
        // Stays at -1 if the running event's row is not among the list's child views.
        int runningRow = -1;
        // Only the rows currently laid out are checked, not the whole adapter.
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            String title = ((TextView) row.findViewById(R.id.tv_title)).getText().toString();
            String state = ((TextView) row.findViewById(R.id.tv_data)).getText().toString();
            if (title.equals("Autumn 10K 2501")) assertEquals(events.getString(R.string.activity_activitychallenge_over), state);
            if (title.equals("Winter relay 2502")) {
                assertEquals(events.getString(R.string.activity_activitychallenge_start), state);
                runningRow = i;
            }
        }
        Screens.tapRow(list, runningRow);
        // The running event's AdUrl is opened as a VIEW intent, and the server counts it on the
        // object kept above.
        Intent link = Screens.nextIntent();
        assertEquals(Intent.ACTION_VIEW, link.getAction());
        assertEquals(1, running.get("ReadCount").getAsInt());
    }

    /** A distance race for two is created from the sports button and entered; a blank title keeps it from being sent. */
    @Test
    public void createAndEnterRoom() throws Exception {
        Activity main = FeedTest.signIn("13900002503");
        tap(main, R.id.ll_sports);
        Activity sports = Screens.next();
        tap(sports, R.id.tv_create_game);
        Activity create = Screens.next();
        // Picks an outdoor run and accepts the dialogs' preselected distance and member count,
        // which the later asserts expect to be 1000 and 2.
        tap(create, R.id.iv_outdoor_run);
        tap(create, R.id.tv_distance);
        tap(Screens.dialogView(R.id.tv_determine_distance));
        tap(create, R.id.rl_people_count);
        tap(Screens.dialogView(R.id.tv_determine_distance));
        // A title of only spaces leaves the join button not clickable, so nothing is sent.
        type(create, R.id.et_title, "  ");
        assertFalse(create.findViewById(R.id.tv_join_competition).isClickable());
        type(create, R.id.et_title, "Lunch 1K 2503");
        tap(create, R.id.tv_join_competition);
        // Creating the room starts the warm-up screen, which carries both the room and the
        // creator's membership.
        Intent warm = Screens.nextIntent();
        assertEquals(WarmUpActivity.class.getName(), warm.getComponent().getClassName());
        CreateCompetitionBean room = (CreateCompetitionBean) warm.getSerializableExtra("CreateRoomInfo");
        EnterCompetitionBean member = (EnterCompetitionBean) warm.getSerializableExtra("RoomInfo");
        assertEquals(room.getId(), member.getRoomId());
        assertEquals("Lunch 1K 2503", room.getName());
        assertEquals(1000, room.getMatchValue());
        assertEquals(2, room.getMaxMemberCount());
        // The creator, and nobody else, is the room's member on the server.
        assertEquals(Arrays.asList(Accounts.account("13900002503").profileId), Match.memberProfiles(room.getId()));
    }

    /** When the warm-up countdown reaches zero the running screen opens once, though a second goes by after it. */
    @Test
    public void warmUpOpensRunOnce() throws Exception {
        FeedTest.signIn("13900090001");
        String[] me = FeedTest.session("13900090001");
        // Creates the room and enters it directly on the server, then starts the warm-up screen
        // with the results as extras.
        JSONObject made = Screens.call("/Match/Room/Create", new JSONObject().put("Name", "Noon 1K 90001").put("MemberCount", 2)
                .put("Invite", new JSONArray()).put("MatchType", 0).put("MatchValue", 1000), me).getJSONObject("Result");
        JSONObject member = Screens.call("/Match/Room/Enter", new JSONObject().put("Id", made.getInt("Id")), me).getJSONObject("Result");
        CreateCompetitionBean room = new Gson().fromJson(made.toString(), CreateCompetitionBean.class);
        room.setRemainSeconds(0); // the room starts now
        room.setStartTime();
        Screens.next(new Intent(RuntimeEnvironment.getApplication(), WarmUpActivity.class).putExtra("CreateRoomInfo", room)
                .putExtra("RoomInfo", new Gson().fromJson(member.toString(), EnterCompetitionBean.class)));
        // The running screen is the first activity the warm-up starts.
        assertEquals(RunningReadyActivity.class.getName(), Screens.nextIntent().getComponent().getClassName());
        long opened = System.currentTimeMillis();
        waitUntil(() -> System.currentTimeMillis() > opened + 2500); // the countdown's timer ticks each second
        // After more than two timer ticks, no second activity has been started.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    /** Another runner's public room is found by its name in the room search. */
    @Test
    public void searchRoom() throws Exception {
        // A different account creates the room, so the search has to find another runner's room.
        Screens.phoneAccount("13900002504", "pass1234");
        Screens.call("/Match/Room/Create", new JSONObject().put("Name", "Dawn 5K 2504").put("MemberCount", 4)
                .put("Invite", new JSONArray()).put("MatchType", 0).put("MatchValue", 5000), FeedTest.session("13900002504"));
        Activity main = FeedTest.signIn("13900002505");
        tap(main, R.id.ll_sports);
        tap(Screens.next(), R.id.tv_to_game);
        tap(Screens.next(), R.id.rl_search);
        Activity search = Screens.next();
        type(search, R.id.et_search_userss, "Dawn 5K");
        ListView rooms = search.findViewById(R.id.lv_search_room);
        // Typing part of the name should leave exactly one match, and that match must carry the
        // full name.
        waitUntil(() -> rooms.getAdapter().getCount() == 1 && ((CreateCompetitionBean) rooms.getAdapter().getItem(0)).getName().equals("Dawn 5K 2504"));
    }

    /** Joining automatically with no open race of that kind offers to create one. */
    @Test
    public void autoJoinWithoutRoomOffersCreate() throws Exception {
        Activity main = FeedTest.signIn("13900002506");
        tap(main, R.id.ll_sports);
        tap(Screens.next(), R.id.tv_to_game);
        Activity rooms = Screens.next();
        tap(rooms, R.id.ll_auto_competition);
        Activity auto = Screens.next();
        tap(auto, R.id.iv_outdoor_run);
        // Picks a time race with the dialog's preselected value, for which the test expects no
        // open room.
        tap(auto, R.id.tv_time);
        tap(Screens.dialogView(R.id.tv_determine_distance));
        tap(auto, R.id.tv_join_competition);
        // With no matching room, a dialog whose title offers to create one appears in place of a
        // join.
        TextView title = Screens.dialogView(R.id.tv_title);
        assertTrue(title.getText().toString().contains(auto.getString(R.string.tv_there_is_no_such_track)));
    }
}
