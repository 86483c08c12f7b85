/*
 * Tests MainActivity after a real sign-in. mainScreen seeds the server with a photo, another
 * device's steps and a newer release, then checks the services started, the steps synced into the
 * local database, the tab switching and the update dialog. The push tests build MipushActivity
 * with a JSON body and follow the chain of screens it starts, while the last test writes the
 * stored push message itself. The release field links the test that adds it to the @After method,
 * which takes it back out of Common.releases.
 */
package com.galvoto.lightning.main;

import static com.galvoto.lightning.Screens.tap;
import static com.galvoto.lightning.Screens.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.facebook.drawee.view.SimpleDraweeView;
import com.galvoto.lightning.R;
import com.galvoto.lightning.Screens;
import com.galvoto.lightning.activity.DetailActivity;
import com.galvoto.lightning.activity.MainActivity;
import com.galvoto.lightning.activity.MipushActivity;
import com.galvoto.lightning.activity.ShowBannerImageActivity;
import com.galvoto.lightning.activity.step.presenter.DbPresenter;
import com.galvoto.lightning.server.Common;
import com.galvoto.lightning.utils.PrefUtils;
import com.google.gson.JsonObject;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.HashSet;
import java.util.Set;

/** MainActivity's tabs, its services, the action-log sync and the update check. */
@RunWith(RobolectricTestRunner.class)
public class MainTabsTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private JsonObject release;

    /**
     * Runs after every test; with no release added, remove is given null and the list is left as
     * it was.
     */
    @After
    public void noRelease() {
        Common.releases.remove(release);
    }

    /**
     * Returns the simple class name of the first visible fragment, or null when none is visible.
     */
    private static String shownTab(Activity main) {
        for (Fragment f : ((FragmentActivity) main).getSupportFragmentManager().getFragments()) {
            if (f.isVisible()) return f.getClass().getSimpleName();
        }
        return null;
    }

    /** Services start, another device's steps come in through the action log, the tabs switch, a newer release is offered. */
    @Test
    public void mainScreen() throws Exception {
        MainScreen.phoneAccountOnly("13900001501");
        String[] other = MainScreen.session("13900001501");
        Screens.call("/Profile", new JSONObject().put("PhotoUrl", "http://img.test/me1501.jpg"), other);
        Screens.call("/Training/UploadSteps", new JSONObject().put("steps", new JSONArray()
                .put(new JSONObject().put("Date", "2024-03-05").put("Distance", 1.2).put("Steps", 1600))), other);
        release = new JsonObject();
        release.addProperty("Version", "99.0.0");
        release.addProperty("Document", "Faster sync");
        release.addProperty("LanguageCode", "en");
        Common.releases.add(release);

        Activity main = MainScreen.signIn("13900001501");
        Set<String> services = new HashSet<>();
        // Drains the services the app started, keeping their short class names, until none are
        // left.
        for (Intent s; (s = shadowOf(app).getNextStartedService()) != null; ) services.add(s.getComponent().getShortClassName());
        assertTrue(services.toString(), services.containsAll(java.util.Arrays.asList(".service.LocalService",
                ".service.RomoteService", ".activity.step.service.AppStepService")));

        // Opens the local step database directly to see what the sync wrote.
        DbPresenter steps = new DbPresenter(app);
        steps.OpenDb();
        // Waits until the day's steps uploaded from the other session reach the local database.
        waitUntil(() -> steps.getDateItem("2024-03-05").step == 1600);

        assertEquals("MotionFragment", shownTab(main));
        tap(main, R.id.ll_find);
        assertEquals("FindFragment", shownTab(main));
        tap(main, R.id.ll_community);
        assertEquals("CommunityFragment", shownTab(main));
        tap(main, R.id.ll_my);
        assertEquals("MyFragment", shownTab(main));
        SimpleDraweeView photo = main.findViewById(R.id.iv_photo);
        // The image request's address must ask for the view's shown size, e.g. "w_120,h_120" for a
        // 120 by 120 view.
        assertTrue(String.valueOf(photo.getController()).contains("w_" + photo.getWidth() + ",h_" + photo.getHeight())); // the address asks for the shown size
        tap(photo);
        assertEquals(ShowBannerImageActivity.class.getName(), Screens.nextIntent().getComponent().getClassName());
        tap(main, R.id.ll_motion);
        assertEquals("MotionFragment", shownTab(main));

        // Advances the main looper six seconds so tasks posted within that time run; the update
        // dialog is expected after that.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
        TextView version = Screens.dialogView(R.id.tv_version);
        // The dialog shows the release's version with a "V" prefix, and both texts must lie whole
        // in the window.
        assertEquals("V99.0.0", MainScreen.seen(version).getText().toString());
        assertEquals("Faster sync", MainScreen.seen((TextView) Screens.dialogView(R.id.document)).getText().toString());
    }

    /** Signs the phone's user in, past the first start, and opens the push message's screen with the page and content, as the push service does. */
    private Activity push(String phone, String page, String content) throws Exception {
        MainScreen.signIn(phone);
        // Marks the first start as done before the push screen opens.
        PrefUtils.setBoolean(app, "is_first_enter", false);
        // The body nests page and content under extra.message, e.g.
        // {"extra":{"message":{"page":"Find","content":"42"}}}.
        String body = new JSONObject().put("extra", new JSONObject().put("message",
                new JSONObject().put("page", page).put("content", content))).toString();
        // setup runs the activity through create, start and resume, as a real launch would.
        return Robolectric.buildActivity(MipushActivity.class, new Intent(app, MipushActivity.class).putExtra("body", body)).setup().get();
    }

    /** A push message naming a find item opens the app from its start on the find tab and that item. */
    @Test
    public void pushMessageOpensItsScreen() throws Exception {
        Activity push = push("13900001502", "Find", "42");
        assertTrue(push.isFinishing());
        Activity start = Screens.next();
        assertEquals("StartActivity", start.getClass().getSimpleName());
        Activity main = Screens.next();
        assertEquals("MainActivity", main.getClass().getSimpleName());
        Intent detail = Screens.nextIntent();
        assertEquals(DetailActivity.class.getName(), detail.getComponent().getClassName());
        // The content "42" becomes the opened item's int id.
        assertEquals(42, detail.getIntExtra("id", 0));
        assertEquals("FindFragment", shownTab(main));
        // After the push is handled, the stored page is cleared and no launchApp value is left.
        assertEquals(null, app.getSharedPreferences("pushMessage", Context.MODE_PRIVATE).getString("page", null));
        assertEquals(-1, app.getSharedPreferences("launchApp", Context.MODE_PRIVATE).getInt("launchApp", -1));
    }

    /** A push message for the user page whose content the app does not know opens the app on the my tab and the messages screen. */
    @Test
    public void pushMessageOfUnknownUserKindOpensMessages() throws Exception {
        Activity push = push("13900092001", "User", "Medal");
        assertTrue(push.isFinishing());
        assertEquals("StartActivity", Screens.next().getClass().getSimpleName());
        Activity main = Screens.next();
        assertEquals("MainActivity", main.getClass().getSimpleName());
        assertEquals("MyFragment", shownTab(main));
        Activity messages = Screens.next();
        assertEquals("InformationActivity", messages.getClass().getSimpleName());
        // Waits until the messages screen shows its praise label within the window.
        waitUntil(() -> MainScreen.shows(messages, messages.getString(R.string.label_rl_praise)));
        assertEquals(null, app.getSharedPreferences("pushMessage", Context.MODE_PRIVATE).getString("page", null));
    }

    /** A push message without content changes nothing: the main screen opens on its own tab, nothing else starts. */
    @Test
    public void pushMessageWithoutContentIsKept() throws Exception {
        MainScreen.signIn("13900001503");
        // Stores a page without content and a launchApp flag, as if a push had arrived before
        // launch.
        app.getSharedPreferences("pushMessage", Context.MODE_PRIVATE).edit().putString("page", "Find").commit();
        app.getSharedPreferences("launchApp", Context.MODE_PRIVATE).edit().putInt("launchApp", 1).commit();
        Activity main = Screens.launch(MainActivity.class);
        // With no content, the main screen keeps its first tab, leaves the stored page as it was
        // and starts no other activity.
        assertEquals("MotionFragment", shownTab(main));
        assertEquals("Find", app.getSharedPreferences("pushMessage", Context.MODE_PRIVATE).getString("page", null));
        assertEquals(null, shadowOf(app).getNextStartedActivity());
    }
}
