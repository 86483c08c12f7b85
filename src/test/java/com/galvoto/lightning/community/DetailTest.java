package com.galvoto.lightning.community;

import static com.galvoto.lightning.Screens.tap;
import static com.galvoto.lightning.Screens.type;
import static com.galvoto.lightning.Screens.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Rect;
import android.text.Layout;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.galvoto.lightning.R;
import com.galvoto.lightning.Screens;
import com.galvoto.lightning.activity.HisActivity3;
import com.galvoto.lightning.activity.LikesActivity;
import com.galvoto.lightning.activity.MoreCommentsActivity;
import com.galvoto.lightning.activity.MyActivity;
import com.galvoto.lightning.people.PagesTest;
import com.galvoto.lightning.server.Accounts;
import com.galvoto.lightning.server.Community;
import com.galvoto.lightning.server.StandInServer;
import com.galvoto.lightning.view.HorizontalListView;

import java.time.Duration;
import java.util.List;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

/** A post's detail screen: like and comment, opened from the community feed. */
@RunWith(RobolectricTestRunner.class)
public class DetailTest {

    @Before
    public void server() throws Exception {
        StandInServer.shared();
    }

    /** Opens the newest post of the community tab's new feed. */
    public static Activity openFirstPost(Activity main) {
        return openPost(main, 0);
    }

    /** Opens the post of the row of the community tab's new feed (the newest is row 0). */
    static Activity openPost(Activity main, int row) {
        tap(main, R.id.ll_community);
        tap(main, R.id.rl_community_title_community);
        Screens.slid(main.findViewById(R.id.vp_communityviewpager));
        final ListView[] list = new ListView[1];
        waitUntil(() -> {
            for (ListView l : Screens.views(main, ListView.class)) {
                if (l.getId() == R.id.lv_followlistview && l.isShown() && l.getAdapter() != null && l.getAdapter().getCount() > 0) list[0] = l;
            }
            return list[0] != null;
        });
        Screens.tapRow(list[0], row);
        return Screens.next();
    }

    /** The detail screen's list, scrolled to a reply's row (the first reply is row 1) once the reply's text shows. */
    static ListView replyShown(Activity detail, int row, String reply) {
        ListView list = detail.findViewById(R.id.lv_detaillistview);
        waitUntil(() -> {
            list.setSelection(row);
            return Screens.texts(detail).contains(reply);
        });
        return list;
    }

    /** A like and a comment reach the server and the screen shows the new counts and the comment. */
    @Test
    public void likeAndComment() throws Exception {
        Screens.phoneAccount("13900002102", "pass1234");
        Screens.call("/Post", new JSONObject().put("Comment", "Hill repeats today"), FeedTest.session("13900002102"));
        Activity detail = openFirstPost(FeedTest.signIn("13900002101"));
        waitUntil(() -> Screens.texts(detail).contains("Hill repeats today"));
        waitUntil(() -> ReflectionHelpers.getField(detail, "likeList") != null); // the likers strip's first answer (DetailActivity :292) has come, so it can't land after the like's and empty the strip
        tap(detail, R.id.rl_follow_item_follow_icon);
        waitUntil(() -> "1".equals(((TextView) detail.findViewById(R.id.tv_likecount)).getText().toString()));
        type(detail, R.id.et_content, "Strong legs!");
        tap(detail, R.id.tv_send);
        waitUntil(() -> Screens.texts(detail).contains("Strong legs!"));
        assertFalse(Screens.texts(detail).contains(": null"));
        assertEquals(1, Community.replies.values().stream().filter(r -> r.get("Comment").getAsString().equals("Strong legs!")).count());
        HorizontalListView likers = detail.findViewById(R.id.hlv_details);
        waitUntil(() -> likers.getChildCount() == 1 && Screens.scrolledIn(likers.getChildAt(0))); // once the answers that lay the list out again have come
        View liker = likers.getChildAt(0);
        assertTrue("liker too small to touch: " + liker.getWidth() + "x" + liker.getHeight(), liker.getWidth() >= 10 && liker.getHeight() >= 10);
        Screens.tapRow(likers, 0); // the user's own avatar in the likers strip opens the user's page
        assertEquals(MyActivity.class.getName(), Screens.nextIntent().getComponent().getClassName());
    }

    /**
     * With twelve likers the strip ends with the entry to all likes: a finger drags the strip to it and its tap opens the likes
     * page, which, dragged to its end, loads the next page and holds each liker once.
     */
    @Test
    public void likesEntryOpensAllLikes() throws Exception {
        Screens.phoneAccount("13900002111", "pass1234");
        int post = Screens.call("/Post", new JSONObject().put("Comment", "Twelve likes"), FeedTest.session("13900002111")).getInt("Result");
        for (int i = 10; i < 22; i++) {
            Screens.phoneAccount("139000562" + i, "pass1234");
            Screens.call("/Content/Like/Add", new JSONObject().put("Id", post), FeedTest.session("139000562" + i));
        }
        Activity detail = openFirstPost(FeedTest.signIn("13900002122"));
        HorizontalListView likers = detail.findViewById(R.id.hlv_details);
        waitUntil(() -> likers.getChildCount() == 10);
        for (int i = 0; i < 10; i++) {
            View entry = likers.getChildAt(i);
            assertTrue("entry " + i + " too small to touch: " + entry.getWidth() + "x" + entry.getHeight(), entry.getWidth() >= 10 && entry.getHeight() >= 10);
        }
        waitUntil(() -> Screens.scrolledIn(likers)); // once the answers that lay the list out again have come
        Rect strip = new Rect();
        likers.getGlobalVisibleRect(strip);
        View window = detail.getWindow().getDecorView();
        long t = SystemClock.uptimeMillis();
        window.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, strip.right - 10, strip.exactCenterY(), 0));
        for (int i = 1; i <= 10; i++) window.dispatchTouchEvent(MotionEvent.obtain(t, t + 50 * i, MotionEvent.ACTION_MOVE, strip.right - 10 - 20 * i, strip.exactCenterY(), 0));
        window.dispatchTouchEvent(MotionEvent.obtain(t, t + 600, MotionEvent.ACTION_UP, strip.right - 210, strip.exactCenterY(), 0));
        Screens.tapRow(likers, 9);
        Activity likes = Screens.next();
        assertEquals(LikesActivity.class, likes.getClass());
        ListView list = likes.findViewById(R.id.lv_followlistview);
        waitUntil(() -> list.getAdapter() != null);
        int firstPage = list.getCount();
        waitUntil(() -> {
            PagesTest.dragUp(likes, list);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1)); // the fling runs out and the list comes to rest
            return list.getCount() > firstPage;
        }); // dragged to its end, the list loads the next page
        List<String> names = Screens.texts(list);
        assertEquals(12, list.getCount());
        assertEquals(names.size(), names.stream().distinct().count());
    }

    /** A reply to a picked comment reaches the server as a reply and shows the comment it answers. */
    @Test
    public void replyToComment() throws Exception {
        Screens.phoneAccount("13900002105", "pass1234");
        int post = Screens.call("/Post", new JSONObject().put("Comment", "Long ride"), FeedTest.session("13900002105")).getInt("Result");
        Screens.phoneAccount("13900002106", "pass1234");
        Screens.call("/Content/Reply/Add", new JSONObject().put("ContentId", post).put("Comment", "Nice pace"), FeedTest.session("13900002106"));
        Activity detail = openFirstPost(FeedTest.signIn("13900002107"));
        ListView list = replyShown(detail, 1, "Nice pace");
        Screens.tapRow(list, 1);
        tap(Screens.dialogView(R.id.tv_index_one));
        type(detail, R.id.et_content, "Thanks!");
        tap(detail, R.id.tv_send);
        waitUntil(() -> {
            list.setSelection(2);
            return Screens.texts(detail).containsAll(List.of("Thanks!", "runner2106: Nice pace"));
        });
    }

    /** A reply the user hasn't liked takes the user's like: the count under it shows 1. */
    @Test
    public void likeAReply() throws Exception {
        Screens.phoneAccount("13900095001", "pass1234");
        int post = Screens.call("/Post", new JSONObject().put("Comment", "Tempo run"), FeedTest.session("13900095001")).getInt("Result");
        Screens.call("/Content/Reply/Add", new JSONObject().put("ContentId", post).put("Comment", "Even splits"), FeedTest.session("13900095001"));
        Activity detail = openFirstPost(FeedTest.signIn("13900095002"));
        ListView list = replyShown(detail, 1, "Even splits");
        tap(list.getChildAt(1 - list.getFirstVisiblePosition()).findViewById(R.id.rl_like));
        waitUntil(() -> {
            list.setSelection(1);
            View row = list.getChildAt(1 - list.getFirstVisiblePosition());
            TextView count = row == null ? null : row.findViewById(R.id.tv_likecount);
            return count != null && "1".equals(count.getText().toString()) && Screens.inWindow(count);
        });
    }

    /**
     * A long quote under a reply shows four lines; a tap shows it whole, and it stays whole when its row is scrolled away and
     * back. Another post's quote in the same row shows folded.
     */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE) // legacy graphics lay any text out as one line
    public void longQuoteStaysOpen() throws Exception {
        Screens.phoneAccount("13900085001", "pass1234");
        String[] me = FeedTest.session("13900085001");
        for (String name : new String[] {"Ridge 85001", "Canal 85001"}) {
            int post = Screens.call("/Post", new JSONObject().put("Comment", name), me).getInt("Result");
            Screens.call("/Content/Reply/Add", new JSONObject().put("ContentId", post).put("Comment", name + " went long" + " and on".repeat(80)), me);
            int first = Community.replies.values().stream().filter(r -> r.get("Comment").getAsString().startsWith(name)).findFirst().get().get("Id").getAsInt();
            Screens.call("/Content/Reply/Add", new JSONObject().put("ContentId", post).put("ReplyId", first).put("Comment", "Quote " + name), me);
            for (int i = 0; i < 8; i++) Screens.call("/Content/Reply/Add", new JSONObject().put("ContentId", post).put("Comment", "More " + i), me);
        }
        Activity main = FeedTest.signIn("13900085002");
        Activity detail = openFirstPost(main);
        ListView list = replyShown(detail, 2, "Quote Canal 85001");
        TextView quote = list.getChildAt(2 - list.getFirstVisiblePosition()).findViewById(R.id.tv_replycomment);
        waitUntil(() -> linesShown(quote) == 4);
        tap(quote);
        waitUntil(() -> linesShown(quote) > 4);
        for (int row = 3; row <= 10; row++) replyShown(detail, row, "More " + (row - 3)); // scrolled down row by row, the rows' views serve other rows
        replyShown(detail, 2, "Quote Canal 85001");
        TextView back = list.getChildAt(2 - list.getFirstVisiblePosition()).findViewById(R.id.tv_replycomment);
        waitUntil(() -> linesShown(back) > 4 && Screens.inWindow(back));
        Activity other = openPost(main, 1);
        ListView otherList = replyShown(other, 2, "Quote Ridge 85001");
        TextView otherQuote = otherList.getChildAt(2 - otherList.getFirstVisiblePosition()).findViewById(R.id.tv_replycomment);
        waitUntil(() -> linesShown(otherQuote) == 4 && Screens.inWindow(otherQuote));
    }

    /** The lines of the text that its height shows whole. */
    private static int linesShown(TextView text) {
        int height = text.getHeight() - text.getCompoundPaddingTop() - text.getCompoundPaddingBottom(), line = text.getLayout().getLineForVertical(height);
        return text.getLayout().getLineBottom(line) > height ? line : line + 1;
    }

    /** A post's comments, pulled down by a finger after its only comment was taken back, show none and a count of 0. */
    @Test
    public void commentsPulledAfterLastTakenBack() throws Exception {
        Screens.phoneAccount("13900089002", "pass1234");
        String[] author = FeedTest.session("13900089002");
        int post = Screens.call("/Post", new JSONObject().put("Comment", "Ridge run 89002"), author).getInt("Result");
        Screens.call("/Content/Reply/Add", new JSONObject().put("ContentId", post).put("Comment", "Steep one 89002"), author);
        FeedTest.signIn("13900089003");
        Activity comments = Robolectric.buildActivity(MoreCommentsActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), MoreCommentsActivity.class).putExtra("contentId", post)).setup().get();
        String count = comments.getString(R.string.tv_article_number);
        waitUntil(() -> Screens.texts(comments).containsAll(List.of("Steep one 89002", "1" + count)));
        int reply = Community.replies.values().stream().filter(r -> r.get("Comment").getAsString().equals("Steep one 89002")).findFirst().get().get("Id").getAsInt();
        Screens.call("/Content/Reply/Del", new JSONObject().put("Id", reply), author);
        Rect r = new Rect();
        assertTrue(comments.findViewById(R.id.lv_detaillistview).getGlobalVisibleRect(r));
        View window = comments.getWindow().getDecorView();
        long t = SystemClock.uptimeMillis();
        window.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, r.exactCenterX(), r.top + 5, 0));
        for (int i = 1; i <= 10; i++) window.dispatchTouchEvent(MotionEvent.obtain(t, t + 20 * i, MotionEvent.ACTION_MOVE, r.exactCenterX(), r.top + 5 + 25 * i, 0));
        window.dispatchTouchEvent(MotionEvent.obtain(t, t + 220, MotionEvent.ACTION_UP, r.exactCenterX(), r.top + 255, 0));
        waitUntil(() -> Screens.texts(comments).contains("0" + count));
        assertFalse(Screens.texts(comments).contains("Steep one 89002"));
    }

    /** A runner picked on the comments screen's mention button is told of the comment, and only of that one. */
    @Test
    public void commentsScreenMentionTellsPicked() throws Exception {
        Screens.phoneAccount("13900092101", "pass1234");
        Screens.call("/Profile", new JSONObject().put("NickName", "Dune92101"), FeedTest.session("13900092101")); // a name no other test's user has
        int post = Screens.call("/Post", new JSONObject().put("Comment", "Dunes 92101"), FeedTest.session("13900092101")).getInt("Result");
        Screens.phoneAccount("13900092102", "pass1234");
        Screens.call("/Follow/Add", new JSONObject().put("TargetId", Accounts.account("13900092101").profileId), FeedTest.session("13900092102"));
        FeedTest.signIn("13900092102");
        Activity comments = Robolectric.buildActivity(MoreCommentsActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), MoreCommentsActivity.class).putExtra("contentId", post)).setup().get();
        tap(comments, R.id.iv_call);
        Screens.pickPerson(comments, "Dune92101");
        tap(comments, R.id.ll_send);
        waitUntil(() -> Screens.texts(comments).contains("@Dune92101"));
        type(comments, R.id.et_content, "Soft sand");
        tap(comments, R.id.ll_send);
        waitUntil(() -> Screens.texts(comments).contains("Soft sand"));
        assertEquals(1, Screens.call("/Profile/Notice/Count", new JSONObject(), FeedTest.session("13900092101")).getJSONObject("Result").getInt("NewAlt"));
    }

    /** A runner picked with "@" on a post's screen is told of that comment, and not of the next one. */
    @Test
    public void mentionTellsOnce() throws Exception {
        Screens.phoneAccount("13900092103", "pass1234");
        Screens.call("/Profile", new JSONObject().put("NickName", "Reef92103"), FeedTest.session("13900092103")); // a name no other test's user has
        Screens.call("/Post", new JSONObject().put("Comment", "Reef 92103"), FeedTest.session("13900092103"));
        Activity detail = openFirstPost(FeedTest.signIn("13900092104"));
        waitUntil(() -> Screens.texts(detail).contains("Reef 92103"));
        Screens.call("/Follow/Add", new JSONObject().put("TargetId", Accounts.account("13900092103").profileId), FeedTest.session("13900092104"));
        type(detail, R.id.et_content, "@");
        Screens.pickPerson(detail, "Reef92103");
        tap(detail, R.id.tv_send);
        waitUntil(() -> Screens.texts(detail).contains("@Reef92103"));
        type(detail, R.id.et_content, "Low tide");
        tap(detail, R.id.tv_send);
        waitUntil(() -> Screens.texts(detail).contains("Low tide"));
        assertEquals(1, Screens.call("/Profile/Notice/Count", new JSONObject(), FeedTest.session("13900092103")).getJSONObject("Result").getInt("NewAlt"));
    }

    /** An empty comment is not sent: the screen asks for text. */
    @Test
    public void emptyCommentIsNotSent() throws Exception {
        Screens.phoneAccount("13900002104", "pass1234");
        Screens.call("/Post", new JSONObject().put("Comment", "Quiet trail"), FeedTest.session("13900002104"));
        Activity detail = openFirstPost(FeedTest.signIn("13900002103"));
        int before = Community.replies.size();
        type(detail, R.id.et_content, "   ");
        tap(detail, R.id.tv_send);
        assertEquals(detail.getString(R.string.activity_detail_say), ShadowToast.getTextOfLatestToast());
        assertEquals(before, Community.replies.size());
        assertTrue(detail.findViewById(R.id.tv_send).isEnabled());
    }

    /** Reporting another user's post: the reason picked is sent and the screen confirms it. */
    @Test
    public void reportPost() throws Exception {
        Screens.phoneAccount("13900063032", "pass1234");
        Screens.call("/Post", new JSONObject().put("Comment", "Night run 63032"), FeedTest.session("13900063032"));
        Activity detail = openFirstPost(FeedTest.signIn("13900063031"));
        waitUntil(() -> Screens.texts(detail).contains("Night run 63032"));
        tap(detail, R.id.rl_follow_item_more);
        tap(Screens.dialogView(R.id.dialog_ok));
        tap(Screens.dialogView(R.id.tv_index_two));
        waitUntil(() -> detail.getString(R.string.report_success).equals(ShadowToast.getTextOfLatestToast()));
    }

    /**
     * Translate on the post and on a reply that answers another reaches the server stand-in, which answers each text as its own
     * translation: both then offer Original, and Original gives the reply its own words under its quote and Translate again.
     */
    @Test
    public void translatePostAndReply() throws Exception {
        Screens.phoneAccount("13900056502", "pass1234");
        int post = Screens.call("/Post", new JSONObject().put("Comment", "Trail 56502"), FeedTest.session("13900056502")).getInt("Result");
        Screens.call("/Content/Reply/Add", new JSONObject().put("ContentId", post).put("Comment", "Muddy 56502"), FeedTest.session("13900056502"));
        int muddy = Community.replies.values().stream().filter(r -> r.get("Comment").getAsString().equals("Muddy 56502")).findFirst().get().get("Id").getAsInt();
        Screens.call("/Content/Reply/Add", new JSONObject().put("ContentId", post).put("ReplyId", muddy).put("Comment", "Deep 56502"), FeedTest.session("13900056502"));
        Activity detail = openFirstPost(FeedTest.signIn("13900056501"));
        TextView translate = detail.findViewById(R.id.tv_translation);
        waitUntil(() -> Screens.texts(detail).contains("Trail 56502") && translate.isShown());
        tap(translate);
        waitUntil(() -> detail.getString(R.string.original).equals(translate.getText().toString()) && Screens.texts(detail).contains("Trail 56502"));
        ListView list = replyShown(detail, 2, "Deep 56502");
        Screens.tapRow(list, 2);
        tap(Screens.dialogView(R.id.tv_index_two));
        waitUntil(() -> Screens.dialog() == null && Screens.texts(detail).contains("Deep 56502")); // the loading dialog goes once the answer has come
        Screens.tapRow(list, 2);
        TextView second = Screens.dialogView(R.id.tv_index_two);
        waitUntil(() -> detail.getString(R.string.original).equals(second.getText().toString()));
        tap(second);
        waitUntil(() -> {
            TextView quote = list.getChildAt(2 - list.getFirstVisiblePosition()).findViewById(R.id.tv_replycomment);
            return Screens.dialog() == null && Screens.inWindow(quote) && "runner6502: Muddy 56502".equals(quote.getText().toString());
        });
        Screens.tapRow(list, 2);
        TextView third = Screens.dialogView(R.id.tv_index_two);
        waitUntil(() -> detail.getString(R.string.translate).equals(third.getText().toString()));
    }

    /** An @name in a post's text, touched on the post's screen, opens that user's page, and one's own @name one's own page. */
    @Test
    public void mentionOpensUsersPage() throws Exception {
        for (String phone : new String[] {"13900070001", "13900070002"}) { // names of their own, which no other test's user has
            Screens.phoneAccount(phone, "pass1234");
            Screens.call("/Profile", new JSONObject().put("NickName", "Heron" + phone.substring(6)), FeedTest.session(phone));
        }
        Screens.phoneAccount("13900070003", "pass1234");
        // the names open and close the text: Robolectric's legacy text layout places a touch only at the text's first or last character
        Screens.call("/Post", new JSONObject().put("Comment", "@Heron70002 on the ridge with @Heron70001"), FeedTest.session("13900070003"));
        Activity detail = openFirstPost(FeedTest.signIn("13900070001"));
        TextView body = detail.findViewById(R.id.tv_follow_item_text);
        waitUntil(() -> body.getText().toString().equals("@Heron70002 on the ridge with @Heron70001") && body.getLayout() != null && Screens.scrolledIn(body));
        touchWords(body, "@Heron70002");
        Intent his = Screens.nextIntent();
        assertEquals(HisActivity3.class.getName(), his.getComponent().getClassName());
        assertEquals(String.valueOf(Accounts.account("13900070002").profileId), his.getStringExtra("Id"));
        touchWords(body, "@Heron70001");
        assertEquals(MyActivity.class.getName(), Screens.nextIntent().getComponent().getClassName());
    }

    /** A finger touches the words in the middle of where the text draws them: down and up on the window. */
    private static void touchWords(TextView text, String words) {
        Layout layout = text.getLayout();
        int start = text.getText().toString().indexOf(words);
        int line = layout.getLineForOffset(start);
        int[] at = new int[2];
        text.getLocationInWindow(at);
        float x = at[0] + text.getTotalPaddingLeft() - text.getScrollX() + (layout.getPrimaryHorizontal(start) + layout.getPrimaryHorizontal(start + words.length())) / 2;
        float y = at[1] + text.getTotalPaddingTop() - text.getScrollY() + (layout.getLineTop(line) + layout.getLineBottom(line)) / 2f;
        View window = text.getRootView();
        long t = SystemClock.uptimeMillis();
        window.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        window.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }
}
