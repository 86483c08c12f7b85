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
import com.galvoto.lightning.server.Community;
import com.galvoto.lightning.server.StandInServer;
import com.galvoto.lightning.view.HorizontalListView;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.UUID;

/** The ranking from the motion tab, computed from the records the server holds. */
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

    /** The ranking screen, opened from the main screen of the phone's account, signed in. */
    private static Activity ranking(String phone) throws Exception {
        tap(FeedTest.signIn(phone), R.id.tv_ranking);
        return Screens.next();
    }

    /** The row of the ranking list that shows the nickname, or -1. */
    private static int row(ListView list, String nickName) {
        for (int i = list.getHeaderViewsCount(); i < list.getAdapter().getCount(); i++) {
            if (Screens.views(list.getAdapter().getView(i, null, list), TextView.class).stream().anyMatch(t -> t.getText().toString().equals(nickName))) return i;
        }
        return -1;
    }

    /** The one who walked farther this week ranks above me; my rank (the server's own) and kilometres show (the motion tab opens on walking). */
    @Test
    public void weeklyWalkRanking() throws Exception {
        Screens.phoneAccount("13900002902", "pass1234");
        walk("13900002902", 90000000);
        Screens.phoneAccount("13900002901", "pass1234");
        walk("13900002901", 5250);
        Activity ranking = ranking("13900002901");
        TextView number = ranking.findViewById(R.id.tv_ranking_number);
        // The screen asks for the ranking twice; each answer lays the list out anew, so the header is read once it stands in the window.
        waitUntil(() -> "5.25".equals(((TextView) ranking.findViewById(R.id.cftv_kilometre)).getText().toString()) && Screens.scrolledIn(number));
        JSONObject server = Screens.call("/Rank?RankingType=0&TrainingType=2&SearchFilter=0", new JSONObject(), FeedTest.session("13900002901")).getJSONObject("Result");
        assertEquals(String.valueOf(server.getInt("rank") + 1), number.getText().toString());
        int rows = server.getJSONArray("list").length();
        ListView list = ranking.findViewById(R.id.lv_ranking);
        waitUntil(() -> list.getAdapter() != null && list.getAdapter().getCount() == list.getHeaderViewsCount() + rows);
        int farther = row(list, "runner2902");
        assertTrue(farther >= 0 && farther < row(list, "runner2901"));
    }

    /** A distance whose thousandths digit is 5 rounds up: 1005 m shows 1.01 km, in my header and in my row. */
    @Test
    public void halfHundredthRoundsUp() throws Exception {
        Screens.phoneAccount("13900093847", "pass1234");
        walk("13900093847", 1005);
        Activity ranking = ranking("13900093847");
        TextView kilometre = ranking.findViewById(R.id.cftv_kilometre);
        ListView list = ranking.findViewById(R.id.lv_ranking);
        waitUntil(() -> list.getAdapter() != null && row(list, "runner3847") >= 0 && Screens.scrolledIn(kilometre));
        assertEquals("1.01", kilometre.getText().toString());
        assertEquals("1.01", ((TextView) list.getAdapter().getView(row(list, "runner3847"), null, list).findViewById(R.id.cftv_kilometre)).getText().toString());
    }

    /** The excellent users' tabs: by the likes a user's posts got, and by the posts of theirs the editors chose. */
    @Test
    public void excellentUsers() throws Exception {
        Screens.phoneAccount("13900063102", "pass1234");
        Screens.phoneAccount("13900063103", "pass1234");
        int liked = Screens.call("/Post", new JSONObject().put("Comment", "Liked 63102"), FeedTest.session("13900063102")).getInt("Result");
        int chosen = Screens.call("/Post", new JSONObject().put("Comment", "Chosen 63103"), FeedTest.session("13900063103")).getInt("Result");
        Community.posts.get(chosen).addProperty("Recommand", 1);
        Screens.call("/Content/Like/Add", new JSONObject().put("Id", liked), FeedTest.session("13900063103"));
        Screens.phoneAccount("13900063101", "pass1234");
        Screens.call("/Content/Like/Add", new JSONObject().put("Id", liked), FeedTest.session("13900063101"));
        Activity main = FeedTest.signIn("13900063101");
        HorizontalListView strip = FriendsTest.addFriends(main).findViewById(R.id.hlv_addfriend);
        waitUntil(() -> strip.getChildCount() > 0);
        Screens.tapRow(strip, 0);
        Activity excellent = Screens.next();
        List<ListView> lists = Screens.views(excellent, ListView.class);
        waitUntil(() -> lists.get(0).getAdapter() != null && row(lists.get(0), "runner3102") >= 0);
        assertEquals("2", score(lists.get(0), "runner3102"));
        assertEquals(-1, row(lists.get(0), "runner3103"));
        tap(excellent, R.id.tv_recommendlist);
        waitUntil(() -> lists.get(1).getAdapter() != null && row(lists.get(1), "runner3103") >= 0);
        assertEquals("1", score(lists.get(1), "runner3103"));
        assertEquals(-1, row(lists.get(1), "runner3102"));
    }

    /** The score a ranking row shows for the nickname. */
    private static String score(ListView list, String nickName) {
        return ((TextView) list.getAdapter().getView(row(list, nickName), null, list).findViewById(R.id.tv_likecount)).getText().toString();
    }
}
