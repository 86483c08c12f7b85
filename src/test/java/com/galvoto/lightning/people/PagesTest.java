package com.galvoto.lightning.people;

import static com.galvoto.lightning.Screens.tap;
import static com.galvoto.lightning.Screens.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.galvoto.lightning.R;
import com.galvoto.lightning.Screens;
import com.galvoto.lightning.activity.HisActivity3;
import com.galvoto.lightning.activity.HisCoachActivity;
import com.galvoto.lightning.activity.PhotoViewActivity;
import com.galvoto.lightning.activity.ShowBannerImageActivity;
import com.galvoto.lightning.activity.find.FindAllCoachActivity;
import com.galvoto.lightning.activity.find.FindAllTrainActivity;
import com.galvoto.lightning.community.FeedTest;
import com.galvoto.lightning.im.JWebSocketClientService;
import com.galvoto.lightning.server.Accounts;
import com.galvoto.lightning.server.Coaching;
import com.galvoto.lightning.server.StandInServer;
import com.galvoto.lightning.utils.PrefUtils;
import com.galvoto.lightning.wallet.Wallets;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** My page and a coach's page through the real screens and the server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class PagesTest {

    @Before
    public void server() throws Exception {
        StandInServer.shared();
    }

    /** The shown text view under the root with the text. */
    private static View shown(View root, String text) {
        return Screens.views(root, TextView.class).stream().filter(t -> t.isShown() && t.getText().toString().equals(text)).findFirst().get();
    }

    /** Whether a shown text view under the root with the text lies whole in the window. */
    private static boolean whole(View root, String text) {
        return Screens.views(root, TextView.class).stream().anyMatch(t -> t.getText().toString().equals(text) && Screens.inWindow(t));
    }

    /** Drags a finger from the middle of the view's part in the window up to the window's top, and lifts it. */
    public static void dragUp(Activity screen, View from) {
        dragUp(screen, from, 20);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The same drag in ten moves stepMillis apart, with the screen's thread left as it is. */
    public static void dragUp(Activity screen, View from, long stepMillis) {
        Rect shown = new Rect();
        assertTrue(from.getGlobalVisibleRect(shown));
        View window = screen.getWindow().getDecorView();
        long t = SystemClock.uptimeMillis();
        window.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, shown.exactCenterX(), shown.exactCenterY(), 0));
        for (int i = 1; i <= 10; i++) window.dispatchTouchEvent(MotionEvent.obtain(t, t + stepMillis * i, MotionEvent.ACTION_MOVE, shown.exactCenterX(), shown.exactCenterY() * (10 - i) / 10, 0));
        window.dispatchTouchEvent(MotionEvent.obtain(t, t + stepMillis * 11, MotionEvent.ACTION_UP, shown.exactCenterX(), 0, 0));
    }

    /**
     * A trainer found by the search (a keyword of its history, on the users tab) opens on the
     * coach's page (which binds the app's chat service), with the trainer's name and fans from the server.
     */
    @Test
    public void coachPageFromSearch() throws Exception {
        Screens.phoneAccount("13900003202", "pass1234");
        int coach = Accounts.account("13900003202").profileId;
        Coaching.certify(coach);
        Screens.phoneAccount("13900003203", "pass1234");
        Screens.call("/Follow/Add", new JSONObject().put("TargetId", coach), FeedTest.session("13900003203"));
        FeedTest.signIn("13900003201");
        PrefUtils.put(RuntimeEnvironment.getApplication(), "find_search", "[runner3202]");
        shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindService(new ComponentName(RuntimeEnvironment.getApplication(), JWebSocketClientService.class),
                Robolectric.buildService(JWebSocketClientService.class).create().get().onBind(new Intent()));
        Activity all = Screens.launch(FindAllTrainActivity.class);
        tap(all, R.id.search);
        Activity search = Screens.next();
        tap(shown(search.findViewById(R.id.tag), "runner3202"));
        View users = ((View) shown(search.findViewById(R.id.tabLayout), search.getString(R.string.activity_search_users)).getParent()).findViewById(R.id.tab);
        assertTrue(Screens.inWindow(users));
        tap(users);
        Screens.slid(search.findViewById(R.id.viewPager));
        waitUntil(() -> whole(search.findViewById(R.id.viewPager), "runner3202")); // on the Users tab, not a tab beside the window
        View row = Screens.views(search.findViewById(R.id.viewPager), TextView.class).stream().filter(t -> t.getText().toString().equals("runner3202") && Screens.inWindow(t)).findFirst().get();
        while (!row.isClickable()) row = (View) row.getParent();
        tap(row);
        Activity page = Screens.next();
        assertEquals(HisCoachActivity.class, page.getClass());
        waitUntil(() -> "runner3202".equals(((TextView) page.findViewById(R.id.tv_nickname)).getText().toString()));
        waitUntil(() -> "1".equals(((TextView) page.findViewById(R.id.tv_fanscount)).getText().toString()));
    }

    /** A coach with no background pictures: the coach's page, opened from the list of all coaches, shows the cover placeholder in place of an empty banner. */
    @Test
    public void coachPageWithoutBackground() throws Exception {
        Screens.phoneAccount("13900043001", "pass1234");
        Screens.call("/Profile", new JSONObject().put("NickName", "coach43001"), FeedTest.session("13900043001"));
        Coaching.certify(Accounts.account("13900043001").profileId);
        FeedTest.signIn("13900043002");
        shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindService(new ComponentName(RuntimeEnvironment.getApplication(), JWebSocketClientService.class),
                Robolectric.buildService(JWebSocketClientService.class).create().get().onBind(new Intent()));
        Activity all = Screens.launch(FindAllCoachActivity.class);
        waitUntil(() -> whole(all.findViewById(R.id.recyclerView), "coach43001"));
        tap(((RecyclerView) all.findViewById(R.id.recyclerView)).findContainingItemView(shown(all.findViewById(R.id.recyclerView), "coach43001")).findViewById(R.id.picture));
        Activity page = Screens.next();
        waitUntil(() -> "coach43001".equals(((TextView) page.findViewById(R.id.tv_nickname)).getText().toString()));
        assertTrue(page.findViewById(R.id.sdv_placeholder_cover).isShown()); // below the window's bottom, in the page's column
        assertFalse(page.findViewById(R.id.banner).isShown());
    }

    /** My page, opened from my tab's header. */
    public static Activity myPage(Activity main) {
        tap(main, R.id.ll_my);
        tap(main, R.id.rl_left);
        return Screens.next();
    }

    /** My page, opened from my tab, shows my profile (with the city it was registered in), a fan counted by the server and my two posts as rows of its dynamics, without the no-post texts. */
    @Test
    public void myPageFromMyTab() throws Exception {
        Screens.phoneAccount("13900003204", "pass1234");
        String[] me = FeedTest.session("13900003204");
        Screens.call("/Profile", new JSONObject().put("RegCityCode", "Country:1+State:11").put("PhotoUrl", "http://img.test/me3204.jpg"), me);
        Screens.call("/Post", new JSONObject().put("Comment", "Hill repeats 3204"), me);
        Screens.call("/Post", new JSONObject().put("Comment", "Easy jog 3204"), me);
        Screens.phoneAccount("13900003205", "pass1234");
        Screens.call("/Follow/Add", new JSONObject().put("TargetId", Accounts.account("13900003204").profileId), FeedTest.session("13900003205"));
        Activity main = FeedTest.signIn("13900003204");
        Activity page = myPage(main);
        waitUntil(() -> Wallets.row(page, "Hill repeats 3204") != null && Wallets.row(page, "Easy jog 3204") != null);
        assertEquals("runner3204", ((TextView) page.findViewById(R.id.tv_nickname)).getText().toString());
        tap(page, R.id.iv_photo);
        assertEquals(ShowBannerImageActivity.class.getName(), Screens.nextIntent().getComponent().getClassName());
        assertEquals("1", ((TextView) page.findViewById(R.id.tv_fanscount)).getText().toString());
        assertFalse(Screens.texts(page).contains(page.getString(R.string.fragment_mydynamic_no_post)));
        assertFalse(Screens.texts(page).contains(page.getString(R.string.label_tv_addDynamic)));
        assertEquals(1, FeedTest.tapTab(page, R.id.ly_page22, R.id.tv_page2));
        assertEquals(0, FeedTest.tapTab(page, R.id.ly_page1, R.id.tv_page1));
        dragUp(page, page.findViewById(R.id.rl_edit_data));
        assertTrue(page.findViewById(R.id.sl_root).getScrollY() > 0);
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    /** A fan, opened from my page's fans, shows the fan's page with the fan's two posts as rows of its dynamics and the photo of a third on its photo tab. */
    @Test
    public void fanPageFromMyFans() throws Exception {
        Screens.phoneAccount("13900003207", "pass1234");
        String[] fan = FeedTest.session("13900003207");
        Screens.phoneAccount("13900003208", "pass1234");
        Screens.call("/Profile", new JSONObject().put("RegCityCode", "Country:1+State:11"), FeedTest.session("13900003208"));
        Screens.call("/Post", new JSONObject().put("Comment", "Track night 3207"), fan);
        Screens.call("/Post", new JSONObject().put("Comment", "Long ride 3207"), fan);
        Screens.call("/Post", new JSONObject().put("Comment", "Lake view 3207").put("Photo", "http://img.test/lake.jpg"), fan);
        Screens.call("/Follow/Add", new JSONObject().put("TargetId", Accounts.account("13900003208").profileId), fan);
        Activity main = FeedTest.signIn("13900003208");
        Activity page = myPage(main);
        tap(page, R.id.rl_fans);
        Activity fans = Screens.next();
        waitUntil(() -> Screens.texts(fans).contains("runner3207"));
        View row = shown(fans.getWindow().getDecorView(), "runner3207");
        while (!(row.getParent() instanceof android.widget.AdapterView)) row = (View) row.getParent();
        android.widget.AdapterView<?> rows = (android.widget.AdapterView<?>) row.getParent();
        Screens.tapRow(rows, rows.getPositionForView(row));
        Activity his = Screens.next();
        assertEquals(HisActivity3.class, his.getClass());
        waitUntil(() -> Wallets.row(his, "Track night 3207") != null && Wallets.row(his, "Long ride 3207") != null);
        waitUntil(() -> ((TextView) his.findViewById(R.id.tv_title)).length() > 0); // the header's profile, where the drags start
        assertTrue(Wallets.row(his, "Lake view 3207") != null); // the posts back at the first, as they opened
        assertEquals(2, FeedTest.tapTab(his, R.id.ly_page3, R.id.tv_page3));
        assertEquals(1, FeedTest.tapTab(his, R.id.ly_page22, R.id.tv_page2));
        View root = his.findViewById(R.id.sl_root);
        for (int i = 0, top = -1; i < 10 && root.getScrollY() != top; i++) {
            top = root.getScrollY();
            dragUp(his, root); // the header, taller than the window, is dragged up out of it
        }
        View[] photo = new View[1];
        waitUntil(() -> (photo[0] = Screens.views(his, View.class).stream().filter(v -> v.getId() == R.id.iv_imageshow && v.getParent().getParent() instanceof RecyclerView && v.isShown() && v.getGlobalVisibleRect(new Rect())).findFirst().orElse(null)) != null);
        tap(photo[0]); // the photo's cell, whole in its grid column, opens the photo
        assertEquals(PhotoViewActivity.class.getName(), Screens.nextIntent().getComponent().getClassName());
        ((ViewPager) his.findViewById(R.id.vp_scroll)).setCurrentItem(0, false); // swiped back to the posts
        View posts = his.findViewById(R.id.vp_scroll);
        for (int i = 0; i < 10 && !whole(posts, "Long ride 3207"); i++) dragUp(his, posts);
        assertTrue(whole(posts, "Long ride 3207")); // the second post, dragged whole into the window
        Rect track = new Rect();
        View window = his.getWindow().getDecorView();
        assertTrue(Wallets.row(his, "Track night 3207").getGlobalVisibleRect(track) && new Rect(0, 0, window.getWidth(), window.getHeight()).contains(track));
    }

    /** The find tab's user search needs a keyword: a blank one is refused. */
    @Test
    public void userSearchNeedsKeyword() throws Exception {
        Screens.phoneAccount("13900003206", "pass1234");
        assertEquals(2, Screens.call("/v2/Find/Search/User?keyword=%20&curIndex=0", new JSONObject(), FeedTest.session("13900003206")).getInt("Err"));
    }
}
