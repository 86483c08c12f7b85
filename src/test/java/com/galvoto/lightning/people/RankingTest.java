package com.galvoto.lightning.people;

import static com.galvoto.lightning.Screens.tap;
import static com.galvoto.lightning.Screens.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.ListView;
import android.widget.TextView;

import com.galvoto.lightning.R;
import com.galvoto.lightning.Screens;
import com.galvoto.lightning.community.FeedTest;
import com.galvoto.lightning.server.StandInServer;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.UUID;

/** The ranking (J29) from the motion tab, computed from the records the server holds. */
@RunWith(RobolectricTestRunner.class)
public class RankingTest {

    @Before
    public void server() throws Exception {
        StandInServer.shared();
    }

    private static void walk(String phone, double meters) throws Exception {
        Screens.call("/Training", new JSONObject().put("Guid", UUID.randomUUID().toString()).put("Type", 2).put("Distance", meters)
                .put("PostDate", new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss").format(new Date())), FeedTest.session(phone));
    }

    /** The row of the ranking list that shows the nickname, or -1. */
    private static int row(ListView list, String nickName) {
        for (int i = list.getHeaderViewsCount(); i < list.getAdapter().getCount(); i++) {
            if (Screens.views(list.getAdapter().getView(i, null, list), TextView.class).stream().anyMatch(t -> t.getText().toString().equals(nickName))) return i;
        }
        return -1;
    }

    /** J29: the one who walked farther this week ranks above me; my rank (the server's own) and kilometres show (the motion tab opens on walking). */
    @Test
    public void weeklyWalkRanking() throws Exception {
        Screens.phoneAccount("13900002902", "pass1234");
        walk("13900002902", 90000000);
        Screens.phoneAccount("13900002901", "pass1234");
        walk("13900002901", 5250);
        Activity main = FeedTest.signIn("13900002901");
        tap(main, R.id.tv_ranking);
        Activity ranking = Screens.next();
        waitUntil(() -> "5.25".equals(((TextView) ranking.findViewById(R.id.cftv_kilometre)).getText().toString()));
        JSONObject server = Screens.call("/Rank?RankingType=0&TrainingType=2&SearchFilter=0", new JSONObject(), FeedTest.session("13900002901")).getJSONObject("Result");
        assertEquals(String.valueOf(server.getInt("rank") + 1), ((TextView) ranking.findViewById(R.id.tv_ranking_number)).getText().toString());
        int rows = server.getJSONArray("list").length();
        ListView list = ranking.findViewById(R.id.lv_ranking);
        waitUntil(() -> list.getAdapter() != null && list.getAdapter().getCount() == list.getHeaderViewsCount() + rows);
        int farther = row(list, "runner2902");
        assertTrue(farther >= 0 && farther < row(list, "runner2901"));
    }
}
