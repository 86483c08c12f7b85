package com.galvoto.lightning.train;

import static com.galvoto.lightning.Screens.launch;
import static com.galvoto.lightning.Screens.tap;
import static com.galvoto.lightning.Screens.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.galvoto.lightning.R;
import com.galvoto.lightning.Screens;
import com.galvoto.lightning.activity.find.FindAllTrainActivity;
import com.galvoto.lightning.activity.train.MoreRecommendedActivity;
import com.galvoto.lightning.activity.train.TotalTrainActivity;
import com.galvoto.lightning.server.Training;
import com.galvoto.lightning.utils.PrefUtils;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** J39: the find screens' list of all trainings, its difficulty filter and the search it opens; the training screens' lists of trainings. */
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

    /** J39: all public trainings show; choosing a difficulty leaves those of that level. */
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
        tap(tabs.getChildAt(1));
        waitUntil(() -> textView(all.findViewById(R.id.pullDownDialog), all.getString(R.string.tv_sort_a3)) != null);
        tap(textView(all.findViewById(R.id.pullDownDialog), all.getString(R.string.tv_sort_a3)));
        waitUntil(() -> !Screens.texts(all.findViewById(R.id.recyclerView)).contains("Evening core"));
        assertEquals(true, Screens.texts(all.findViewById(R.id.recyclerView)).contains("Morning legs"));
        assertEquals(all.getString(R.string.tv_sort_a3), ((TextView) ((ViewGroup) tabs.getChildAt(1)).getChildAt(0)).getText().toString());
    }

    /** J39: a keyword of the search history, in the window and tapped on the search the list opens, finds trainings by title. */
    @Test
    public void searchTrainings() throws Exception {
        String[] coach = Train.other("13900004903");
        Train.training(coach, "Stretch and breathe", 0, Train.action(coach, "Neck roll"));
        Train.signIn("13900004904");
        PrefUtils.put(RuntimeEnvironment.getApplication(), "find_search", "[breathe]");
        Activity all = launch(FindAllTrainActivity.class);
        tap(all, R.id.search);
        Activity search = Screens.next();
        // the history lies in the window while the field is empty (issue 45, item 6)
        TextView history = textView(search.findViewById(R.id.tag), "breathe");
        assertTrue(Screens.inWindow(history));
        tap(history);
        Train.shows(search, "Stretch and breathe", "runner4903");
        assertEquals("breathe", ((EditText) search.findViewById(R.id.input)).getText().toString());
    }

    /** The training list, newest first: the trainings of a coach show (issue 62, item 5). */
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

    /** The recommended trainings: a category's title over its trainings (issue 62, item 5). */
    @Test
    public void moreRecommended() throws Exception {
        String[] coach = Train.other("13900073003");
        int training = Train.training(coach, "Desk shoulders", 0, Train.action(coach, "Shoulder roll"));
        Training.addCategory(73003, "Office breaks");
        Screens.call("/Training/Group/Modify", new JSONObject().put("Id", training).put("CategoryId", 73003), coach);
        Train.signIn("13900073004");
        Activity more = launch(MoreRecommendedActivity.class);
        RecyclerView rows = more.findViewById(R.id.rv_more_recommended);
        waitUntil(() -> textView(rows, "Desk shoulders") != null);
        assertTrue(Screens.inWindow(textView(rows, "Office breaks")));
        assertTrue(Screens.inWindow(textView(rows, "Desk shoulders")));
    }
}
