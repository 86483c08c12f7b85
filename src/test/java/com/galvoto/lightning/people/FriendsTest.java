package com.galvoto.lightning.people;

import static com.galvoto.lightning.Screens.tap;
import static com.galvoto.lightning.Screens.type;
import static com.galvoto.lightning.Screens.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.location.Location;
import android.os.Looper;
import android.provider.ContactsContract;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.galvoto.lightning.R;
import com.galvoto.lightning.Rows;
import com.galvoto.lightning.Screens;
import com.galvoto.lightning.community.DetailTest;
import com.galvoto.lightning.community.FeedTest;
import com.galvoto.lightning.server.Accounts;
import com.galvoto.lightning.server.People;
import com.galvoto.lightning.server.StandInServer;
import com.galvoto.lightning.view.HorizontalListView;

import org.json.JSONObject;
import org.robolectric.RuntimeEnvironment;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

/** Finding friends and collected posts through the real screens and the server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class FriendsTest {

    @Before
    public void server() throws Exception {
        StandInServer.shared();
    }

    /** The add-friends screen, opened from the community tab's title. */
    static Activity addFriends(Activity main) {
        tap(main, R.id.ll_community);
        tap(main, R.id.iv_community_title_addfriend);
        return Screens.next();
    }

    /** The add-friend screen recommends the newest users and finds one by nickname; clearing the box brings the recommendations back. */
    @Test
    public void recommendAndSearch() throws Exception {
        Screens.phoneAccount("13900002802", "pass1234");
        Screens.phoneAccount("13900002803", "pass1234");
        Activity main = FeedTest.signIn("13900002801");
        Activity add = addFriends(main);
        ListView list = add.findViewById(R.id.lv_addfriendlistview);
        waitUntil(() -> row(list, "runner2803") >= 0);
        type(add, R.id.et_search_users, "runner2802");
        ListView found = add.findViewById(R.id.lv_friend_list);
        waitUntil(() -> found.getAdapter() != null && row(found, "runner2802") >= 0 && row(found, "runner2803") < 0);
        type(add, R.id.et_search_users, "");
        assertEquals(View.VISIBLE, list.getVisibility());
        assertTrue(row(list, "runner2803") >= 0);
    }

    /** A search typed after the recommendations loaded a second page still finds its user from the first result on. */
    @Test
    public void searchAfterMoreRecommendations() throws Exception {
        for (int i = 1; i <= 11; i++) {
            Screens.phoneAccount(String.valueOf(13900091000L + i), "pass1234");
        }
        Activity main = FeedTest.signIn("13900091000");
        Activity add = addFriends(main);
        ListView list = add.findViewById(R.id.lv_addfriendlistview);
        waitUntil(() -> row(list, "runner1011") >= 0);
        int firstPage = list.getCount();
        waitUntil(() -> {
            PagesTest.dragUp(add, list);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1)); // the fling runs out and the list comes to rest
            return list.getCount() > firstPage;
        }); // dragged to its end, the list loads the next page
        type(add, R.id.et_search_users, "runner1001");
        ListView found = add.findViewById(R.id.lv_friend_list);
        waitUntil(() -> found.getChildCount() > 0 && Screens.texts(found.getChildAt(0)).contains("runner1001"));
        assertTrue(Screens.inWindow(found.getChildAt(0)));
    }

    /** A post collected on its detail screen is listed in my collection. */
    @Test
    public void collectedPostIsListed() throws Exception {
        Screens.phoneAccount("13900003102", "pass1234");
        Screens.call("/Post", new JSONObject().put("Comment", "Stretch routine 3102"), FeedTest.session("13900003102"));
        Activity main = FeedTest.signIn("13900003101");
        Activity detail = DetailTest.openFirstPost(main);
        waitUntil(() -> Screens.texts(detail).contains("Stretch routine 3102"));
        tap(detail, R.id.rl_xing);
        waitUntil(() -> {
            try {
                return Screens.call("/Content/BookMark?curIndex=0", new JSONObject(), FeedTest.session("13900003101")).getJSONArray("Result").length() == 1;
            } catch (Exception e) {
                throw new AssertionError(e);
            }
        });
        detail.finish();
        tap(main, R.id.ll_my);
        tap(main, R.id.rl_mycollection);
        Activity collection = Screens.next();
        waitUntil(() -> Screens.texts(collection).contains("Stretch routine 3102"));
    }

    /** Scrolled down my collection, a post with a title shows it on a row that first showed a post without one. */
    @Test
    public void collectedTitleOnRecycledRow() throws Exception {
        Screens.phoneAccount("13900045002", "pass1234");
        Activity main = FeedTest.signIn("13900045001");
        for (String title : new String[]{"Hill repeats", "Tempo run", "", ""}) {
            String post = Screens.call("/Post", new JSONObject().put("Comment", "Workout").put("Title", title), FeedTest.session("13900045002")).getString("Result");
            Screens.call("/Content/BookMark/Add", new JSONObject().put("Id", Integer.parseInt(post)), FeedTest.session("13900045001"));
        }
        tap(main, R.id.ll_my);
        tap(main, R.id.rl_mycollection);
        Activity collection = Screens.next();
        ListView list = collection.findViewById(R.id.lv_mycollectionlistview);
        waitUntil(() -> list.getCount() == 4);
        waitUntil(() -> {
            PagesTest.dragUp(collection, list);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            return list.getFirstVisiblePosition() >= 2;
        }); // the rows without a title scrolled out, their views show the last rows
        assertTrue(Screens.texts(list).contains("Hill repeats"));
    }

    /** The contacts are checked against the server: a member shows by nickname and is followed from the list; another number is offered an invitation. */
    @Test
    public void contactsCheckedAgainstMembers() throws Exception {
        Screens.phoneAccount("13900003302", "pass1234");
        Rows.serve(ContactsContract.AUTHORITY, new String[]{"data1", "display_name"}, new Object[]{"139 0000 3302", "Ann"}, new Object[]{"13900003399", "Bob"});
        Activity main = FeedTest.signIn("13900003301");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_CONTACTS);
        Activity add = addFriends(main);
        HorizontalListView strip = add.findViewById(R.id.hlv_addfriend);
        waitUntil(() -> strip.getChildCount() > 1);
        Screens.tapRow(strip, 1);
        Activity book = Screens.next();
        waitUntil(() -> Screens.texts(book).contains("runner3302") && Screens.texts(book).contains("Bob"));
        assertTrue(Screens.texts(book).contains(book.getString(R.string.activity_Invite)));
        tap(book, R.id.rl_follow);
        waitUntil(() -> People.follows(Accounts.account("13900003301").profileId, Accounts.account("13900003302").profileId));
    }

    /** The row of the list that shows the text, or -1. */
    private static int row(ListView list, String text) {
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (Screens.views(list.getAdapter().getView(i, null, list), TextView.class).stream().anyMatch(t -> t.getText().toString().equals(text))) return i;
        }
        return -1;
    }

    /** People near by, from the city page where the phone's place is kept: the nearer one first, his name and distance together in the window. */
    @Test
    public void nearPeopleNearestFirst() throws Exception {
        Screens.phoneAccount("13900003312", "pass1234");
        Screens.call("/Profile/Location", new JSONObject().put("Lati", -33.91).put("Long", 151.21).put("City", "AU:02"), FeedTest.session("13900003312"));
        Screens.phoneAccount("13900003313", "pass1234");
        Screens.call("/Profile/Location", new JSONObject().put("Lati", -34.5).put("Long", 150.0).put("City", "AU:02"), FeedTest.session("13900003313"));
        Activity city = FeedTest.cityPage(FeedTest.signIn("13900003311"), "au", -33.90, 151.20, "Sydney", "Haymarket", "02");
        HorizontalListView strip = city.findViewById(R.id.hlv);
        waitUntil(() -> strip.getAdapter() != null && strip.getChildCount() == strip.getAdapter().getCount());
        int more = strip.getAdapter().getCount() - 1;
        Screens.tapRow(strip, more);
        Activity near = Screens.next();
        ListView list = near.findViewById(R.id.lv_near_friend);
        waitUntil(() -> list.getChildCount() > 0 && Screens.texts(list.getChildAt(0)).contains("runner3312"));
        TextView distance = list.getChildAt(0).findViewById(R.id.tv_individuality_signature); // about 1.4 km away
        assertTrue(distance.getText().toString().endsWith("km") && Screens.inWindow(distance) && Screens.inWindow(list.getChildAt(0).findViewById(R.id.tv_nickname)));
        list.setSelection(1);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(Screens.texts(list.getChildAt(1 - list.getFirstVisiblePosition())).contains("runner3313"));
    }
}
