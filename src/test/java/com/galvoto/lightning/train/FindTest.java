package com.galvoto.lightning.train;

import static com.galvoto.lightning.Screens.launch;
import static com.galvoto.lightning.Screens.tap;
import static com.galvoto.lightning.Screens.type;
import static com.galvoto.lightning.Screens.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.galvoto.lightning.R;
import com.galvoto.lightning.Screens;
import com.galvoto.lightning.activity.HisCoachActivity;
import com.galvoto.lightning.activity.find.FindAllCoachActivity;
import com.galvoto.lightning.activity.find.FindAllTrainActivity;
import com.galvoto.lightning.activity.find.SearchActivity;
import com.galvoto.lightning.activity.train.MoreRecommendedActivity;
import com.galvoto.lightning.activity.train.TotalTrainActivity;
import com.galvoto.lightning.people.PagesTest;
import com.galvoto.lightning.server.Accounts;
import com.galvoto.lightning.server.Coaching;
import com.galvoto.lightning.server.Training;
import com.galvoto.lightning.utils.PrefUtils;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.Arrays;

/** The find screens' list of all trainings, its difficulty filter and the search it opens; the list of all coaches; the training screens' lists of trainings. */
@RunWith(RobolectricTestRunner.class)
public class FindTest {

    /** The shown text view with the text, or null. */
    static TextView textView(View v, String text) {
        if (!v.isShown()) return null;
        if (v instanceof TextView && ((TextView) v).getText().toString().equals(text)) return (TextView) v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                TextView t = textView(((ViewGroup) v).getChildAt(i), text);
                if (t != null) return t;
            }
        }
        return null;
    }

    /** All public trainings show; choosing a difficulty leaves those of that level. */
    @Test
    public void allTrainingsByDifficulty() throws Exception {
        String[] coach = Train.other("13900004901");
        int squat = Train.action(coach, "Squat");
        Train.training(coach, "Morning legs", 2, squat);
        Train.training(coach, "Evening core", 4, squat);
        Train.signIn("13900004902");
        Activity all = launch(FindAllTrainActivity.class);
        Train.shows(all, "Evening core");

        ViewGroup tabs = all.findViewById(R.id.selectContainer);
        pick(all, 1, all.getString(R.string.tv_sort_a3));
        waitUntil(() -> !Screens.texts(all.findViewById(R.id.recyclerView)).contains("Evening core"));
        assertEquals(true, Screens.texts(all.findViewById(R.id.recyclerView)).contains("Morning legs"));
        assertEquals(all.getString(R.string.tv_sort_a3), ((TextView) ((ViewGroup) tabs.getChildAt(1)).getChildAt(0)).getText().toString());
    }

    /** A keyword of the search history, in the window and tapped on the search the list opens, finds trainings by title. */
    @Test
    public void searchTrainings() throws Exception {
        String[] coach = Train.other("13900004903");
        Train.training(coach, "Stretch and breathe", 0, Train.action(coach, "Neck roll"));
        Train.signIn("13900004904");
        PrefUtils.put(RuntimeEnvironment.getApplication(), "find_search", "[breathe]");
        Activity all = launch(FindAllTrainActivity.class);
        tap(all, R.id.search);
        Activity search = Screens.next();
        // the history lies in the window while the field is empty
        TextView history = textView(search.findViewById(R.id.tag), "breathe");
        assertTrue(Screens.inWindow(history));
        tap(history);
        Train.shows(search, "Stretch and breathe", "runner4903");
        assertEquals("breathe", ((EditText) search.findViewById(R.id.input)).getText().toString());
    }

    /** Searches with a space and with a comma come back in the search history as typed. */
    @Test
    public void searchHistoryAsTyped() throws Exception {
        Train.signIn("13900004905");
        Activity search = launch(SearchActivity.class);
        EditText input = search.findViewById(R.id.input);
        for (String key : new String[] {"leg day", "hips,knees"}) {
            type(search, R.id.input, key);
            shadowOf(search).setCurrentFocus(input);
            input.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        }
        tap(search, R.id.cancel);
        assertEquals(Arrays.asList("hips,knees", "leg day"), Screens.texts(search.findViewById(R.id.tag)));
    }

    /** The training list, newest first: the trainings of a coach show. */
    @Test
    public void trainingList() throws Exception {
        String[] coach = Train.other("13900073001");
        int plank = Train.action(coach, "Plank hold");
        Train.training(coach, "Lunch abs", 1, plank);
        Train.training(coach, "Night stretch", 0, plank);
        Train.signIn("13900073002");
        Activity list = launch(TotalTrainActivity.class);
        RecyclerView rows = list.findViewById(R.id.rv_total_train);
        waitUntil(() -> textView(rows, "Night stretch") != null);
        assertTrue(Screens.inWindow(textView(rows, "Night stretch")));
        // the list is one row high on the default screen: the older training lies below, as a finger scrolls to it
        rows.scrollToPosition(1);
        waitUntil(() -> textView(rows, "Lunch abs") != null && Screens.inWindow(textView(rows, "Lunch abs")));
    }

    /** The recommended trainings: a category's title over its trainings. */
    @Test
    public void moreRecommended() throws Exception {
        String[] coach = Train.other("13900073003");
        int training = Train.training(coach, "Desk shoulders", 0, Train.action(coach, "Shoulder roll"));
        Training.addCategory(73003, "Office breaks");
        Screens.call("/Training/Group/Modify", new JSONObject().put("Id", training).put("CategoryId", 73003), coach);
        Train.signIn("13900073004");
        Activity more = launch(MoreRecommendedActivity.class);
        RecyclerView rows = more.findViewById(R.id.rv_more_recommended);
        waitUntil(() -> rows.getChildCount() > 0);
        // the categories other tests made come first: a finger scrolls down to this one
        for (int i = 0; i < 10 && !whole(rows, "Desk shoulders"); i++) PagesTest.dragUp(more, rows);
        assertTrue(whole(rows, "Office breaks"));
        assertTrue(whole(rows, "Desk shoulders"));
    }

    /** Opens a tab of the screen's sort row and taps the word among its choices. */
    private static void pick(Activity screen, int tab, String word) {
        tap(((ViewGroup) screen.findViewById(R.id.selectContainer)).getChildAt(tab));
        waitUntil(() -> textView(screen.findViewById(R.id.pullDownDialog), word) != null);
        tap(textView(screen.findViewById(R.id.pullDownDialog), word));
    }

    /** Whether a shown text view under the root with the text lies whole in the window. */
    private static boolean whole(View root, String text) {
        TextView t = textView(root, text);
        return t != null && Screens.inWindow(t);
    }

    /**
     * All coaches show newest first, 10 a page; pulled up at its end, the list
     * brings the next page; a category of the sort list leaves the coaches with a training in it.
     */
    @Test
    public void allCoachesPagedAndByCategory() throws Exception {
        Training.addCategory(72001, "Kettlebell 72001");
        for (int i = 1; i <= 12; i++) {
            String phone = String.valueOf(13900072000L + i);
            String[] coach = Train.other(phone);
            Screens.call("/Profile", new JSONObject().put("NickName", "coach" + phone.substring(6)), coach);
            Coaching.certify(Accounts.account(phone).profileId);
            if (i == 3 || i == 8) {
                int swings = Train.training(coach, "Swings " + i, 0, Train.action(coach, "Swing " + i));
                Screens.call("/Training/Group/Modify", new JSONObject().put("Id", swings).put("CategoryId", 72001), coach);
            }
        }
        Train.signIn("13900072013");
        Activity all = launch(FindAllCoachActivity.class);
        RecyclerView list = all.findViewById(R.id.recyclerView);
        waitUntil(() -> whole(list, "coach72012"));
        assertEquals(10, list.getAdapter().getItemCount());

        for (int i = 0; i < 20 && list.canScrollVertically(1); i++) PagesTest.dragUp(all, list);
        PagesTest.dragUp(all, list); // at the list's end: the pull that loads more
        waitUntil(() -> list.getAdapter().getItemCount() > 10);
        for (int i = 0; i < 5 && !whole(list, "coach72001"); i++) PagesTest.dragUp(all, list);
        assertTrue(whole(list, "coach72001"));

        ViewGroup tabs = all.findViewById(R.id.selectContainer);
        pick(all, 0, "Kettlebell 72001");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300)); // the choices slide away
        waitUntil(() -> list.getAdapter().getItemCount() == 2 && whole(list, "coach72008") && whole(list, "coach72003"));
        assertEquals("Kettlebell 72001", ((TextView) ((ViewGroup) tabs.getChildAt(0)).getChildAt(0)).getText().toString());
    }

    /** A coach whose display id has twelve digits, as in the coach list's documented sample, shows in the list of all coaches. */
    @Test
    public void coachWithTwelveDigitDisplayId() throws Exception {
        Screens.call("/Profile", new JSONObject().put("NickName", "coach64001"), Train.other("13900064001"));
        int coach = Accounts.account("13900064001").profileId;
        Coaching.certify(coach);
        Accounts.profileById(coach).addProperty("DisplayId", 100000300003L);
        try {
            Train.signIn("13900064002");
            RecyclerView list = launch(FindAllCoachActivity.class).findViewById(R.id.recyclerView);
            waitUntil(() -> whole(list, "coach64001"));
        } finally {
            Accounts.profileById(coach).addProperty("DisplayId", 100000 + coach); // as the server gives them, for the other tests' lists
        }
    }

    /** A coach's picture in the list of all coaches, tapped, opens the coach's page. */
    @Test
    public void allCoachesPictureOpensPage() throws Exception {
        String[] coach = Train.other("13900083204");
        Screens.call("/Profile", new JSONObject().put("NickName", "coach83204"), coach);
        Coaching.certify(Accounts.account("13900083204").profileId);
        Train.signIn("13900083205");
        Activity all = launch(FindAllCoachActivity.class);
        RecyclerView list = all.findViewById(R.id.recyclerView);
        waitUntil(() -> whole(list, "coach83204"));
        View row = list.findContainingItemView(textView(list, "coach83204"));
        tap(row.findViewById(R.id.picture));
        assertEquals(HisCoachActivity.class.getName(), Screens.nextIntent().getComponent().getClassName());
    }

    /** "Highest price" lists the older, dearer training above the newer, cheaper one. */
    @Test
    public void allTrainingsByPrice() throws Exception {
        String[] coach = Train.other("13900075003");
        for (String[] t : new String[][]{{"Gold squats", "9000"}, {"Silver squats", "8000"}}) {
            Screens.call("/v2/Training/Group/Create", new JSONObject().put("Title", t[0]).put("EnergyBar", Long.parseLong(t[1]))
                    .put("IsShow", 1).put("Count", 1).put("TrainingTime", 80).put("Items", "[]"), coach);
        }
        Train.signIn("13900075004");
        Activity all = launch(FindAllTrainActivity.class);
        RecyclerView list = all.findViewById(R.id.recyclerView);
        waitUntil(() -> list.getChildCount() > 0 && textView(list.getChildAt(0), "Silver squats") != null);

        pick(all, 0, all.getString(R.string.cost_most));
        waitUntil(() -> list.getChildCount() > 0 && textView(list.getChildAt(0), "Gold squats") != null);
        assertTrue(Screens.inWindow(textView(list.getChildAt(0), "Gold squats")));
        // a row is taller than the list: the next one comes in as the list is scrolled on by a row
        list.scrollBy(0, list.getChildAt(0).getHeight());
        waitUntil(() -> {
            RecyclerView.ViewHolder next = list.findViewHolderForAdapterPosition(1);
            TextView title = next == null ? null : textView(next.itemView, "Silver squats");
            return title != null && Screens.inWindow(title);
        });
    }
}
