/*
 * Tests topics and notifications end to end. Each test seeds the server, either with Screens.call
 * requests made in another account's session or by adding to Community's static collections, then
 * signs a user in, drives the real activities and checks screen texts or server state. Checks of
 * server state read Community.replies while holding the lock on Community.class, because the app's
 * own requests may still be running. Topics and posts are shared among tests, so names carry the
 * account's number, and some tests remove what they added once they finish.
 */
package com.galvoto.lightning.community;

import static com.galvoto.lightning.Screens.tap;
import static com.galvoto.lightning.Screens.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.galvoto.lightning.R;
import com.galvoto.lightning.Screens;
import com.galvoto.lightning.activity.AllTopicActivity;
import com.galvoto.lightning.activity.CommentActivity;
import com.galvoto.lightning.activity.DetailActivity;
import com.galvoto.lightning.activity.InformationActivity;
import com.galvoto.lightning.activity.TopicDetailActivity2;
import com.galvoto.lightning.people.PagesTest;
import com.galvoto.lightning.server.Community;
import com.galvoto.lightning.server.StandInServer;
import com.google.gson.JsonObject;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Topics and notifications through the real screens and the server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class TopicNoticeTest {

    @Before
    public void server() throws Exception {
        StandInServer.shared();
    }

    /** All topics list the posted topic; following it moves it to my followed topics. */
    @Test
    public void followTopic() throws Exception {
        Screens.phoneAccount("13900002202", "pass1234");
        Screens.call("/Post", new JSONObject().put("Comment", "Up the ridge #Ridge2202#").put("Subjects", new JSONArray().put("#Ridge2202#")), FeedTest.session("13900002202"));
        FeedTest.signIn("13900002201");
        Activity topics = Screens.launch(AllTopicActivity.class);
        tap(topics, R.id.rl_alltopicall);
        waitUntil(() -> Screens.texts(topics).contains("#Ridge2202#"));
        // Picks the visible TextView whose text is exactly the topic; get throws if no such view
        // exists.
        View row = Screens.views(topics, TextView.class).stream().filter(t -> t.isShown() && t.getText().toString().equals("#Ridge2202#")).findFirst().get();
        while (row.findViewById(R.id.rl_click) == null) row = (View) row.getParent(); // the topic's own row, among other tests' topics
        // Taken from the row found by walking up from the topic's text to the first ancestor
        // holding rl_click, so the button belongs to this topic and not to another listed one.
        TextView follow = row.findViewById(R.id.tv_alltopicfollowtext);
        tap(row.findViewById(R.id.rl_click));
        String[] me = FeedTest.session("13900002201");
        // Polls the server until the user follows exactly one topic. The lambda cannot throw a
        // checked exception, so a failed call is rethrown as an AssertionError.
        waitUntil(() -> {
            try {
                return Screens.call("/Find/Subject/Selected", new JSONObject(), me).getJSONArray("Result").length() == 1;
            } catch (Exception e) {
                throw new AssertionError(e);
            }
        });
        // Once the server has the follow, the row's label must read the "following" string.
        assertEquals(topics.getString(R.string.following), follow.getText().toString());
    }

    /** A topic opened from the find tab's all topics shows its posts on the screen. */
    @Test
    public void topicShowsPosts() throws Exception {
        Screens.phoneAccount("13900002204", "pass1234");
        Screens.call("/Post", new JSONObject().put("Comment", "Scree loop 2204").put("Subjects", new JSONArray().put("#Scree2204#")), FeedTest.session("13900002204"));
        // A recommended topic with this keyword is what the find tab shows as its left topic.
        JsonObject recommended = new JsonObject();
        recommended.addProperty("Keyword", "#Scree2204#");
        recommended.addProperty("RecommendUrl", "");
        Community.recommendedTopics.add(recommended);
        Activity main = FeedTest.signIn("13900002203");
        tap(main, R.id.ll_find);
        View picture = main.findViewById(R.id.iv_topic_left);
        // Waits both for the label to show the topic and for its picture to be scrolled whole into
        // the window, so the tap lands on a visible view.
        waitUntil(() -> "#Scree2204#".equals(((TextView) main.findViewById(R.id.tv_topic_left)).getText().toString()) && Screens.scrolledIn(picture));
        tap(picture); // the recommended topic's picture, the way into it
        // Only the started intent is checked: its target screen and the Keyword extra.
        Intent picked = Screens.nextIntent();
        assertEquals(TopicDetailActivity2.class.getName(), picked.getComponent().getClassName());
        assertEquals("#Scree2204#", picked.getStringExtra("Keyword"));
        // Removed so the find tab of later tests does not show this topic.
        Community.recommendedTopics.remove(recommended);
        waitUntil(() -> main.findViewById(R.id.ll_alltopics).isShown());
        tap(main, R.id.ll_alltopics);
        Activity topics = Screens.next();
        tap(topics, R.id.rl_alltopicall);
        android.widget.ListView list = topics.findViewById(R.id.lv_alltopicalllistview);
        waitUntil(() -> list.getAdapter().getCount() > 0);
        int row = 0;
        while (!((TextView) list.getAdapter().getView(row, null, list).findViewById(R.id.tv_alltopictitletext)).getText().toString().equals("#Scree2204#")) row++;
        Screens.tapRow(list, row);
        Activity topic = Screens.next();
        waitUntil(() -> Screens.texts(topic).contains("runner2204"));
        // tapTab returns the selected tab's index: 1 after the second tab, then 0 after going
        // back.
        assertEquals(1, FeedTest.tapTab(topic, R.id.ly_page2, R.id.tv_page2));
        assertEquals(0, FeedTest.tapTab(topic, R.id.ly_page1, R.id.tv_page1));
        // Requires the author's name to start inside the window's width, so it is on the visible
        // first tab and not on the page beside it.
        waitUntil(() -> Screens.views(topic, TextView.class).stream().anyMatch(t -> {
            int[] at = new int[2];
            t.getLocationOnScreen(at);
            return t.getText().toString().equals("runner2204") && at[0] >= 0 && at[0] < t.getRootView().getWidth();
        })); // the post is on the first tab's list, not only on the tab beside the window
        PagesTest.dragUp(topic, topic.findViewById(R.id.tv_totalCount)); // the post lies below the topic's picture
        assertTrue(FeedTest.shownTexts(topic).contains("runner2204"));
        // Removes the topic so it does not show in other tests' topic lists.
        Community.topics.remove("#Scree2204#");
    }

    /** Another user's like and comment are counted on the my tab and listed in the comments screen. */
    @Test
    public void likesAndRepliesAreNotified() throws Exception {
        Screens.phoneAccount("13900002301", "pass1234");
        Screens.call("/Post", new JSONObject().put("Comment", "Tempo 2301"), FeedTest.session("13900002301"));
        // The loop leaves post holding the last id the map yields, which the test takes as the
        // post just made.
        int post = 0;
        for (int id : Community.posts.keySet()) post = id;
        Screens.phoneAccount("13900002302", "pass1234");
        String[] other = FeedTest.session("13900002302");
        Screens.call("/Content/Like/Add", new JSONObject().put("Id", post), other);
        Screens.call("/Content/Reply/Add", new JSONObject().put("ContentId", post).put("Comment", "Nice pace").put("Users", new JSONArray()), other);
        Activity main = FeedTest.signIn("13900002301");
        tap(main, R.id.ll_my);
        // Two new notices: one like and one reply.
        waitUntil(() -> "2".equals(((TextView) main.findViewById(R.id.tv_information)).getText().toString()));
        tap(main, R.id.iv_community_title_info);
        Activity info = Screens.next();
        waitUntil(() -> "1".equals(((TextView) info.findViewById(R.id.tv_newreply)).getText().toString()));
        assertEquals("1", ((TextView) info.findViewById(R.id.tv_newlike)).getText().toString());
        waitUntil(() -> info.findViewById(R.id.rl_comment).isShown());
        tap(info, R.id.rl_comment);
        Activity comments = Screens.next();
        waitUntil(() -> Screens.texts(comments).toString().contains("Nice pace"));
        // Opening the comments screen clears only the reply count; the like is still counted as
        // new.
        JSONObject count = Screens.call("/Profile/Notice/Count", new JSONObject(), FeedTest.session("13900002301")).getJSONObject("Result");
        assertEquals(0, count.getInt("NewReply"));
        assertEquals(1, count.getInt("NewLike"));
    }

    /** The comments notice of a live, plain post shows the post itself, not "deleted"; pulled down by a finger, it shows a newer comment. */
    @Test
    public void noticeShowsLivePost() throws Exception {
        Screens.phoneAccount("13900063011", "pass1234");
        // The post request returns the new post's id in Result.
        int post = Screens.call("/Post", new JSONObject().put("Comment", "Tempo 63011"), FeedTest.session("13900063011")).getInt("Result");
        Screens.phoneAccount("13900063012", "pass1234");
        Screens.call("/Content/Reply/Add", new JSONObject().put("ContentId", post).put("Comment", "Nice 63012").put("Users", new JSONArray()), FeedTest.session("13900063012"));
        FeedTest.signIn("13900063011");
        Activity comments = Screens.launch(CommentActivity.class);
        waitUntil(() -> Screens.texts(comments).toString().contains("Nice 63012"));
        assertTrue(Screens.texts(comments).contains("Tempo 63011"));
        assertFalse(Screens.texts(comments).contains(comments.getString(R.string.activity_comment_del)));
        waitUntil(() -> comments.findViewById(R.id.tv_commentyou) != null);
        tap(comments, R.id.tv_commentyou);
        Screens.type(comments, R.id.et_content, "Thanks 63011");
        tap(comments, R.id.tv_send);
        // Passes only when the answer was saved as a reply to the other user's comment, found
        // through its ReplyId.
        waitUntil(() -> {
            synchronized (Community.class) {
                for (JsonObject r : Community.replies.values()) {
                    if (r.get("Comment").getAsString().equals("Thanks 63011")) return r.has("ReplyId")
                            && "Nice 63012".equals(Community.replies.get(r.get("ReplyId").getAsInt()).get("Comment").getAsString());
                }
                return false;
            }
        });
        // This reply is added after the screen loaded, so it must not show until the list is
        // pulled.
        Screens.call("/Content/Reply/Add", new JSONObject().put("ContentId", post).put("Comment", "Again 63012").put("Users", new JSONArray()), FeedTest.session("13900063012"));
        assertFalse(Screens.texts(comments).toString().contains("Again 63012"));
        FeedTest.pull(comments);
        waitUntil(() -> FeedTest.readsInWindow(comments, "Again 63012"));
    }

    /** Mentioned in a comment: the mentions screen shows the comment, opens its post and answers the comment there. */
    @Test
    public void mentionInCommentIsAnswered() throws Exception {
        Screens.phoneAccount("13900063021", "pass1234");
        Screens.phoneAccount("13900063022", "pass1234");
        String[] other = FeedTest.session("13900063022");
        int post = Screens.call("/Post", new JSONObject().put("Comment", "Hills 63022"), other).getInt("Result");
        // Users names the mentioned account, which makes the reply a mention notice for it.
        Screens.call("/Content/Reply/Add", new JSONObject().put("ContentId", post).put("Comment", "Join me @runner3021").put("Users", new JSONArray().put("runner3021")), other);
        FeedTest.signIn("13900063021");
        Activity info = Screens.launch(InformationActivity.class);
        waitUntil(() -> "1".equals(((TextView) info.findViewById(R.id.tv_newalt)).getText().toString()) && info.findViewById(R.id.rl_mentionme).isShown());
        tap(info, R.id.rl_mentionme);
        Activity mentions = Screens.next();
        waitUntil(() -> mentions.findViewById(R.id.tv_mentionmeyou) != null);
        TextView said = mentions.findViewById(R.id.tv_mentionmeyou);
        // The shown text ends with a colon and the comment itself.
        assertTrue(said.getText().toString().endsWith(": Join me @runner3021"));
        tap(mentions, R.id.rl_comment);
        Intent detail = Screens.nextIntent();
        assertEquals(DetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals(post, detail.getIntExtra("id", 0));
        // Tapping the comment itself opens the box for answering it.
        tap(said);
        Screens.type(mentions, R.id.et_content, "Coming 63021");
        tap(mentions, R.id.tv_send);
        waitUntil(() -> {
            synchronized (Community.class) {
                for (JsonObject r : Community.replies.values()) {
                    // The answer must be on the same post and point through ReplyId at the comment
                    // that mentioned the user.
                    if (r.get("Comment").getAsString().equals("Coming 63021")) return r.get("ContentId").getAsInt() == post && r.has("ReplyId")
                            && "Join me @runner3021".equals(Community.replies.get(r.get("ReplyId").getAsInt()).get("Comment").getAsString());
                }
                return false;
            }
        });
    }
}
