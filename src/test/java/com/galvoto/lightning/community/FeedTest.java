package com.galvoto.lightning.community;

import static com.galvoto.lightning.Screens.launch;
import static com.galvoto.lightning.Screens.tap;
import static com.galvoto.lightning.Screens.type;
import static com.galvoto.lightning.Screens.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Looper;
import android.os.SystemClock;
import android.telephony.TelephonyManager;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.galvoto.lightning.R;
import com.galvoto.lightning.Screens;
import com.galvoto.lightning.activity.DetailActivity;
import com.galvoto.lightning.activity.LoginActivity;
import com.galvoto.lightning.main.MainScreen;
import com.galvoto.lightning.people.FollowTest;
import com.galvoto.lightning.people.PagesTest;
import com.galvoto.lightning.model.MessageInfoBean;
import com.galvoto.lightning.server.Accounts;
import com.galvoto.lightning.server.Community;
import com.galvoto.lightning.server.StandInServer;
import com.galvoto.lightning.utils.SharedPreferencesUtils;
import com.galvoto.lightning.view.VpSwipeRefreshLayout;
import com.google.gson.JsonObject;
import com.youth.banner.Banner;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Method;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** Community feeds through the main screen's community tab and the server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class FeedTest {

    @Before
    public void server() throws Exception {
        StandInServer.shared();
    }

    /** Signs a new phone account in through the sign-in screen and opens the main screen. */
    public static Activity signIn(String phone) throws Exception {
        Screens.phoneAccount(phone, "pass1234");
        Activity login = launch(LoginActivity.class);
        type(login, R.id.et_phonenumber, phone);
        type(login, R.id.et_password, "pass1234");
        tap(login, R.id.rl_login);
        return Screens.next();
    }

    /** A session cookie of the account, signed in directly at the server (test setup). */
    public static String[] session(String phone) throws Exception {
        String[] cookie = new String[1];
        Screens.call("/v2/Signin", new JSONObject().put("account", phone).put("password", "pass1234").put("AccessToken", ""), cookie);
        return cookie;
    }

    /** Another user's post shows in the new feed of the community tab, with the time since it was posted. */
    @Test
    public void newFeedShowsPosts() throws Exception {
        Screens.phoneAccount("13900001802", "pass1234");
        Screens.call("/Post", new JSONObject().put("Comment", "Morning run by the lake"), session("13900001802"));
        Thread.sleep(1000); // a post of the same second shows no time
        Activity main = signIn("13900001801");
        tap(main, R.id.ll_community);
        ((ViewPager) main.findViewById(R.id.vp_communityviewpager)).setCurrentItem(1, false); // swiped to the new feed
        waitUntil(() -> Screens.texts(main).contains("Morning run by the lake"));
        View row = Screens.views(main, TextView.class).stream().filter(t -> t.getText().toString().equals("Morning run by the lake")).findFirst().get();
        while (row.findViewById(R.id.tv_follow_item_time) == null) row = (View) row.getParent();
        assertEquals(main.getString(R.string.date_just), ((TextView) row.findViewById(R.id.tv_follow_item_time)).getText().toString());
        for (View v : new View[] {row.findViewById(R.id.tv_follow_item_username), row.findViewById(R.id.tv_follow_item_text), row.findViewById(R.id.tv_follow_item_time)}) {
            assertTrue(Screens.inWindow(v)); // the first row shows its author, text and age whole in the window
        }
    }

    /** Reporting another user's post in the new feed offers the reasons by name. */
    @Test
    public void reportOffersReasons() throws Exception {
        Screens.phoneAccount("13900001808", "pass1234");
        Screens.call("/Post", new JSONObject().put("Comment", "Canal path 1808"), session("13900001808"));
        Activity main = signIn("13900001809");
        tap(main, R.id.ll_community);
        tap(main, R.id.rl_community_title_community);
        Screens.slid(main.findViewById(R.id.vp_communityviewpager));
        waitUntil(() -> Screens.texts(main).contains("Canal path 1808"));
        View row = Screens.views(main, TextView.class).stream().filter(t -> t.isShown() && t.getText().toString().equals("Canal path 1808")).findFirst().get();
        while (row.findViewById(R.id.rl_follow_item_more) == null) row = (View) row.getParent();
        tap(row.findViewById(R.id.rl_follow_item_more));
        tap(Screens.dialogView(R.id.dialog_ok));
        assertTrue(Screens.texts(Screens.dialogView(R.id.tv_index_one).getRootView()).containsAll(Arrays.asList(main.getString(R.string.report_reason_ad),
                main.getString(R.string.report_reason_porn), main.getString(R.string.report_reason_abuse), main.getString(R.string.report_reason_other))));
        assertFalse(Screens.texts(Screens.dialogView(R.id.tv_index_one).getRootView()).contains(main.getString(R.string.label_rl_follow_item_follow_icon)));
    }

    /** The follow feed, empty, pulled down by a finger after following a runner from the runner's page, shows the runner's post. */
    @Test
    public void followFeedPulledAfterFollowing() throws Exception {
        Screens.phoneAccount("13900001811", "pass1234");
        Screens.call("/Post", new JSONObject().put("Comment", "Dawn tempo 1811"), session("13900001811"));
        Activity main = signIn("13900001810");
        tap(main, R.id.ll_community);
        tap(main, R.id.rl_community_title_follow);
        waitUntil(() -> Screens.views(main, ListView.class).stream().anyMatch(l -> l.getId() == R.id.lv_followlistview && l.getAdapter() != null && l.getAdapter().isEmpty()));
        FollowTest.followAuthor(main, "Dawn tempo 1811", "runner1811");
        tap(main, R.id.rl_community_title_follow);
        assertEquals(2, Screens.slid(main.findViewById(R.id.vp_communityviewpager)));
        assertFalse(shownTexts(main).contains("Dawn tempo 1811")); // the feed is not reloaded by itself
        pull(main);
        waitUntil(() -> readsInWindow(main, "Dawn tempo 1811"));
    }

    /** Whether a text holding the words lies whole in the window. */
    static boolean readsInWindow(Activity screen, String words) {
        return Screens.views(screen, TextView.class).stream().anyMatch(t -> t.getText().toString().contains(words) && Screens.inWindow(t));
    }

    /**
     * A finger pulls the list in the window down: down near its top, moves well past the refresh distance, up. The
     * refresh circle's animation then runs out; a phone's draw pass tells the circle its animation ended (View.onAnimationEnd,
     * which starts the reload), which Robolectric's legacy graphics never draw, so that call is made here.
     */
    static void pull(Activity screen) throws Exception {
        Rect r = new Rect();
        VpSwipeRefreshLayout refresh = Screens.views(screen, VpSwipeRefreshLayout.class).stream().filter(v -> v.getGlobalVisibleRect(r) && v.isShown()).findFirst().get();
        View window = screen.getWindow().getDecorView();
        long t = SystemClock.uptimeMillis();
        window.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, r.exactCenterX(), r.top + 5, 0));
        for (int i = 1; i <= 10; i++) window.dispatchTouchEvent(MotionEvent.obtain(t, t + 20 * i, MotionEvent.ACTION_MOVE, r.exactCenterX(), r.top + 5 + 25 * i, 0));
        window.dispatchTouchEvent(MotionEvent.obtain(t, t + 220, MotionEvent.ACTION_UP, r.exactCenterX(), r.top + 255, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue(refresh.isRefreshing());
        Method animationEnd = View.class.getDeclaredMethod("onAnimationEnd");
        animationEnd.setAccessible(true);
        for (int i = 0; i < refresh.getChildCount(); i++) {
            if (refresh.getChildAt(i).getClass().getSimpleName().equals("CircleImageView")) animationEnd.invoke(refresh.getChildAt(i));
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Whether the view shows on the screen: shown, with some of it inside the window. */
    static boolean onScreen(View view) {
        return view.isShown() && view.getGlobalVisibleRect(new Rect());
    }

    /** The texts that show on the screen. */
    static List<String> shownTexts(Activity screen) {
        List<String> out = new ArrayList<>();
        for (TextView t : Screens.views(screen, TextView.class)) if (onScreen(t)) out.add(t.getText().toString());
        return out;
    }

    /** The number of rows in each page of the screen's grids, in page order. */
    private static List<Integer> pageSizes(Activity screen) {
        List<Integer> out = new ArrayList<>();
        for (RecyclerView grid : Screens.views(screen, RecyclerView.class)) {
            if (grid.getAdapter() != null) out.add(grid.getAdapter().getItemCount());
        }
        return out;
    }

    /** Puts an editors' banner on a page's list, first by its Sort; it names a post (ContentId) or a web page (AdUrl). */
    private static JsonObject banner(List<JsonObject> page, int id, int contentId, String adUrl) {
        JsonObject banner = new JsonObject();
        banner.addProperty("Id", id);
        banner.addProperty("ContentId", contentId);
        banner.addProperty("ImageUrl", "");
        banner.addProperty("AdUrl", adUrl);
        banner.addProperty("Sort", -id);
        page.add(banner);
        return banner;
    }

    /** The selected page shows the editors' banner and the user with recommended posts; the banner opens its post. */
    @Test
    public void selectedPage() throws Exception {
        Screens.phoneAccount("13900001803", "pass1234");
        int post = Screens.call("/Post", new JSONObject().put("Comment", "Track session 1803"), session("13900001803")).getInt("Result");
        Community.posts.get(post).addProperty("Recommand", 1);
        banner(Community.socialBanners, 1803, post, "");
        Activity main = signIn("13900001804");
        tap(main, R.id.ll_community);
        tap(main, R.id.rl_community_title_selected);
        waitUntil(() -> shownTexts(main).contains("runner1803") && shownTexts(main).contains("Track session 1803"));
        RecyclerView grid = main.findViewById(R.id.my_recycler_view);
        Banner shown = Screens.views(grid, Banner.class).get(0);
        tap(shown.getChildAt(0));
        Intent detail = Screens.nextIntent();
        assertEquals(DetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals(post, detail.getIntExtra("id", 0));
    }

    /** The find tab shows the editors' banner; touched, it counts the touch and opens its web page. */
    @Test
    public void findBanner() throws Exception {
        JsonObject banner = banner(Community.findBanners, 69001, 69001, "http://example.com/run69001");
        Activity main = signIn("13900069001");
        tap(main, R.id.ll_find);
        ListView list = main.findViewById(R.id.lv_findlistview); // its header, with the banner, joins it with its first page
        waitUntil(() -> Screens.views(list, Banner.class).stream().anyMatch(b -> b.getChildCount() > 0 && Screens.inWindow(b.getChildAt(0))));
        tap(Screens.views(list, Banner.class).get(0).getChildAt(0));
        Intent page = Screens.nextIntent();
        assertEquals(Intent.ACTION_VIEW, page.getAction());
        assertEquals("http://example.com/run69001", page.getDataString());
        assertEquals(1, banner.get("ReadCount").getAsInt());
    }

    /** Searches with a space and with a comma come back in the search screen's history as typed when it is opened again. */
    @Test
    public void searchHistoryAsTyped() throws Exception {
        Activity main = signIn("13900096504");
        tap(main, R.id.ll_find);
        View searchBox = main.findViewById(R.id.rl_search);
        waitUntil(() -> Screens.scrolledIn(searchBox));
        tap(searchBox);
        Activity search = Screens.next();
        EditText field = search.findViewById(R.id.et_search_userss);
        for (String key : new String[] {"trail run", "hills,dunes"}) {
            type(search, R.id.et_search_userss, key);
            shadowOf(search).setCurrentFocus(field);
            field.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
            field.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_ENTER));
        }
        tap(search, R.id.iv_back);
        tap(searchBox);
        Activity again = Screens.next();
        assertEquals(Arrays.asList("hills,dunes", "trail run"), Screens.texts(again.findViewById(R.id.tagview)));
    }

    /** The find tab while the editors recommend no topics: a finger on a topic's empty picture opens nothing, and the tab stays shown. */
    @Test
    public void findTopicSlotWithoutTopics() throws Exception {
        Activity main = signIn("13900097002");
        tap(main, R.id.ll_find);
        View topic = main.findViewById(R.id.iv_topic_center);
        waitUntil(() -> Screens.scrolledIn(topic));
        tap(topic);
        assertEquals(null, shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        assertTrue(Screens.inWindow(topic));
    }

    /** The city page, located, keeps the city in the profile and lists that city's users and their posts. */
    @Test
    public void cityPage() throws Exception {
        Screens.phoneAccount("13900001805", "pass1234");
        String[] other = session("13900001805");
        Screens.call("/Profile/Location", new JSONObject().put("Lati", 30.27).put("Long", 120.16).put("City", "CN:0571"), other);
        Screens.call("/Post", new JSONObject().put("Comment", "West Lake loop 1805"), other);
        Activity city = cityPage(signIn("13900001806"), "cn", 30.25, 120.15, "杭州市", "西湖区", "0571");
        // the post is in the page of the newest posts, not in the selected page (it is not recommended)
        waitUntil(() -> Screens.texts(city).contains("runner1805") && pageSizes(city).equals(Arrays.asList(0, 1)));
        assertEquals(1, tapTab(city, R.id.ly_page2, R.id.tv_page2)); // the tab of the newest posts
        waitUntil(() -> shownTexts(city).contains("West Lake loop 1805"));
        assertEquals(0, tapTab(city, R.id.ly_page1, R.id.tv_page1));
        JsonObject me = Accounts.profileById(Accounts.account("13900001806").profileId);
        waitUntil(() -> me.has("CityCode") && me.get("CityCode").getAsString().equals("CN:0571"));
    }

    /** Opens the city page from the find tab and sends it a location fix: the network's country, the fix's city, district and city code. */
    public static Activity cityPage(Activity main, String country, double latitude, double longitude, String cityName, String district, String cityCode) {
        shadowOf((TelephonyManager) main.getSystemService(Context.TELEPHONY_SERVICE)).setNetworkCountryIso(country);
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(latitude);
        fix.setLongitude(longitude);
        fix.setTime(System.currentTimeMillis());
        Bundle address = new Bundle();
        address.putString("city", cityName);
        address.putString("district", district);
        address.putString("cityCode", cityCode);
        fix.setExtras(address);
        tap(main, R.id.ll_find);
        waitUntil(() -> main.findViewById(R.id.ll_city_partner).isShown());
        tap(main, R.id.ll_city_partner);
        Activity city = Screens.next();
        shadowOf((LocationManager) main.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(fix);
        return city;
    }

    /** Taps a page tab as a user would (the tap target has height, lies in the window and holds its label) and returns the page the pager shows then. */
    public static int tapTab(Activity screen, int tab, int label) {
        View target = screen.findViewById(tab);
        Rect in = new Rect(), word = new Rect();
        assertTrue("tab off the window: " + target, target.getHeight() > 0 && target.getGlobalVisibleRect(in) && screen.findViewById(label).getGlobalVisibleRect(word) && in.contains(word));
        tap(target);
        return Screens.slid(screen.findViewById(R.id.vp_scroll));
    }

    /** The recommended posts of a runner's own page list only the posts the editors chose. */
    @Test
    public void recommendedOfMyPage() throws Exception {
        Screens.phoneAccount("13900001807", "pass1234");
        String[] me = session("13900001807");
        Screens.call("/Profile", new JSONObject().put("RegCityCode", "Country:1+State:11"), me);
        int chosen = Screens.call("/Post", new JSONObject().put("Comment", "Hill sprints 1807"), me).getInt("Result");
        Screens.call("/Post", new JSONObject().put("Comment", "Rest day 1807"), me);
        Community.posts.get(chosen).addProperty("Recommand", 1);
        Activity main = signIn("13900001807");
        Activity page = PagesTest.myPage(main);
        tap(page, R.id.rl_selected);
        Activity recommended = Screens.next();
        ListView list = recommended.findViewById(R.id.lv_followlistview);
        waitUntil(() -> list.getAdapter() != null && list.getAdapter().getCount() == 1);
        assertEquals(chosen, ((MessageInfoBean) list.getAdapter().getItem(0)).getId());
    }

    /**
     * The find tab's search by two keywords: the first finds the post and its topics (all of them
     * behind "more"), the second the user of that nickname; each shows only its matches.
     */
    @Test
    public void searchFromFindTab() throws Exception {
        Screens.phoneAccount("13900063002", "pass1234");
        String[] other = session("13900063002");
        Screens.call("/Profile", new JSONObject().put("NickName", "Tundra6302"), other);
        Screens.call("/Post", new JSONObject().put("Comment", "Fjord6301 loop").put("Subjects", new JSONArray()
                .put("#Fjord6301a#").put("#Fjord6301b#").put("#Fjord6301c#")), other);
        Activity search = findSearch("13900063001");
        assertTrue(MainScreen.shows(search.findViewById(R.id.tag_delete), search.getString(R.string.label_deleteTag)));
        type(search, R.id.et_search_userss, "Fjord6301");
        waitUntil(() -> Screens.texts(search).containsAll(Arrays.asList("Fjord6301 loop", "#Fjord6301a#", "#Fjord6301c#")));
        assertFalse(Screens.texts(search).contains("Tundra6302"));
        ExpandableListView list = search.findViewById(R.id.elv_search);
        int more = list.getFlatListPosition(ExpandableListView.getPackedPositionForChild(1, 3));
        assertEquals(List.of(search.getString(R.string.label_seemore)), Screens.texts(list.getChildAt(more - list.getFirstVisiblePosition())));
        Screens.tapRow(list, more);
        Activity topics = Screens.next();
        waitUntil(() -> Screens.texts(topics).contains("#Fjord6301c#"));
        type(search, R.id.et_search_userss, "Tundra6302");
        waitUntil(() -> Screens.texts(search).contains("Tundra6302") && !Screens.texts(search).contains("Fjord6301 loop"));
        // the topics of this test leave the all-topics list to the others' (it shows only its first rows)
        Community.topics.keySet().removeIf(k -> k.startsWith("#Fjord6301"));
    }

    /** A user search's "See more", tapped on the find tab's search screen, opens the users page, which lists the users found by name. */
    @Test
    public void searchSeeMoreUsers() throws Exception {
        for (String phone : new String[] {"13900056101", "13900056102", "13900056103"}) { // three found: the search shows See more
            Screens.phoneAccount(phone, "pass1234");
            Screens.call("/Profile", new JSONObject().put("NickName", "Egret" + phone.substring(6)), session(phone));
        }
        Activity search = findSearch("13900056104");
        type(search, R.id.et_search_userss, "Egret5610");
        ExpandableListView list = search.findViewById(R.id.elv_search);
        waitUntil(() -> list.getExpandableListAdapter().getChildrenCount(0) == 4 && Screens.texts(search).contains("Egret56103")); // the three found, and See more
        Screens.tapRow(list, list.getFlatListPosition(ExpandableListView.getPackedPositionForChild(0, 3)));
        Activity users = Screens.next();
        waitUntil(() -> readsInWindow(users, "Egret56101") && readsInWindow(users, "Egret56102"));
    }

    /** Search history cleared on the find tab's search stays cleared: typing and then Cancel show no deleted tag again. */
    @Test
    public void clearedSearchHistoryStaysCleared() throws Exception {
        SharedPreferencesUtils.setParam(RuntimeEnvironment.getApplication(), "tagview", "[Heron]"); // an earlier search's history
        Activity search = findSearch("13900093852");
        View tags = search.findViewById(R.id.tagview);
        waitUntil(() -> MainScreen.shows(tags, "Heron"));
        tap(search, R.id.tag_delete);
        tap(Screens.dialogView(android.R.id.button1));
        assertFalse(MainScreen.shows(tags, "Heron"));
        type(search, R.id.et_search_userss, "Egret");
        tap(search, R.id.rl_quxiao);
        assertTrue(MainScreen.seen(search.findViewById(R.id.tag_delete)).isShown());
        assertFalse(MainScreen.shows(tags, "Heron"));
    }

    /** Signs the account in and opens the find tab's search screen, once the screen's own first search (no keyword) is answered: it can't come after a typed one. */
    static Activity findSearch(String phone) throws Exception {
        Activity main = signIn(phone);
        tap(main, R.id.ll_find);
        waitUntil(() -> main.findViewById(R.id.rl_search).isShown());
        tap(main, R.id.rl_search);
        Activity search = Screens.next();
        waitUntil(() -> ((ExpandableListView) search.findViewById(R.id.elv_search)).getExpandableListAdapter() != null);
        return search;
    }
}
