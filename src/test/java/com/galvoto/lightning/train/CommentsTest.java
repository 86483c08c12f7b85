package com.galvoto.lightning.train;

import static com.galvoto.lightning.Screens.tap;
import static com.galvoto.lightning.Screens.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.galvoto.lightning.R;
import com.galvoto.lightning.Screens;
import com.galvoto.lightning.activity.DetailActivity;
import com.galvoto.lightning.activity.train.ActionCommentsActivity;
import com.galvoto.lightning.activity.train.TrainCommentsActivity;
import com.galvoto.lightning.activity.train.TrainResultActivity;
import com.galvoto.lightning.people.PagesTest;
import com.galvoto.lightning.server.Accounts;
import com.galvoto.lightning.server.Training;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

/** A training's comments, opened as the training's detail screen opens them (TrainDetailActivity stops before). */
@RunWith(RobolectricTestRunner.class)
public class CommentsTest {

    /** The comments and their count show; an empty comment is refused on the screen; a sent one counts on the server and shows. */
    @Test
    public void commentOnATraining() throws Exception {
        String[] coach = Train.other("13900005401");
        int training = Train.training(coach, "Core blast", 1, Train.action(coach, "Plank"));
        Screens.call("/v2/Training/Group/Comment/Add", new JSONObject().put("GroupId", training).put("Comment", "Keep the back flat"), coach);
        Train.signIn("13900005402");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TrainCommentsActivity.class).putExtra("trainId", training);
        Activity comments = Robolectric.buildActivity(TrainCommentsActivity.class, intent).setup().get();
        String count = comments.getString(R.string.tv_article_number);
        Train.shows(comments, "Keep the back flat", "runner5401", "1" + count);

        tap(comments, R.id.ll_send);
        assertEquals(comments.getString(R.string.activity_detail_say), ShadowToast.getTextOfLatestToast());
        assertEquals(1, Training.commentCount(training));

        type(comments, R.id.et_content, "Done it twice");
        tap(comments, R.id.ll_send);
        Train.shows(comments, "Done it twice", "runner5402", "2" + count);
        assertEquals(2, Training.commentCount(training));
    }

    /** The training's comments: Translate on a reply and Original, as on an action's comments. */
    @Test
    public void translateTrainComment() throws Exception {
        String[] coach = Train.other("13900076001");
        int training = Train.training(coach, "Hill sprints", 1, Train.action(coach, "Sprint"));
        int first = Screens.call("/v2/Training/Group/Comment/Add", new JSONObject().put("GroupId", training).put("Comment", "Lean in 76001"), coach)
                .getJSONObject("Result").getInt("Id");
        Screens.call("/v2/Training/Group/Comment/Add", new JSONObject().put("GroupId", training).put("ReplyId", first).put("Comment", "Short steps 76001"), coach);
        Train.signIn("13900076002");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TrainCommentsActivity.class).putExtra("trainId", training);
        translateAndBack(Robolectric.buildActivity(TrainCommentsActivity.class, intent).setup().get(), "Short steps 76001", "@runner6001: Lean in 76001");
    }

    /**
     * An action's comments, opened as the action's detail screen opens them (ActionDetailsActivity stops before, see the README):
     * Translate on a reply shows its translation and the comment it answers (the menu then offers Original), Original shows them again.
     */
    @Test
    public void translateActionComment() throws Exception {
        String[] coach = Train.other("13900074001");
        int action = Train.action(coach, "Lunge");
        int first = Screens.call("/v2/Training/Action/Comment/Add", new JSONObject().put("ActionId", action).put("Comment", "Knee over toe 74001"), coach)
                .getJSONObject("Result").getInt("Id");
        Screens.call("/v2/Training/Action/Comment/Add", new JSONObject().put("ActionId", action).put("ReplyId", first).put("Comment", "Slow down 74001"), coach);
        Train.signIn("13900074002");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ActionCommentsActivity.class).putExtra("ActionId", action);
        Activity comments = Robolectric.buildActivity(ActionCommentsActivity.class, intent).setup().get();
        translateAndBack(comments, "Slow down 74001", "@runner4001: Knee over toe 74001");
    }

    /** A followed user picked with Mention on an action's comments is sent with the comment; the next comment mentions no one. */
    @Test
    public void actionCommentMentions() throws Exception {
        String[] coach = Train.other("13900098301");
        int action = Train.action(coach, "Burpee 98301");
        String[] me = followerOf("13900098301", "13900098302");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ActionCommentsActivity.class).putExtra("ActionId", action);
        mentionThenComment(Robolectric.buildActivity(ActionCommentsActivity.class, intent).setup().get(), "runner8301", "Again 98302",
                "/v2/Training/Action/Comment?ActionId=" + action, me);
    }

    /** A followed user picked with Mention on a training's comments is sent with the comment; the next comment mentions no one. */
    @Test
    public void trainCommentMentions() throws Exception {
        String[] coach = Train.other("13900098101");
        int training = Train.training(coach, "Rowing 98101", 1, Train.action(coach, "Row 98101"));
        String[] me = followerOf("13900098101", "13900098102");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TrainCommentsActivity.class).putExtra("trainId", training);
        mentionThenComment(Robolectric.buildActivity(TrainCommentsActivity.class, intent).setup().get(), "runner8101", "Again 98102",
                "/v2/Training/Group/Comment?GroupId=" + training, me);
    }

    /** Signs in the phone's user, who follows the other; returns its session. */
    private static String[] followerOf(String followed, String phone) throws Exception {
        String[] me = Train.other(phone);
        Screens.call("/Follow/Add", new JSONObject().put("TargetId", Accounts.account(followed).profileId), me);
        Train.signIn(phone);
        return me;
    }

    /** Sends a comment mentioning the followed user picked with Mention, then a plain one; checks what the server keeps of each. */
    private static void mentionThenComment(Activity comments, String name, String again, String listPath, String[] me) throws Exception {
        Screens.waitUntil(() -> Screens.dialog() == null);
        tap(comments, R.id.iv_call);
        Screens.pickPerson(comments, name);
        tap(comments, R.id.ll_send);
        Screens.waitUntil(() -> Screens.dialog() == null && Screens.texts(comments).contains("@" + name));
        type(comments, R.id.et_content, again);
        tap(comments, R.id.ll_send);
        Train.shows(comments, again);
        JSONArray sent = Screens.call(listPath, new JSONObject(), me).getJSONArray("Result");
        assertEquals(again, sent.getJSONObject(0).getString("Comment"));
        assertEquals(0, sent.getJSONObject(0).getJSONArray("Users").length());
        assertEquals("[\"" + name + "\"]", sent.getJSONObject(1).getJSONArray("Users").toString());
    }

    /** An action's 10 comments, dragged to their end: the server has no more, and a further drag to the end asks it no more (no loading shows). */
    @Test
    public void actionCommentsPastTheLast() throws Exception {
        String[] coach = Train.other("13900089101");
        int action = Train.action(coach, "Squat 89101");
        for (int i = 1; i <= 10; i++) {
            Screens.call("/v2/Training/Action/Comment/Add", new JSONObject().put("ActionId", action).put("Comment", "Rep " + i + " 89101"), coach);
        }
        Train.signIn("13900089102");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ActionCommentsActivity.class).putExtra("ActionId", action);
        pastTheLast(Robolectric.buildActivity(ActionCommentsActivity.class, intent).setup().get());
    }

    /** A training's 10 comments, dragged to their end: the server has no more, and a further drag to the end asks it no more (no loading shows). */
    @Test
    public void trainCommentsPastTheLast() throws Exception {
        String[] coach = Train.other("13900068001");
        int training = Train.training(coach, "Easy jog 68001", 1, Train.action(coach, "Jog 68001"));
        for (int i = 1; i <= 10; i++) {
            Screens.call("/v2/Training/Group/Comment/Add", new JSONObject().put("GroupId", training).put("Comment", "Lap " + i + " 68001"), coach);
        }
        Train.signIn("13900068002");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TrainCommentsActivity.class).putExtra("trainId", training);
        pastTheLast(Robolectric.buildActivity(TrainCommentsActivity.class, intent).setup().get());
    }

    /** The 10 comments are dragged to their end; a further drag to the end shows no loading, and the 10 stay. */
    private static void pastTheLast(Activity comments) {
        ListView list = comments.findViewById(R.id.lv_detaillistview);
        Screens.waitUntil(() -> list.getCount() == 10 && Screens.dialog() == null);
        do PagesTest.dragUp(comments, list); while (list.canScrollVertically(1));
        Screens.waitUntil(() -> Screens.dialog() == null); // the answer to the drag that reached the end has come
        Dialog last = ShadowDialog.getLatestDialog();
        PagesTest.dragUp(comments, list);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1)); // the list comes to rest
        assertSame(last, ShadowDialog.getLatestDialog());
        assertEquals(10, list.getCount());
    }

    /** A training's result posts of two users show, newest first, and not a post about another training; a touch opens the post. */
    @Test
    public void trainingResultPosts() throws Exception {
        String[] coach = Train.other("13900079001");
        int row = Train.action(coach, "Row 79001");
        int training = Train.training(coach, "Rowing 79001", 1, row);
        int another = Train.training(coach, "Paddle 79001", 1, row);
        String[] first = Train.other("13900079002");
        String[] second = Train.other("13900079003");
        resultPost(first, training, "Rowing 79001", "Sore arms 79002");
        int newest = resultPost(second, training, "Rowing 79001", "Easy pace 79003");
        resultPost(first, another, "Paddle 79001", "Calm water 79002");
        Train.signIn("13900079004");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TrainResultActivity.class).putExtra("groupId", training);
        Activity results = Robolectric.buildActivity(TrainResultActivity.class, intent).setup().get();
        RecyclerView list = results.findViewById(R.id.my_recycler_view);
        Screens.waitUntil(() -> list.getChildCount() == 2 && Screens.inWindow(list.getChildAt(1).findViewById(R.id.tv_body)));
        assertEquals("Easy pace 79003", ((TextView) list.getChildAt(0).findViewById(R.id.tv_body)).getText().toString());
        assertEquals("Sore arms 79002", ((TextView) list.getChildAt(1).findViewById(R.id.tv_body)).getText().toString());
        assertTrue(Screens.inWindow(list.getChildAt(0).findViewById(R.id.tv_body)));
        assertFalse(Screens.texts(results).contains("Calm water 79002"));

        tap(list.getChildAt(0));
        Intent opened = Screens.nextIntent();
        assertEquals(DetailActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals(newest, opened.getIntExtra("id", 0));
        Train.shows(Screens.next(opened), "Easy pace 79003");
    }

    /** A training's 12 result posts; a finger drags to the end of the first 10, and the 11th and 12th (the oldest) come in and show. */
    @Test
    public void trainingResultPostsPastTheTenth() throws Exception {
        String[] coach = Train.other("13900081001");
        int training = Train.training(coach, "Rowing 81001", 1, Train.action(coach, "Row 81001"));
        String[] athlete = Train.other("13900081002");
        for (int i = 1; i <= 12; i++) resultPost(athlete, training, "Rowing 81001", "Stroke " + i + " 81002");
        Train.signIn("13900081003");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TrainResultActivity.class).putExtra("groupId", training);
        Activity results = Robolectric.buildActivity(TrainResultActivity.class, intent).setup().get();
        RecyclerView list = results.findViewById(R.id.my_recycler_view);
        Screens.waitUntil(() -> list.getAdapter().getItemCount() == 10 && list.getChildCount() > 0);
        for (int i = 0; i < 10 && list.canScrollVertically(1); i++) PagesTest.dragUp(results, list); // to the end of the first 10
        Screens.waitUntil(() -> list.getAdapter().getItemCount() == 12);
        for (int i = 0; i < 10 && !(shownPost(list, "Stroke 2 81002") && shownPost(list, "Stroke 1 81002")); i++) PagesTest.dragUp(results, list);
        assertTrue(shownPost(list, "Stroke 2 81002"));
        assertTrue(shownPost(list, "Stroke 1 81002"));
    }

    /** A training's only result post, looked at and left; its author deletes it, a finger pulls the list down, and it shows no more. */
    @Test
    public void trainingResultPostGoneOnPull() throws Exception {
        String[] coach = Train.other("13900068003");
        int training = Train.training(coach, "Rowing 68003", 1, Train.action(coach, "Row 68003"));
        String[] athlete = Train.other("13900068004");
        int post = resultPost(athlete, training, "Rowing 68003", "Stroke 68004");
        Train.signIn("13900068005");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TrainResultActivity.class).putExtra("groupId", training);
        Activity results = Robolectric.buildActivity(TrainResultActivity.class, intent).setup().get();
        RecyclerView list = results.findViewById(R.id.my_recycler_view);
        Screens.waitUntil(() -> shownPost(list, "Stroke 68004") && Screens.dialog() == null);
        tap(list.getChildAt(0));
        Activity detail = Screens.next();
        Train.shows(detail, "Stroke 68004");
        detail.onBackPressed();
        Screens.call("/Content/Del", new JSONObject().put("Id", post), athlete);
        Rect r = new Rect();
        assertTrue(list.getGlobalVisibleRect(r));
        View window = results.getWindow().getDecorView();
        long t = SystemClock.uptimeMillis();
        window.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, r.exactCenterX(), r.top + 5, 0));
        for (int i = 1; i <= 10; i++) window.dispatchTouchEvent(MotionEvent.obtain(t, t + 20 * i, MotionEvent.ACTION_MOVE, r.exactCenterX(), r.top + 5 + 25 * i, 0));
        window.dispatchTouchEvent(MotionEvent.obtain(t, t + 220, MotionEvent.ACTION_UP, r.exactCenterX(), r.top + 255, 0));
        Screens.waitUntil(() -> list.getAdapter().getItemCount() == 0); // the refresh's answer has come
        assertFalse(shownPost(list, "Stroke 68004"));
        assertEquals(0, list.getChildCount());
    }

    /** Whether a result post with this text shows inside the window. */
    private static boolean shownPost(RecyclerView list, String text) {
        return Screens.views(list, TextView.class).stream().anyMatch(t -> t.getText().toString().equals(text) && Screens.inWindow(t));
    }

    /** A training record of the user, sent as CompleteTrainActivity sends it, and the post NewDynamicActivity sends about it; answers the post's Id. */
    private static int resultPost(String[] cookie, int training, String title, String comment) throws Exception {
        int record = Screens.call("/Training", new JSONObject().put("Guid", java.util.UUID.randomUUID().toString()).put("GroupId", training)
                .put("PlanId", 0).put("ProjectId", 0).put("PartId", 0).put("GroupTitle", title).put("TotalTrainingTime", 80)
                .put("TotalRestTime", 10).put("TrainingCount", 2).put("TrainingActions", 1).put("TrainingState", 1).put("TrainingInfo", "[]")
                .put("MuscleUsage", "[]").put("PostDate", "2026-12-01T07:30:00").put("CompletePlan", 0), cookie).getJSONObject("Result").getInt("Id");
        return Screens.call("/Post", new JSONObject().put("RunTime", 80).put("Distance", 0).put("Type", 4).put("Action", 20).put("Comment", comment)
                .put("Photo", "").put("MultiPhoto", "[]").put("Achievements", "[]").put("TrainingId", record), cookie).getInt("Result");
    }

    /**
     * Translate on the first comment, a reply, shows its translation and the comment it answers (the menu then
     * offers Original); Original shows them again, and the menu offers Translate once more.
     */
    private static void translateAndBack(Activity comments, String comment, String reply) {
        ListView list = comments.findViewById(R.id.lv_detaillistview);
        Train.shows(list, comment, reply);
        Screens.waitUntil(() -> Screens.dialog() == null); // the first load's loading dialog has gone, so Translate shows its own
        Screens.tapRow(list, 0);
        tap(Screens.dialogView(R.id.tv_index_two));
        Screens.waitUntil(() -> Screens.dialog() == null); // the loading dialog goes once the answer has come
        Train.shows(list, comment, reply);
        Screens.tapRow(list, 0);
        TextView original = Screens.dialogView(R.id.tv_index_two);
        Screens.waitUntil(() -> comments.getString(R.string.original).equals(original.getText().toString()));
        tap(original);
        Train.shows(list, comment, reply);
        Screens.waitUntil(() -> Screens.dialog() == null && Screens.inWindow(list.getChildAt(0).findViewById(R.id.tv_reply)));
        Screens.tapRow(list, 0);
        TextView again = Screens.dialogView(R.id.tv_index_two);
        Screens.waitUntil(() -> comments.getString(R.string.translate).equals(again.getText().toString()));
    }
}
