/*
 * Checks following through the app's screens and through direct server calls, judging the result
 * both on screen and by People.follows. Accounts come from Screens.phoneAccount, and posts and
 * follows are seeded with Screens.call under a FeedTest session. Only then does a user sign in and
 * walk the post detail, the author's page and my tab. Follow relations are keyed by the profileId
 * that id looks up. followAuthor is public and static, so other test classes can use it.
 */
package com.galvoto.lightning.people;

import static com.galvoto.lightning.Screens.tap;
import static com.galvoto.lightning.Screens.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.galvoto.lightning.R;
import com.galvoto.lightning.Screens;
import com.galvoto.lightning.community.DetailTest;
import com.galvoto.lightning.community.FeedTest;
import com.galvoto.lightning.main.MainScreen;
import com.galvoto.lightning.server.Accounts;
import com.galvoto.lightning.server.People;
import com.galvoto.lightning.server.StandInServer;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Pages and follows through the real screens and the server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class FollowTest {

    @Before
    public void server() throws Exception {
        // Called before each test, ahead of any account, call or screen.
        StandInServer.shared();
    }

    private static int id(String phone) {
        return Accounts.account(phone).profileId;
    }

    /** Opens the community's newest post, its author's page from the avatar, and follows the author there; the page's follow button then reads Following. */
    public static void followAuthor(Activity main, String post, String nickName) {
        // The detail must show the post before the avatar is tapped.
        Activity detail = DetailTest.openFirstPost(main);
        waitUntil(() -> Screens.texts(detail).contains(post));
        tap(detail, R.id.iv_details_userheaderimage);
        Activity his = Screens.next();
        waitUntil(() -> Screens.texts(his).contains(nickName));
        // On another user's page this view serves as the follow button.
        tap(his, R.id.rl_edit_data);
        waitUntil(() -> MainScreen.shows(his.findViewById(R.id.rl_edit_data), his.getString(R.string.following))); // the code's word, on the follow button
    }

    /** Following the author from their page; my tab counts them, my follow list shows them. */
    @Test
    public void followFromPageThenList() throws Exception {
        Screens.phoneAccount("13900002702", "pass1234");
        // The author posts through the server before the follower signs in, so it is the newest
        // post when the feed opens.
        Screens.call("/Post", new JSONObject().put("Comment", "Track night"), FeedTest.session("13900002702"));
        Activity main = FeedTest.signIn("13900002701");
        followAuthor(main, "Track night", "runner2702");
        // The follow is confirmed on the server before my tab is opened.
        waitUntil(() -> People.follows(id("13900002701"), id("13900002702")));
        tap(main, R.id.ll_my);
        waitUntil(() -> "1".equals(((TextView) main.findViewById(R.id.tv_followcount)).getText().toString()));
        tap(main, R.id.rl_follow);
        Activity list = Screens.next();
        waitUntil(() -> Screens.texts(list).contains("runner2702"));
        // The first visible row's button, which must read following before it is tapped.
        View button = ((ListView) list.findViewById(R.id.lv_myfollowlistview)).getChildAt(0).findViewById(R.id.rl_isfollowback);
        assertTrue(MainScreen.shows(button, list.getString(R.string.following))); // the code's word, on the row's button
        tap(button); // unfollows: the row leaves my follows
        // Waits until both the server and the list have dropped the author.
        waitUntil(() -> !People.follows(id("13900002701"), id("13900002702")) && !Screens.texts(list).contains("runner2702"));
    }

    /** My tab shows my page's counts from the server. */
    @Test
    public void myTabShowsCounts() throws Exception {
        Screens.phoneAccount("13900002601", "pass1234");
        String[] me = FeedTest.session("13900002601");
        Screens.call("/Post", new JSONObject().put("Comment", "One"), me);
        Screens.call("/Post", new JSONObject().put("Comment", "Two"), me);
        Screens.phoneAccount("13900002602", "pass1234");
        // A second account follows the first, so my tab should show 2 posts, 1 fan and 0 follows.
        Screens.call("/Follow/Add", new JSONObject().put("TargetId", id("13900002601")), FeedTest.session("13900002602"));
        Activity main = FeedTest.signIn("13900002601");
        tap(main, R.id.ll_my);
        // Once the post count shows, the fan and follow counts are read without waiting.
        waitUntil(() -> "2".equals(((TextView) main.findViewById(R.id.tv_postcount)).getText().toString()));
        assertEquals("1", ((TextView) main.findViewById(R.id.tv_fanscount)).getText().toString());
        assertEquals("0", ((TextView) main.findViewById(R.id.tv_followcount)).getText().toString());
    }

    /** Fans are paged by the last row's FollowId, 10 at a time, newest first; one cannot follow oneself. */
    @Test
    public void fansPagedByLastIdAndNoSelfFollow() throws Exception {
        Screens.phoneAccount("13900002710", "pass1234");
        int star = id("13900002710");
        // Twelve fans, with phones ending 2711 to 2722, follow in that order, each from its own
        // session.
        for (int i = 11; i <= 22; i++) {
            Screens.phoneAccount("139000027" + i, "pass1234");
            Screens.call("/Follow/Add", new JSONObject().put("TargetId", star), FeedTest.session("139000027" + i));
        }
        String[] me = FeedTest.session("13900002710");
        JSONArray first = Screens.call("/Follow/Me", new JSONObject(), me).getJSONArray("Result");
        assertEquals(10, first.length());
        // Newest first, so the first page runs from runner2722 down to runner2713.
        assertEquals("runner2722", first.getJSONObject(0).getString("NickName"));
        int last = first.getJSONObject(9).getInt("FollowId");
        // A LastId equal to the tenth row's FollowId yields the rest, runner2712 and then
        // runner2711.
        JSONArray second = Screens.call("/Follow/Me?LastId=" + last, new JSONObject(), me).getJSONArray("Result");
        assertEquals(2, second.length());
        assertEquals("runner2711", second.getJSONObject(1).getString("NickName"));
        // Following oneself answers Err 5 and stores no follow, while the earlier follows stay.
        assertEquals(5, Screens.call("/Follow/Add", new JSONObject().put("TargetId", star), me).getInt("Err"));
        assertFalse(People.follows(star, star));
        assertTrue(People.follows(id("13900002711"), star));
    }
}
