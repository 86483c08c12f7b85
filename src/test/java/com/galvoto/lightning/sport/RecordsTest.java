package com.galvoto.lightning.sport;

import static com.galvoto.lightning.Screens.next;
import static com.galvoto.lightning.Screens.nextIntent;
import static com.galvoto.lightning.Screens.tap;
import static com.galvoto.lightning.Screens.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.location.LocationManager;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.galvoto.lightning.R;
import com.galvoto.lightning.Screens;
import com.galvoto.lightning.activity.DetailRecordActivity;
import com.galvoto.lightning.activity.RunningReadyActivity;
import com.galvoto.lightning.activity.TrajectoryActivity;
import com.galvoto.lightning.activity.train.TrainCalendarActivity;
import com.galvoto.lightning.community.FeedTest;
import com.amap.api.maps.MapView;
import com.galvoto.lightning.db.dao.UserDB;
import com.galvoto.lightning.main.MainScreen;
import com.galvoto.lightning.model.CreateCompetitionBean;
import com.galvoto.lightning.model.train.DateWeekBean;
import com.galvoto.lightning.people.LevelTest;
import com.galvoto.lightning.people.PagesTest;
import com.galvoto.lightning.server.StandInServer;
import com.galvoto.lightning.train.CalendarTest;
import com.galvoto.lightning.utils.DateUtils;
import com.galvoto.lightning.wallet.Wallets;
import com.google.gson.Gson;

import org.json.JSONArray;
import org.json.JSONObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

/** Records: after a run, the overview and the week sum the Training table. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = GpsPhone.class)
public class RecordsTest {

    private final Context app = RuntimeEnvironment.getApplication();
    private final LocationManager lm = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);

    @Before
    public void server() throws Exception {
        StandInServer.shared();
    }

    @Test
    public void recordsSumTheRuns() throws Exception {
        Activity main = OutdoorRunTest.signedIn("13900001631");
        String guid = run(12, 30.0).getStringExtra("guid");
        UserDB training = new UserDB(app, "Training");
        assertEquals("0", training.find("ErrorCount", "Guid", guid));
        String km = String.format("%.2f", Float.parseFloat(training.find("Distance", "Guid", guid)) / 1000);

        tap(MainScreen.runPage().findViewById(R.id.ll_play_data));
        Activity records = next();
        assertEquals("1", MainScreen.seen((TextView) records.findViewById(R.id.cftv_number)).getText().toString());
        assertEquals(km, MainScreen.seen((TextView) records.findViewById(R.id.cftv_kmtotal)).getText().toString());
        tap(records, R.id.ll_week);
        assertTrue(Screens.texts(records).contains(km));
        // the training calendar, opened as the plan screen opens it (here with an empty plan): today's run shows its mark in the window
        Activity calendar = Robolectric.buildActivity(TrainCalendarActivity.class, new Intent(app, TrainCalendarActivity.class)
                .putExtra("Items", "[]").putExtra("ListDate", new java.util.ArrayList<DateWeekBean>())).setup().get();
        assertTrue(Screens.scrolledIn(CalendarTest.today(calendar).findViewById(R.id.v_sport)));
    }

    /** A run and a ride the user recorded show as two summary rows in the records tab of my page, and the medal the run earned as a row of its kind. */
    @Test
    public void recordsTabOfMyPage() throws Exception {
        Screens.phoneAccount("13900001633", "pass1234");
        String[] me = FeedTest.session("13900001633");
        Screens.call("/Profile", new JSONObject().put("RegCityCode", "Country:1+State:11"), me);
        Screens.call("/Training", new JSONObject().put("Guid", "00000000-0000-0000-0000-000000001633").put("Type", 0).put("Distance", 5230).put("RunTime", 1800).put("PostDate", "2026-12-01T07:30:00"), me);
        Screens.call("/Training", new JSONObject().put("Guid", "00000000-0000-0000-0000-000000001634").put("Type", 1).put("Distance", 20000).put("RunTime", 3600).put("PostDate", "2026-12-02T18:00:00"), me);
        Activity main = FeedTest.signIn("13900001633");
        waitUntil(() -> LevelTest.rows("ref_achievement") == 2);
        Activity page = PagesTest.myPage(main);
        tap(page, R.id.ly_page3);
        waitUntil(() -> Wallets.row(page, page.getString(R.string.fragment_myrecord_running)) != null && Wallets.row(page, page.getString(R.string.fragment_myrecord_riding)) != null);
        assertTrue(Screens.texts(Wallets.row(page, page.getString(R.string.fragment_myrecord_riding))).contains("20.00"));
        assertTrue(Screens.texts(Wallets.row(page, page.getString(R.string.activity_his_exercise))).containsAll(java.util.Arrays.asList("(1)", "First 5K")));
    }

    /** A ride recorded without a speed shows no best speed (0.00) on the riding row of my page, not a negative one. */
    @Test
    public void rideWithoutSpeedShowsNoBestSpeed() throws Exception {
        Screens.phoneAccount("13900086001", "pass1234");
        String[] me = FeedTest.session("13900086001");
        Screens.call("/Profile", new JSONObject().put("RegCityCode", "Country:1+State:11"), me);
        Screens.call("/Training", new JSONObject().put("Guid", "00000000-0000-0000-0000-000000086001").put("Type", 1).put("Distance", 20000).put("RunTime", 3600).put("PostDate", "2026-12-02T18:00:00"), me);
        Activity main = FeedTest.signIn("13900086001");
        Activity page = PagesTest.myPage(main);
        assertEquals(2, FeedTest.tapTab(page, R.id.ly_page3, R.id.tv_page3));
        waitUntil(() -> Wallets.row(page, page.getString(R.string.fragment_myrecord_riding)) != null);
        TextView speed = Wallets.row(page, page.getString(R.string.fragment_myrecord_riding)).findViewById(R.id.cftv_BestSpeed);
        for (int i = 0; i < 10 && !Screens.inWindow(speed); i++) PagesTest.dragUp(page, page.findViewById(R.id.sl_root)); // the header is dragged up out of the window
        assertTrue(Screens.inWindow(speed));
        assertEquals("0.00", speed.getText().toString());
    }

    /**
     * The record of a 100 m race for two, made in the room, shows in its detail the room's runners
     * with the times of the runs posted for the room, the faster first.
     */
    @Test
    public void roomRaceDetailRanksTheRunners() throws Exception {
        Screens.phoneAccount("13900071002", "pass1234");
        String[] other = FeedTest.session("13900071002");
        FeedTest.signIn("13900071001");
        String[] me = FeedTest.session("13900071001");
        JSONObject room = Screens.call("/Match/Room/Create", new JSONObject().put("Name", "Noon 100 m 71001").put("MemberCount", 2)
                .put("Invite", new JSONArray()).put("MatchType", 0).put("MatchValue", 100), me).getJSONObject("Result");
        int roomId = room.getInt("Id");
        int member = Screens.call("/Match/Room/Enter", new JSONObject().put("Id", roomId), me).getJSONObject("Result").getInt("Id");
        Screens.call("/Match/Room/Enter", new JSONObject().put("Id", roomId), other);
        // the race, opened as the warm-up screen opens it when the room starts; 11 fixes 11 m apart cover the 100 m
        shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        ActivityController<RunningReadyActivity> race = Robolectric.buildActivity(RunningReadyActivity.class, new Intent(app, RunningReadyActivity.class)
                .putExtra("movementType", 0).putExtra("action", 0).putExtra("isStart", true)
                .putExtra("MemberId", member).putExtra("CreateRoomInfo", new Gson().fromJson(room.toString(), CreateCompetitionBean.class))).setup();
        GpsPhone.satellites(lm, 4);
        for (int i = 0; i < 11; i++) OutdoorRunTest.fix(lm, 31.0 + i * 0.0001, 121.0);
        Intent detail = nextIntent();
        // the race screen closes itself, and the system destroys it, which stops its timer: left ticking, it would
        // write its values on a later test's lock screen
        assertTrue(race.get().isFinishing());
        race.pause().stop().destroy();
        String guid = detail.getStringExtra("guid");
        UserDB training = new UserDB(app, "Training");
        tap(next(detail), R.id.ll_smile_status);
        waitUntil(() -> !"0".equals(training.find("Id", "Guid", guid)));
        Screens.call("/Training", new JSONObject().put("Guid", "00000000-0000-0000-0000-000000071002").put("Type", 0).put("Distance", 100)
                .put("RunTime", 10).put("PostDate", "2026-12-01T12:00:10").put("MatchRoomId", roomId), other);

        Activity play = next(detail);
        ListView ranking = play.findViewById(R.id.mlv_ranking);
        waitUntil(() -> ranking.getChildCount() == 2);
        assertTrue(play.findViewById(R.id.ll_detail_head).isShown());
        String mine = DateUtils.getStringTime(Integer.parseInt(training.find("RunTime", "Guid", guid)));
        assertTrue(Screens.scrolledIn(ranking.getChildAt(0)));
        assertTrue(Screens.texts(ranking.getChildAt(0)).containsAll(java.util.Arrays.asList("1", "runner1002", "00:00:10")));
        assertTrue(Screens.scrolledIn(ranking.getChildAt(1)));
        assertTrue(Screens.texts(ranking.getChildAt(1)).containsAll(java.util.Arrays.asList("2", "runner1001", mine)));
    }

    /** An ordinary run's detail, opened as the end of the run opens it, shows the run without a race room's head. */
    @Test
    public void runDetailHasNoRaceHead() throws Exception {
        OutdoorRunTest.signedIn("13900078001");
        Intent detail = run(12, 32.0);
        String runTime = new UserDB(app, "Training").find("RunTime", "Guid", detail.getStringExtra("guid"));
        Activity play = next(detail);
        assertTrue(MainScreen.shows(play, DateUtils.getStringTime(Integer.parseInt(runTime))));
        assertFalse(play.findViewById(R.id.ll_detail_head).isShown());
    }

    /**
     * Two runs, then the records screen as the sport tab opens it. On the week page and on the month page a finger
     * drags both runs' rows (the distance and the touch that opens the run) and the totals into the window, and a touch on a
     * row opens that run's detail with its distance.
     */
    @Test
    public void weekAndMonthPagesOpenTheRuns() throws Exception {
        float[] km = new float[2];
        Activity records = recordsOfTwoRuns("13900077001", km);
        View window = records.getWindow().getDecorView();
        for (int tab : new int[]{R.id.ll_week, R.id.ll_month}) {
            View page = page(records, tab);
            RecyclerView rows = page.findViewById(R.id.rv_week);
            TextView count = page.findViewById(R.id.cftv_total_count);
            waitUntil(() -> rows.getChildCount() >= 2);
            TextView newer = rows.getChildAt(0).findViewById(R.id.tv_distance), older = rows.getChildAt(1).findViewById(R.id.tv_distance);
            Rect shown = new Rect();
            page.getGlobalVisibleRect(shown);
            // the rows, the newer run first, lie above the totals; a finger drags the page up, half its height at a time
            for (View v : java.util.Arrays.<View>asList(newer, rows.getChildAt(0).findViewById(R.id.rl_play_details), older, rows.getChildAt(1).findViewById(R.id.rl_play_details), count)) {
                for (int i = 0; i < 20 && !Screens.inWindow(v); i++) {
                    long t = SystemClock.uptimeMillis();
                    window.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, shown.centerX(), shown.bottom - 1, 0));
                    for (int s = 1; s <= 5; s++) window.dispatchTouchEvent(MotionEvent.obtain(t, t + 20 * s, MotionEvent.ACTION_MOVE, shown.centerX(), shown.bottom - 1 - shown.height() / 10 * s, 0));
                    window.dispatchTouchEvent(MotionEvent.obtain(t, t + 300, MotionEvent.ACTION_UP, shown.centerX(), shown.centerY(), 0));
                    shadowOf(Looper.getMainLooper()).idle();
                }
                assertTrue(Screens.inWindow(v));
            }
            assertEquals(String.format("%.2f", km[1]), newer.getText().toString());
            assertEquals(String.format("%.2f", km[0]), older.getText().toString());
            assertEquals("2", count.getText().toString());
            // the week page opens the newer run, the month page the older one
            int row = tab == R.id.ll_week ? 0 : 1;
            tap(rows.getChildAt(row).findViewById(R.id.rl_play_details));
            assertEquals(String.format("%.1f", km[1 - row]), MainScreen.seen((TextView) next().findViewById(R.id.cftv_km)).getText().toString());
        }
    }

    /**
     * Two runs, then the records screen as the sport tab opens it. On the week page and on the month page, while the
     * runs are listed, no "No sport yet" shows in the window, and a finger drags the chart sideways (its bars 42 dp wide, as the
     * chart counts them) without a throw, the page still showing its totals.
     */
    @Test
    public void chartTakesADragWithoutAStrayWord() throws Exception {
        Activity records = recordsOfTwoRuns("13900080001", new float[2]);
        View window = records.getWindow().getDecorView();
        String word = records.getString(R.string.label_tv_notraining);
        java.util.function.BooleanSupplier wordShows = () -> Screens.views(records, TextView.class).stream().anyMatch(t -> t.isShown() && t.getGlobalVisibleRect(new Rect()) && word.equals(t.getText().toString()));
        for (int tab : new int[]{R.id.ll_week, R.id.ll_month}) {
            View page = page(records, tab);
            RecyclerView chart = page.findViewById(R.id.recyclerview);
            RecyclerView rows = page.findViewById(R.id.rv_week);
            waitUntil(() -> rows.getChildCount() >= 2);
            assertFalse(wordShows.getAsBoolean());
            Rect shown = new Rect();
            assertTrue(chart.getGlobalVisibleRect(shown));
            // a finger drags the chart to the right, across half its width, and lets it settle
            long t = SystemClock.uptimeMillis();
            window.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, shown.left + 10, shown.centerY(), 0));
            for (int s = 1; s <= 5; s++) window.dispatchTouchEvent(MotionEvent.obtain(t, t + 40 * s, MotionEvent.ACTION_MOVE, shown.left + 10 + shown.width() / 10 * s, shown.centerY(), 0));
            window.dispatchTouchEvent(MotionEvent.obtain(t, t + 300, MotionEvent.ACTION_UP, shown.left + 10 + shown.width() / 2, shown.centerY(), 0));
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(2));
            assertFalse(wordShows.getAsBoolean());
            TextView count = page.findViewById(R.id.cftv_total_count);
            assertTrue(Screens.scrolledIn(count));
            assertEquals("2", count.getText().toString());
        }
    }

    /**
     * A user without runs opens the records screen from the sport tab, picks the week page, then the month page, and each time
     * leaves the app and comes back to it: the page is still there, its "No sport yet" in the window.
     */
    @Test
    public void pagesWithoutRunsComeBack() throws Exception {
        OutdoorRunTest.signedIn("13900097001");
        tap(MainScreen.runPage().findViewById(R.id.ll_play_data));
        ActivityController<DetailRecordActivity> controller = Robolectric.buildActivity(DetailRecordActivity.class, nextIntent()).setup();
        Activity records = controller.get();
        for (int tab : new int[]{R.id.ll_week, R.id.ll_month}) {
            View page = page(records, tab);
            controller.pause().stop();
            controller.restart().start().resume();
            TextView none = page.findViewById(R.id.tv_notraining);
            waitUntil(() -> Screens.inWindow(none));
            assertEquals(records.getString(R.string.label_tv_notraining), none.getText().toString());
        }
    }

    /** The records' page that a finger opens by its tab (R.id.ll_week, ll_month). */
    private static View page(Activity records, int tab) {
        tap(records, tab);
        return ((FragmentActivity) records).getSupportFragmentManager().findFragmentById(R.id.fl_detail_data).getView();
    }

    /** Two runs of about 120 m and 250 m, today, then the records screen as the sport tab opens it; km gets the runs' distances. */
    private Activity recordsOfTwoRuns(String phone, float[] km) throws Exception {
        OutdoorRunTest.signedIn(phone);
        UserDB training = new UserDB(app, "Training");
        for (int r = 0; r < 2; r++) km[r] = Float.parseFloat(training.find("Distance", "Guid", run(12 * (r + 1), 33.0 + r).getStringExtra("guid"))) / 1000;
        tap(MainScreen.runPage().findViewById(R.id.ll_play_data));
        return next();
    }

    /**
     * Two runs and a weight that the user sent from another phone, and a third run sent and removed there, come
     * down when the user signs in on this phone: the week page lists the two runs with their distances, the body records
     * screen shows the weight, and the removed run is not there.
     */
    @Test
    public void runsAndBodyFromAnotherPhoneComeDown() throws Exception {
        Screens.phoneAccount("13900082001", "pass1234");
        String[] other = FeedTest.session("13900082001");
        String now = new java.text.SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss").format(new java.util.Date());
        for (int m : new int[]{7770, 5230, 3100}) {
            JSONObject answer = Screens.call("/Training", new JSONObject().put("Guid", java.util.UUID.randomUUID().toString()).put("Type", 0)
                    .put("Distance", m).put("RunTime", m / 3).put("PostDate", now), other);
            if (m == 7770) Screens.call("/Training/Remove", new JSONObject().put("Id", answer.getJSONObject("Result").getInt("Id")), other);
        }
        Screens.call("/Body/Add", new JSONObject().put("Type", 0).put("Value", 70.2).put("Date", java.time.LocalDate.now().toString()), other);
        Activity main = FeedTest.signIn("13900082001");
        waitUntil(() -> new UserDB(app, "Training").getCount("Training") >= 2 && new UserDB(app, "BodyHistory").getCount("BodyHistory") == 1);
        tap(MainScreen.runPage().findViewById(R.id.ll_play_data));
        Activity records = next();
        View page = page(records, R.id.ll_week);
        RecyclerView rows = page.findViewById(R.id.rv_week);
        waitUntil(() -> rows.getChildCount() == 2);
        java.util.List<String> km = new java.util.ArrayList<>();
        for (int i = 0; i < 2; i++) {
            TextView distance = rows.getChildAt(i).findViewById(R.id.tv_distance);
            assertTrue(Screens.scrolledIn(distance));
            km.add(distance.getText().toString());
        }
        assertTrue(km.containsAll(java.util.Arrays.asList("5.23", "3.10")));
        assertFalse(Screens.texts(page).contains("7.77"));
        tap(records, R.id.iv_weekback);
        tap(main, R.id.ll_my);
        tap(main, R.id.rl_bodyrecord);
        ListView list = next().findViewById(R.id.lv_body_data);
        waitUntil(() -> list.getChildCount() > 0);
        TextView max = list.getChildAt(0).findViewById(R.id.tv_max);
        assertTrue(Screens.scrolledIn(max));
        assertEquals("70.2", max.getText().toString());
    }

    /**
     * A ride sent from another phone that covered no ground, so its speed is 0, comes down at sign-in; the rides'
     * records, opened from the ride page, show its speed as 0 on the overview and on the week page.
     */
    @Test
    public void rideWithNoSpeedShowsZero() throws Exception {
        Screens.phoneAccount("13900096001", "pass1234");
        String now = new java.text.SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss").format(new java.util.Date());
        Screens.call("/Training", new JSONObject().put("Guid", java.util.UUID.randomUUID().toString()).put("Type", 1)
                .put("Distance", 0).put("RunTime", 300).put("Speed", 0).put("PostDate", now), FeedTest.session("13900096001"));
        Activity main = FeedTest.signIn("13900096001");
        waitUntil(() -> new UserDB(app, "Training").getCount("Training") == 1);
        tap(IndoorRunTest.ridePage(main).findViewById(R.id.ll_play_data));
        Activity records = next();
        ListView overview = records.findViewById(R.id.lv_weeklistview);
        waitUntil(() -> overview.getCount() == 2); // the overview's head, then the ride's row
        overview.setSelection(1); // a finger scrolls the ride's row up
        waitUntil(() -> overview.getFirstVisiblePosition() <= 1 && overview.getLastVisiblePosition() >= 1);
        View ride = overview.getChildAt(1 - overview.getFirstVisiblePosition());
        assertEquals("0", MainScreen.seen((TextView) ride.findViewById(R.id.tv_decimalMinute)).getText().toString());
        View page = page(records, R.id.ll_week);
        RecyclerView rows = page.findViewById(R.id.rv_week);
        waitUntil(() -> rows.getChildCount() == 1);
        assertEquals("0", MainScreen.seen((TextView) rows.getChildAt(0).findViewById(R.id.tv_decimalMinute)).getText().toString());
    }

    /**
     * A run of today comes down at sign-in, and at the next sign-in a run of 40 days before, sent later from another phone.
     * On the week page and on the month page a finger drags the chart to its first bar, which is the older run's: its row shows.
     */
    @Test
    public void chartsStartAtTheOldestRun() throws Exception {
        Screens.phoneAccount("13900099001", "pass1234");
        String[] other = FeedTest.session("13900099001");
        java.text.SimpleDateFormat at = new java.text.SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");
        for (long daysAgo : new long[]{0, 40}) {
            Screens.call("/Training", new JSONObject().put("Guid", java.util.UUID.randomUUID().toString()).put("Type", 0).put("Distance", daysAgo == 0 ? 5230 : 3100)
                    .put("RunTime", 1800).put("PostDate", at.format(new java.util.Date(System.currentTimeMillis() - daysAgo * 86400000L))), other);
            FeedTest.signIn("13900099001");
            waitUntil(() -> new UserDB(app, "Training").getCount("Training") == (daysAgo == 0 ? 1 : 2));
        }
        tap(MainScreen.runPage().findViewById(R.id.ll_play_data));
        Activity records = next();
        View window = records.getWindow().getDecorView();
        for (int tab : new int[]{R.id.ll_week, R.id.ll_month}) {
            View page = page(records, tab);
            RecyclerView rows = page.findViewById(R.id.rv_week);
            Rect shown = new Rect();
            assertTrue(page.findViewById(R.id.recyclerview).getGlobalVisibleRect(shown));
            long t = SystemClock.uptimeMillis();
            window.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, shown.left + 10, shown.centerY(), 0));
            for (int s = 1; s <= 5; s++) window.dispatchTouchEvent(MotionEvent.obtain(t, t + 40 * s, MotionEvent.ACTION_MOVE, shown.left + 10 + (shown.width() - 20) * s / 5, shown.centerY(), 0));
            window.dispatchTouchEvent(MotionEvent.obtain(t, t + 300, MotionEvent.ACTION_UP, shown.right - 10, shown.centerY(), 0));
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(2));
            waitUntil(() -> rows.getChildCount() == 1);
            TextView distance = rows.getChildAt(0).findViewById(R.id.tv_distance);
            assertTrue(Screens.scrolledIn(distance));
            assertEquals("3.10", distance.getText().toString());
        }
    }

    /** A run from the sport tab, fixes 11 m apart (about 30 km/h, under the speed the app flags) from lat; answers the intent of its detail. */
    private Intent run(int fixes, double lat) {
        tap(MainScreen.runPage().findViewById(R.id.tv_start));
        shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        Activity run = next();
        tap(run, R.id.tv_start);
        GpsPhone.satellites(lm, 4);
        for (int i = 0; i < fixes; i++) OutdoorRunTest.fix(lm, lat + i * 0.0001, 120.0);
        OutdoorRunTest.end(run);
        return nextIntent();
    }

    /** Track screen: nothing in the app opens it, so it is opened as it stands; it shows the map and Back closes it. */
    @Test
    public void trajectoryShowsTheMap() throws Exception {
        OutdoorRunTest.signedIn("13900001632");
        Activity track = Screens.launch(TrajectoryActivity.class);
        assertTrue(((MapView) track.findViewById(R.id.small_map)).isShown());
        tap(track, R.id.iv_back_trajectory);
        assertTrue(track.isFinishing());
    }
}
