package com.galvoto.lightning.people;

import static com.galvoto.lightning.Screens.tap;
import static com.galvoto.lightning.Screens.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Environment;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.galvoto.lightning.R;
import com.galvoto.lightning.Screens;
import com.galvoto.lightning.activity.MedalBannerActivity;
import com.galvoto.lightning.activity.MyMedalActivity;
import com.galvoto.lightning.community.FeedTest;
import com.galvoto.lightning.db.dao.UserDB;
import com.galvoto.lightning.main.MainScreen;
import com.galvoto.lightning.sport.GpsPhone;
import com.galvoto.lightning.sport.OutdoorRunTest;
import com.galvoto.lightning.server.StandInServer;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.util.UUID;

/** Levels and medals from the my tab, from the profile the sign-in stored and the server's reference tables. */
@RunWith(RobolectricTestRunner.class)
public class LevelTest {

    @Before
    public void server() throws Exception {
        StandInServer.shared();
    }

    public static int rows(String table) {
        return new UserDB(RuntimeEnvironment.getApplication(), table).findFieldValue("select * from " + table, "id").size();
    }

    /** My level screen shows the signed-in profile's level, the points of the next one, and the levels' description. */
    @Test
    public void myLevel() throws Exception {
        Activity main = FeedTest.signIn("13900003001");
        waitUntil(() -> rows("ref_level") == 5);
        tap(main, R.id.ll_my);
        tap(main, R.id.rl_my_level);
        Activity level = Screens.next();
        waitUntil(() -> "Lv.1".equals(((TextView) level.findViewById(R.id.tv_level)).getText().toString()));
        assertEquals("Lv.2", MainScreen.seen((TextView) level.findViewById(R.id.tv_endnum)).getText().toString());
        assertEquals("500", MainScreen.seen((TextView) level.findViewById(R.id.tv_level_end)).getText().toString());
        tap(level, R.id.tv_LevelDescription);
        Activity description = Screens.next();
        waitUntil(() -> Screens.texts(description).contains("Lv.2  Mover  500\n500 points"));
    }

    /** Signs in (the medal tables synced) and taps my accomplishments on my tab with the external storage in the given state; the intent of the medals screen. */
    private static Intent medalsTapped(String phone, String storageState) throws Exception {
        Activity main = FeedTest.signIn(phone);
        waitUntil(() -> rows("ref_achievement") == 2 && rows("ref_achievement_type") == 1);
        tap(main, R.id.ll_my);
        ShadowEnvironment.setExternalStorageState(storageState);
        tap(main, R.id.rl_my_accomplishments);
        return Screens.nextIntent();
    }

    /** My medals list the kinds and medals of the server's tables; one not earned opens with what earns it. */
    @Test
    public void myMedals() throws Exception {
        Activity medals = Screens.next(medalsTapped("13900003401", Environment.MEDIA_MOUNTED));
        waitUntil(() -> Screens.texts(medals).contains("Distance") && Screens.texts(medals).contains("First 5K"));
        View medal = Screens.views(medals, TextView.class).stream().filter(t -> t.getText().toString().equals("First 5K")).findFirst().get();
        while (!medal.isClickable()) medal = (View) medal.getParent();
        tap(medal);
        Activity detail = Screens.next();
        waitUntil(() -> Screens.texts(detail).contains("Five kilometres"));
        assertTrue(MainScreen.shows(detail, "Run 5 km in all"));
        assertEquals(View.GONE, ((View) detail.findViewById(R.id.iv_share_medal).getParent()).getVisibility()); // Share goes with its word
    }

    /** With no external storage mounted, my medals still open and list the medals. */
    @Test
    public void myMedalsWithoutExternalStorage() throws Exception {
        Activity medals = Screens.next(medalsTapped("13900087001", Environment.MEDIA_UNMOUNTED));
        waitUntil(() -> Screens.texts(medals).contains("Distance") && Screens.texts(medals).contains("First 5K"));
    }

    /** My medals, made anew as a turned screen is, still list the kind's medals. */
    @Test
    public void myMedalsAfterTurning() throws Exception {
        ActivityController<MyMedalActivity> medals = Robolectric.buildActivity(MyMedalActivity.class, medalsTapped("13900062001", Environment.MEDIA_MOUNTED)).setup();
        waitUntil(() -> MainScreen.shows(medals.get(), "First 5K"));
        medals.recreate();
        waitUntil(() -> MainScreen.shows(medals.get(), "First 5K"));
    }

    /** A run that takes the runs past the medal's 5 km and the points past level 2's 500 shows the medal, then level 2, whose release gives a new post its picture; the medal opens its banner. */
    @Test
    @Config(shadows = GpsPhone.class)
    public void recordEarnsMedalAndLevel() throws Exception {
        Screens.phoneAccount("13900003491", "pass1234");
        String[] cookie = FeedTest.session("13900003491");
        Screens.call("/Profile", new JSONObject().put("Height", 175).put("Weight", 70), cookie);
        // before: a 4.9 km run and a 45 km ride, 499 points
        Screens.call("/Training", new JSONObject().put("Guid", UUID.randomUUID().toString()).put("Type", 0).put("Distance", 4900), cookie);
        Screens.call("/Training", new JSONObject().put("Guid", UUID.randomUUID().toString()).put("Type", 1).put("Distance", 45000), cookie);
        FeedTest.signIn("13900003491");
        waitUntil(() -> rows("ref_achievement") == 2);
        LocationManager lm = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        tap(MainScreen.runPage().findViewById(R.id.tv_start));
        shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        Activity run = Screens.next();
        tap(run, R.id.tv_start);
        GpsPhone.satellites(lm, 4);
        for (int i = 0; i < 12; i++) OutdoorRunTest.fix(lm, 30.0 + i * 0.0001, 120.0); // 11 m a fix, a run's pace
        OutdoorRunTest.end(run);
        Activity play = Screens.next();
        tap(play, R.id.ll_smile_status);
        View close = Screens.dialogView(R.id.iv_close);
        assertTrue(MainScreen.shows(close.getRootView(), "Five kilometres"));
        tap(close);
        close = Screens.dialogView(R.id.iv_close);
        assertTrue(MainScreen.shows(close.getRootView(), "2"));
        tap(close.getRootView().findViewById(R.id.btn_release)); // released, the level-up's picture goes to a new post
        Intent post = Screens.nextIntent();
        assertTrue(new File(Uri.parse(post.getStringExtra("imageUrl")).getPath()).length() > 0);
        tap(close);
        GridView medals = play.findViewById(R.id.mgv_medal);
        assertTrue(medals.isShown());
        Screens.tapRow(medals, 0);
        Activity banner = Screens.next();
        assertEquals(MedalBannerActivity.class, banner.getClass());
        waitUntil(() -> Screens.texts(banner).contains("You ran 5 km"));
        assertTrue(MainScreen.shows(banner, "Five kilometres"));
    }
}
