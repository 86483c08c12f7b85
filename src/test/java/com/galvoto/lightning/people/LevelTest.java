package com.galvoto.lightning.people;

import static com.galvoto.lightning.Screens.tap;
import static com.galvoto.lightning.Screens.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.os.Environment;
import android.view.View;
import android.widget.TextView;

import com.galvoto.lightning.R;
import com.galvoto.lightning.Screens;
import com.galvoto.lightning.community.FeedTest;
import com.galvoto.lightning.db.dao.UserDB;
import com.galvoto.lightning.server.Common;
import com.galvoto.lightning.server.StandInServer;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;

import java.util.ArrayList;
import java.util.Arrays;

/** Levels and medals (J30) from the my tab, from the profile the sign-in stored and the server's reference tables. */
@RunWith(RobolectricTestRunner.class)
public class LevelTest {

    @Before
    public void server() throws Exception {
        StandInServer.shared();
    }

    private static JsonObject row(Object... keyValues) {
        JsonObject o = new JsonObject();
        for (int i = 0; i < keyValues.length; i += 2) o.addProperty((String) keyValues[i], String.valueOf(keyValues[i + 1]));
        return o;
    }

    /** The server's level and medal tables (a level every 1000 points, as the sport area counts them; one medal of one kind). */
    private static synchronized void tables() {
        for (JsonObject v : Common.versions) {
            if (v.get("Name").getAsString().equals("ref_achievement")) return;
        }
        Common.refRows.put("ref_level", new ArrayList<>(Arrays.asList(row("id", 1, "exp", 0, "title", "Starter", "level", 1, "description", ""),
                row("id", 2, "exp", 1000, "title", "Mover", "level", 2, "description", "1000 points"))));
        Common.refRows.put("ref_achievement_type", new ArrayList<>(Arrays.asList(row("id", 1, "sort", 1, "type", "Distance"))));
        Common.refRows.put("ref_achievement", new ArrayList<>(Arrays.asList(row("id", 31, "title", "First 5K", "description", "Run 5 km in all",
                "icon_off_url", "res:///0", "icon_url", "res:///0", "type_id", 1, "p_value", 5, "p_type", 0, "title_detail", "Five kilometres", "description_ext", "You ran 5 km"))));
        Common.versions.add(row("Id", 931, "Name", "ref_level", "Version", 1, "JsonUrl", ""));
        Common.versions.add(row("Id", 932, "Name", "ref_achievement_type", "Version", 1, "JsonUrl", ""));
        Common.versions.add(row("Id", 933, "Name", "ref_achievement", "Version", 1, "JsonUrl", ""));
    }

    private static int rows(String table) {
        return new UserDB(RuntimeEnvironment.getApplication(), table).findFieldValue("select * from " + table, "id").size();
    }

    /** J30: my level screen shows the signed-in profile's level, the points of the next one, and the levels' description. */
    @Test
    public void myLevel() throws Exception {
        tables();
        Activity main = FeedTest.signIn("13900003001");
        waitUntil(() -> rows("ref_level") == 2);
        tap(main, R.id.ll_my);
        tap(main, R.id.rl_my_level);
        Activity level = Screens.next();
        waitUntil(() -> "Lv.1".equals(((TextView) level.findViewById(R.id.tv_level)).getText().toString()));
        assertEquals("Lv.2", ((TextView) level.findViewById(R.id.tv_endnum)).getText().toString());
        assertEquals("1000", ((TextView) level.findViewById(R.id.tv_level_end)).getText().toString());
        tap(level, R.id.tv_LevelDescription);
        Activity description = Screens.next();
        waitUntil(() -> Screens.texts(description).contains("Lv.2  Mover  1000\n1000 points"));
    }

    /** J30: my medals list the kinds and medals of the server's tables; one not earned opens with what earns it. */
    @Test
    public void myMedals() throws Exception {
        tables();
        Activity main = FeedTest.signIn("13900003401");
        waitUntil(() -> rows("ref_achievement") == 1 && rows("ref_achievement_type") == 1);
        tap(main, R.id.ll_my);
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        tap(main, R.id.rl_my_accomplishments);
        Activity medals = Screens.next();
        waitUntil(() -> Screens.texts(medals).contains("Distance") && Screens.texts(medals).contains("First 5K"));
        View medal = Screens.views(medals, TextView.class).stream().filter(t -> t.getText().toString().equals("First 5K")).findFirst().get();
        while (!medal.isClickable()) medal = (View) medal.getParent();
        tap(medal);
        Activity detail = Screens.next();
        waitUntil(() -> Screens.texts(detail).contains("Five kilometres"));
        assertTrue(Screens.texts(detail).contains("Run 5 km in all"));
        assertEquals(View.GONE, detail.findViewById(R.id.iv_share_medal).getVisibility());
    }
}
