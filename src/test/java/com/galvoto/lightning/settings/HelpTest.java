/*
 * Checks the help and feedback screens and the about pages reached from settings. `helpEntries`
 * waits for both local help tables to be synced, expands a category and follows an entry to its
 * web page. The feedback tests fill in the form, send it, and compare against `Settings.feedback`,
 * which collects each submission in order. `aboutUsPages` reads the URL each page's WebView loaded
 * last.
 */
package com.galvoto.lightning.settings;

import static com.galvoto.lightning.Screens.next;
import static com.galvoto.lightning.Screens.nextIntent;
import static com.galvoto.lightning.Screens.tap;
import static com.galvoto.lightning.Screens.type;
import static com.galvoto.lightning.Screens.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;
import android.webkit.WebView;
import android.widget.ExpandableListView;

import com.galvoto.lightning.R;
import com.galvoto.lightning.Screens;
import com.galvoto.lightning.db.dao.UserDB;
import com.galvoto.lightning.http.JsonObjectRequestWithSession;
import com.galvoto.lightning.server.Common;
import com.galvoto.lightning.server.Settings;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.UUID;

/** Help and feedback, about us and its texts. */
@RunWith(RobolectricTestRunner.class)
public class HelpTest {

    /** Categories and entries come from the local help tables, synced from the server's; an entry opens its page. */
    @Test
    public void helpEntries() throws Exception {
        Activity settings = SignedIn.settings("13900036001", "help1234");
        // the server's two categories and two entries, synced by two requests (a previous test's late sync answer may add its copy to this test's tables)
        waitUntil(() -> new UserDB(RuntimeEnvironment.getApplication(), "help_contents").findFieldValue("select * from help_contents", "id").containsAll(Arrays.asList("11", "21"))
                && new UserDB(RuntimeEnvironment.getApplication(), "help_categories").findFieldValue("select * from help_categories", "id").containsAll(Arrays.asList("1", "2")));
        // The help screen is opened only after both tables hold the needed ids, so its list is
        // built from the synced rows.
        tap(settings, R.id.rl_help_and_feedback);
        Activity help = next();
        ExpandableListView list = help.findViewById(R.id.list);
        assertTrue(Screens.texts(list).contains("Running"));
        // Tapping row 0 expands the first category. Its entries are then listed right after it, so
        // row 1 is that category's first entry.
        Screens.tapRow(list, 0);
        assertTrue(Screens.texts(list).contains("How is my distance measured?"));
        Screens.tapRow(list, 1);
        Intent page = nextIntent();
        // The expected URL is taken from the first help_contents row kept by the server. The
        // intent extra and the page's WebView must both carry it.
        String url = Common.refRows.get("help_contents").get(0).get("content_url").getAsString();
        assertEquals(url, page.getStringExtra("url"));
        Activity explain = next(page);
        assertEquals(url, shadowOf((WebView) explain.findViewById(R.id.wb_help_explain)).getLastLoadedUrl());
    }

    /** Feedback with a contact, a message and a picture uploaded first reaches the server. */
    @Test
    public void sendFeedback() throws Exception {
        Activity settings = SignedIn.settings("13900036002", "help1234");
        tap(settings, R.id.rl_help_and_feedback);
        Activity help = next();
        tap(help, R.id.rl_myfeedback);
        Activity mine = next();
        ExpandableListView groups = mine.findViewById(R.id.list);
        // Row 1 of this list opens the feedback form.
        Screens.tapRow(groups, 1);
        Activity form = next();
        tap(form, R.id.iv_image1);
        Intent picker = nextIntent();
        File picture = new File(RuntimeEnvironment.getApplication().getCacheDir(), "shot.png");
        try (FileOutputStream out = new FileOutputStream(picture)) {
            Bitmap.createBitmap(20, 20, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        String uuid = UUID.randomUUID().toString();
        // The picker result names the PNG written above and a fresh uuid. The uploaded picture's
        // URL ends in that uuid.
        shadowOf(form).receiveResult(picker, 4, new Intent().putExtra("path", picture.getParent() + "/").putExtra("name", "shot.png").putExtra("uuid", uuid));
        type(form, R.id.et_phonenumber, "13900036002");
        type(form, R.id.et_message, "The map froze on my run.");
        // The list size is taken before the tap, so the new submission is the entry at index
        // `before`.
        int before = Settings.feedback.size();
        tap(form, R.id.rl_submit);
        waitUntil(form::isFinishing);
        JsonObject sent = Settings.feedback.get(before);
        assertEquals("The map froze on my run.", sent.get("Message").getAsString());
        assertEquals("13900036002", sent.get("Address").getAsString());
        // The picture is uploaded before the feedback is sent, so the feedback carries the server
        // URL built from the uuid.
        assertEquals(JsonObjectRequestWithSession.serverUrl + uuid, sent.get("ImageUrl1").getAsString());
    }

    /** A contact shorter than ten characters keeps the feedback from being sent. */
    @Test
    public void shortContactNotSent() throws Exception {
        SignedIn.main("13900036003", "help1234");
        Activity form = Screens.launch(com.galvoto.lightning.activity.FeedbackDescriptionActivity.class);
        // Five characters is below the ten-character minimum.
        type(form, R.id.et_phonenumber, "12345");
        type(form, R.id.et_message, "Nothing works at all.");
        int before = Settings.feedback.size();
        tap(form, R.id.rl_submit);
        // Both checks run right after the tap with no wait. A form that neither finishes nor grows
        // the list shows the submission was stopped on the screen.
        assertFalse(form.isFinishing());
        assertEquals(before, Settings.feedback.size());
    }

    /** About us shows the agreement and the community rules pages. */
    @Test
    public void aboutUsPages() throws Exception {
        Activity settings = SignedIn.settings("13900037001", "help1234");
        tap(settings, R.id.rl_about_us);
        Activity about = next();
        tap(about, R.id.tv_user_agreement);
        Activity agreement = next();
        List<String> pages = new ArrayList<>();
        pages.add(shadowOf((WebView) agreement.findViewById(R.id.wb_content_user_agreement)).getLastLoadedUrl());
        // The about screen is still tapped after the agreement page has opened, so the two pages
        // are opened one after the other from the same screen.
        tap(about, R.id.tv_community_management_regulations);
        Activity rules = next();
        pages.add(shadowOf((WebView) rules.findViewById(R.id.wb_content_community_management_regulations)).getLastLoadedUrl());
        assertEquals(Arrays.asList("file:///android_asset/user_agreement_en2.html", "file:///android_asset/community_management_regulations_en2.html"), pages);
    }
}
