package com.galvoto.lightning.train;

import static com.galvoto.lightning.Screens.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.galvoto.lightning.R;
import com.galvoto.lightning.Screens;
import com.galvoto.lightning.activity.train.ActionDetailsActivity;
import com.galvoto.lightning.activity.train.PlanListActivity;
import com.galvoto.lightning.activity.train.PublicActionLibraryActivity;
import com.galvoto.lightning.activity.train.TaActionLibraryActivity;
import com.galvoto.lightning.activity.train.TaTrainActivity;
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

/** Another user's trainings and my plans. */
@RunWith(RobolectricTestRunner.class)
public class LibraryTest {

    /** A coach's public trainings list under the coach's name; a hidden one does not show to others. */
    @Test
    public void othersTrainings() throws Exception {
        String[] coach = Train.other("13900005301");
        int squat = Train.action(coach, "Squat");
        Train.training(coach, "Leg day", 1, squat);
        Screens.call("/v2/Training/Group/Create", new JSONObject().put("Title", "Draft plan").put("IsShow", 0)
                .put("Items", "[]"), coach);
        Train.signIn("13900005302");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TaTrainActivity.class)
                .putExtra("profileId", Accounts.account("13900005301").profileId).putExtra("nickName", "runner5301");
        Activity ta = Robolectric.buildActivity(TaTrainActivity.class, intent).setup().get();
        Train.shows(ta, "runner5301" + ta.getString(R.string.tv_train), "Leg day");
        assertFalse(Screens.texts(ta).contains("Draft plan"));
    }

    /**
     * A coach's 25 actions, all in my library too, in the coach's action library: a finger stops at the end of the first 10, the
     * loading is closed with Back and the finger stops at the end again before the next 10 come; they come once, then the last 5.
     */
    @Test
    public void othersActionsStopTwiceAtTheEnd() throws Exception {
        String[] coach = Train.other("13900068006");
        JSONArray ids = new JSONArray();
        for (int i = 1; i <= 25; i++) ids.put(Train.action(coach, "Move " + i + " 68006"));
        Train.signIn("13900068007");
        Screens.call("/v2/Training/Action/Library/Add", new JSONObject().put("Ids", ids), Train.other("13900068007"));
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TaActionLibraryActivity.class)
                .putExtra("profileId", Accounts.account("13900068006").profileId).putExtra("nickName", "runner8006");
        Activity ta = Robolectric.buildActivity(TaActionLibraryActivity.class, intent).setup().get();
        RecyclerView list = ta.findViewById(R.id.rv_action_library);
        Screens.waitUntil(() -> list.getAdapter().getItemCount() == 10 && Screens.dialog() == null);
        for (int i = 0; i < 10 && Screens.dialog() == null; i++) stopAfterDrag(ta, list); // the stop at the end asks for more
        Screens.dialog().onBackPressed();
        stopAfterDrag(ta, list);
        Screens.waitUntil(() -> list.getAdapter().getItemCount() >= 20 && Screens.dialog() == null);
        for (int i = 0; i < 10 && Screens.dialog() == null; i++) stopAfterDrag(ta, list);
        Screens.waitUntil(() -> list.getAdapter().getItemCount() >= 25 && Screens.dialog() == null);
        assertEquals(25, list.getAdapter().getItemCount());
        for (int i = 0; i < 10 && list.canScrollVertically(1); i++) stopAfterDrag(ta, list);
        Train.shows(list, "Move 2 68006", "Move 1 68006");
    }

    /** A finger drags the list slowly up from the middle of its part in the window to the window's top and lifts, so the list stops with it. */
    private static void stopAfterDrag(Activity screen, View list) {
        PagesTest.dragUp(screen, list, 500);
    }

    /** My plans list; cancelling one removes it on the server and from the list. */
    @Test
    public void myPlans() throws Exception {
        Train.signIn("13900005303");
        String[] device = Train.other("13900005303");
        int plan = Screens.call("/v2/Training/Plan/Create", new JSONObject().put("Title", "Four weeks strong").put("Items", "[]"), device)
                .getJSONObject("Result").getInt("Id");
        Activity list = Screens.launch(PlanListActivity.class);
        Train.shows(list, "Four weeks strong", "runner5303");
        tap(list.findViewById(R.id.tv_cancel));
        Screens.waitUntil(() -> Training.plan(plan) == null);
        Screens.waitUntil(() -> !Screens.texts(list).contains("Four weeks strong"));
    }

    /** Two of my plans cancelled one after the other, the loading closed with Back between, before the server answers either: both go from the list. */
    @Test
    public void cancelTwoPlans() throws Exception {
        Train.signIn("13900010001");
        String[] device = Train.other("13900010001");
        int first = Screens.call("/v2/Training/Plan/Create", new JSONObject().put("Title", "Base weeks 10001").put("Items", "[]"), device)
                .getJSONObject("Result").getInt("Id");
        int second = Screens.call("/v2/Training/Plan/Create", new JSONObject().put("Title", "Peak weeks 10001").put("Items", "[]"), device)
                .getJSONObject("Result").getInt("Id");
        Activity screen = Screens.launch(PlanListActivity.class);
        RecyclerView list = screen.findViewById(R.id.rv_plan_list);
        Train.shows(list, "Base weeks 10001", "Peak weeks 10001");
        Screens.waitUntil(() -> Screens.dialog() == null && list.getChildCount() == 2);
        synchronized (Training.class) { // a slow server: it answers neither cancel until both are tapped
            tap(list.getChildAt(0).findViewById(R.id.tv_cancel));
            Screens.dialog().onBackPressed();
            tap(list.getChildAt(1).findViewById(R.id.tv_cancel));
        }
        Screens.waitUntil(() -> Training.plan(first) == null && Training.plan(second) == null);
        Screens.waitUntil(() -> !Screens.texts(list).contains("Base weeks 10001") && !Screens.texts(list).contains("Peak weeks 10001"));
    }

    /**
     * Others' public actions show whole, two at once, in the public action library; a touch on a row opens its details.
     * A sort word touched titles the list with that word; an action another user imports from there into their library reads used once.
     */
    @Test
    public void publicActionLibrary() throws Exception {
        int lunge = Train.action(Train.other("13900005304"), "Side lunge");
        Train.action(Train.other("13900056400"), "Squat jump");
        Train.signIn("13900005305");
        Activity library = Screens.launch(PublicActionLibraryActivity.class);
        RecyclerView list = library.findViewById(R.id.lv_action_library);
        Screens.waitUntil(() -> list.getChildCount() > 1 && Screens.texts(list.getChildAt(1)).contains("Side lunge"));
        assertTrue(Screens.inWindow(list.getChildAt(0)) && Screens.inWindow(list.getChildAt(1)));
        tap(list.getChildAt(1).findViewById(R.id.rl_content));
        Intent details = Screens.nextIntent();
        assertEquals(ActionDetailsActivity.class.getName(), details.getComponent().getClassName());
        assertEquals(lunge, details.getIntExtra("actionId", 0));
        for (int id : new int[]{R.id.tv_latest_time, R.id.tv_intelligent_newation}) {
            TextView word = library.findViewById(id);
            tap(word);
            TextView title = library.findViewById(R.id.tv_recommended);
            Screens.waitUntil(() -> Screens.inWindow(title));
            assertEquals(word.getText().toString(), title.getText().toString());
        }
        // the library to import from, as My action library's Import opens it
        Activity pick = Screens.next(new Intent(library, PublicActionLibraryActivity.class).putExtra("chooseCode", 3));
        RecyclerView rows = pick.findViewById(R.id.lv_action_library);
        Screens.waitUntil(() -> rows.getChildCount() > 1 && Screens.texts(rows.getChildAt(1)).contains("Side lunge"));
        tap(rows.getChildAt(1).findViewById(R.id.iv_choose));
        tap(pick, R.id.tv_import);
        Screens.waitUntil(pick::isFinishing);
        RecyclerView again = Screens.launch(PublicActionLibraryActivity.class).findViewById(R.id.lv_action_library);
        Screens.waitUntil(() -> again.getChildCount() > 1 && Screens.texts(again.getChildAt(1)).contains("Side lunge"));
        TextView used = again.getChildAt(1).findViewById(R.id.tv_used);
        assertTrue(Screens.inWindow(used));
        assertEquals("1", used.getText().toString());
    }

    /** "Most comments" lists the older action, commented more through the action comments, above the newer one. */
    @Test
    public void publicActionsByComments() throws Exception {
        String[] coach = Train.other("13900075001");
        int plank = Train.action(coach, "Plank hold");
        int wall = Train.action(coach, "Wall sit");
        for (int i = 0; i < 5; i++) {
            Screens.call("/v2/Training/Action/Comment/Add", new JSONObject().put("ActionId", i < 3 ? plank : wall).put("Comment", "Hold " + i), coach);
        }
        Train.signIn("13900075002");
        Activity library = Screens.launch(PublicActionLibraryActivity.class);
        RecyclerView list = library.findViewById(R.id.lv_action_library);
        Screens.waitUntil(() -> list.getChildCount() > 1 && Screens.texts(list.getChildAt(0)).contains("Wall sit"));
        tap(library, R.id.ll_recommended);
        TextView word = library.findViewById(R.id.tv_latest_time);
        Screens.waitUntil(() -> Screens.inWindow(word));
        tap(word);
        Screens.waitUntil(() -> list.getChildCount() > 1 && Screens.texts(list.getChildAt(0)).contains("Plank hold"));
        assertTrue(Screens.inWindow(list.getChildAt(0)) && Screens.inWindow(list.getChildAt(1)));
        assertTrue(Screens.texts(list.getChildAt(1)).contains("Wall sit"));
    }
}
