package com.galvoto.lightning.community;

import static com.galvoto.lightning.Screens.tap;
import static com.galvoto.lightning.Screens.type;
import static com.galvoto.lightning.Screens.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Instrumentation;
import android.os.Looper;
import android.widget.EditText;
import android.widget.ExpandableListView;

import androidx.test.platform.app.InstrumentationRegistry;

import com.galvoto.lightning.R;
import com.galvoto.lightning.Screens;
import com.galvoto.lightning.server.Accounts;
import com.galvoto.lightning.server.Community;
import com.galvoto.lightning.server.StandInServer;
import com.google.gson.JsonObject;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

/** Posting a dynamic from the community tab's button, through the server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class PostTest {

    @Before
    public void server() throws Exception {
        StandInServer.shared();
    }

    /** The post screen, opened from the community tab's float button. */
    static Activity postScreen(Activity main) {
        tap(main, R.id.ll_community);
        tap(main, R.id.iv_community_float);
        return Screens.next();
    }

    /** Text with a topic and a mention is posted; the topic exists, the mentioned user is told; the post shows in the new feed. */
    @Test
    public void postWithTopicAndMention() throws Exception {
        Screens.phoneAccount("13900001902", "pass1234");
        Activity main = FeedTest.signIn("13900001901");
        Activity post = postScreen(main);
        type(post, R.id.et_newdynamic, "Lake loop #Sunrise# with @runner1902");
        tap(post, R.id.tv_released);
        Activity done = Screens.next();
        assertEquals("ReleasedFinishActivity", done.getClass().getSimpleName());
        JsonObject last = null;
        for (JsonObject p : Community.posts.values()) last = p;
        assertEquals("Lake loop #Sunrise# with @runner1902", last.get("Body").getAsString());
        assertEquals(Accounts.account("13900001901").profileId, last.get("ProfileId").getAsInt());
        assertEquals(true, Community.topics.containsKey("#Sunrise#"));
        String[] other = FeedTest.session("13900001902");
        assertEquals(1, Screens.call("/Profile/Notice/Count", new JSONObject(), other).getJSONObject("Result").getInt("NewAlt"));
        // finishing closes the posting screens: the main screen is back and its new feed shows the post
        tap(done, R.id.tv_finish);
        Instrumentation back = InstrumentationRegistry.getInstrumentation();
        back.callActivityOnPause(main);
        back.callActivityOnStop(main);
        back.callActivityOnRestart(main);
        back.callActivityOnStart(main);
        back.callActivityOnResume(main);
        waitUntil(() -> Screens.texts(main).contains("Lake loop #Sunrise# with @runner1902"));
    }

    /** The topic screen keeps showing its topics when a letter typed in its search box is taken back at once. */
    @Test
    public void topicsStayWhenSearchTakenBack() throws Exception {
        Screens.phoneAccount("13900091021", "pass1234");
        Screens.call("/Post", new JSONObject().put("Comment", "Hill repeats").put("Subjects", new JSONArray().put("#Hills1021#")), FeedTest.session("13900091021"));
        Activity main = FeedTest.signIn("13900091020");
        Activity post = postScreen(main);
        tap(post, R.id.rl_newdynamic_addtopic);
        Activity topics = Screens.next();
        ExpandableListView list = topics.findViewById(R.id.list);
        waitUntil(() -> list.getChildCount() > 0);
        EditText search = topics.findViewById(R.id.actv_addtopic_search);
        search.requestFocus();
        search.setText("H");
        search.setText(""); // taken back before the screen's search of the letter has run
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(Screens.texts(topics).contains(topics.getString(R.string.addtopic_topic_list)));
        assertTrue(Screens.inWindow(list.getChildAt(0)));
    }

    /** The post screen's mention list shows the people the user follows, one row each. */
    @Test
    public void mentionListShowsFollowed() throws Exception {
        Screens.phoneAccount("13900001904", "pass1234");
        Screens.phoneAccount("13900001905", "pass1234");
        Screens.phoneAccount("13900001903", "pass1234");
        String[] me = FeedTest.session("13900001903");
        Screens.call("/Follow/Add", new JSONObject().put("TargetId", Accounts.account("13900001904").profileId), me);
        Screens.call("/Follow/Add", new JSONObject().put("TargetId", Accounts.account("13900001905").profileId), me);
        Activity main = FeedTest.signIn("13900001903");
        Activity post = postScreen(main);
        tap(post, R.id.rl_newdynamic_remindwho);
        Activity mention = Screens.next();
        waitUntil(() -> Screens.texts(mention.findViewById(R.id.country_lvcountry)).containsAll(Arrays.asList("runner1904", "runner1905")));
    }
}
