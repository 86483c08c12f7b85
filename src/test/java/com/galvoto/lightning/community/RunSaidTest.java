/*
 * Tests the run-said screens against the shared server. Each test puts a series or articles
 * straight into Community's static lists, signs a user in, then opens RunSaidActivity or
 * RunSaidArticle and waits for the texts to appear. The article helper builds the server-side
 * record that both tests use, and it links an article to its series through CircularId. The lists
 * are shared by every test in the process, so each test uses its own ids.
 */
package com.galvoto.lightning.community;

import static com.galvoto.lightning.Screens.waitUntil;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;

import com.galvoto.lightning.R;
import com.galvoto.lightning.Screens;
import com.galvoto.lightning.activity.RunSaidActivity;
import com.galvoto.lightning.activity.RunSaidArticle;
import com.galvoto.lightning.server.Community;
import com.galvoto.lightning.server.StandInServer;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Run-said: the series list and a series' articles from the server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class RunSaidTest {

    /**
     * Runs before each test so the screens have a server to answer them.
     */
    @Before
    public void server() throws Exception {
        StandInServer.shared();
    }

    /** A run-said article of the series, on the server. */
    static void article(int id, int circularId, String title, String body) {
        // Builds an article record; its Circularld must equal the Id of a series for the article
        // to belong to it.
        JsonObject article = new JsonObject();
        article.addProperty("Id", id);
        article.addProperty("CircularId", circularId);
        article.addProperty("Title", title);
        article.addProperty("Body", body);
        // The short text is derived from the title: "Downhill form" gives "In short: Downhill
        // form".
        article.addProperty("BodySimple", "In short: " + title);
        article.addProperty("ImageUrl", "");
        Community.articles.add(article);
    }

    /** A series shows in run-said; opening it lists its articles. */
    @Test
    public void seriesAndArticles() throws Exception {
        // The series Id matches the CircularId passed to article just below, which links the two.
        JsonObject series = new JsonObject();
        series.addProperty("Id", 2401);
        series.addProperty("Title", "Marathon basics");
        series.addProperty("ImageUrl", "");
        Community.circulars.add(series);
        article(1, 2401, "Pacing your first 42 km", "Start slow.");
        FeedTest.signIn("13900002401");
        Activity said = Screens.launch(RunSaidActivity.class);
        waitUntil(() -> Screens.texts(said).contains("Marathon basics"));
        // The series is expected in the first row of the list.
        Screens.tapRow(said.findViewById(R.id.lv_runsaidlistview), 0);
        Activity articles = Screens.next();
        waitUntil(() -> Screens.texts(articles).contains("Pacing your first 42 km"));
    }

    /** An article of a series opens in the detail screen with its text. */
    @Test
    public void articleOpens() throws Exception {
        // Id and series are the same number here, because the screen is opened with only the
        // series id in its extras.
        article(63021, 63021, "Downhill form", "Short steps on the way down.");
        FeedTest.signIn("13900063021");
        // The extras are strings, the Id too, as the article screen reads them.
        Activity articles = Screens.next(new Intent(RuntimeEnvironment.getApplication(), RunSaidArticle.class)
                .putExtra("Id", "63021").putExtra("Title", "Trail basics").putExtra("ImageUrl", "").putExtra("Count", "1"));
        waitUntil(() -> Screens.texts(articles).contains("Downhill form"));
        // The article is expected at position 1 of this list, not at 0.
        Screens.tapRow(articles.findViewById(R.id.lv_runsaidarticlelistview), 1);
        Activity detail = Screens.next();
        waitUntil(() -> Screens.texts(detail).contains("Short steps on the way down."));
    }
}
